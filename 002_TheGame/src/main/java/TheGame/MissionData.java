package TheGame;

// Small summary of a mission: its names and whether it can be randomized.
class MissionData {

    private String missionName;
    private String missionFileName;
    private boolean hasPrequisite;
    private boolean canRandomize = false;

    public MissionData( Mission mission ) {
        missionName = mission.getName();
        missionFileName = mission.getMissionFileName();
        hasPrequisite = mission.getHasPrequisite();
        if( !hasPrequisite ) {
            // This mission can be randomized if it has a map file with
            // the same file name as the mission file.
            String missionCompName = missionFileName.substring( 0, missionFileName.lastIndexOf( "." ) );
            String mapFileName = mission.getMap().getFileName();
            String mapCompName = mapFileName.substring( 0, mapFileName.lastIndexOf( "." ) );
            canRandomize = missionCompName.equals( mapCompName );
        }
    }

    public String getMissionName() {
        return missionName;
    }

    public String getMissionFileName() {
        return missionFileName;
    }

    public boolean hasPrequisite() {
        return hasPrequisite;
    }

    public boolean canRandomize() {
        return canRandomize;
    }

}
