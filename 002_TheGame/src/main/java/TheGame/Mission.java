/*
 * Loads a mission from a gzip-compressed XML file and can rebuild it as a randomly chosen mission
 * type. openMissionFromFile creates a Mission and fills it in order: file name, root attributes,
 * map, player start points, monsters, objectives, description and end conditions. The four outcome
 * arrays are all indexed by the COMPLETE_VICTORY to COMPLETE_FAILURE constants.
 * randomizeObjectives replaces the primary objective, the description and some debriefs, and may
 * add extra objectives. getMissionDescription resolves a $CLIP-id$ marker in the description
 * through getObjectiveById.
 */
package TheGame;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Mission {

    /**
     * Matched exactly against a victorycondition's condition attribute, so each name's position
     * picks the outcome slot that decodeCondition fills.
     */
    public static final String missionDebriefNames[] = {
        "Complete victory", "Victory", "Failure", "Complete failure"};

    public static final String baseStart[] = {
        "Neptune", "Lunar", "Acheron", "Centauri", "Pluto", "Martian", "Europa",
        "Remote", "Abandoned", "Important", "Katratzi"};

    public static final String baseMiddle[] = {
        "research base", "Observatory", "outpost", "Colony", "refinery station",
        "mining colony", "rehabilitation center", "moonbase", "factory complex",
        "detention block", "space dock"};

    public static final String baseEnd[] = {
        "1A", "2B", "3D", "III", "IV", "51", "52", "7", "Alpha", "Beta", "Gamma",
        "LV-426", "TLH-858", "TK-421", "THX-1138"};

    /**
     * These four values index every per-outcome array, so each of those arrays must keep exactly
     * four entries in this order.
     */
    public static final int COMPLETE_VICTORY = 0;
    public static final int VICTORY = 1;
    public static final int FAILURE = 2;
    public static final int COMPLETE_FAILURE = 3;

    /**
     * Holds MapNode entries, including (-1, -1, 0) nodes added for random Marine bounds.
     */
    private Vector playerStartPoints;
    private Vector monsters;
    private Vector objectives;
    /**
     * Looked up by the ids "Primary" and "Secondary" in getObjectiveById. It is not stored in the
     * objectives vector.
     */
    private Objective primaryObjective = null;
    private Objective secondaryObjective = null;
    private String missionName;
    private String longMissionDescription = "";
    /**
     * Defaults used for any outcome that no victorycondition element or random mission type
     * overrides.
     */
    private String missionDebriefDescriptions[] =
        { "Complete victory", "Victory", "Failure", "Complete failure" };
    /**
     * A null entry means that outcome has no next mission. hasFollowUp also treats "End" and
     * "Null" as no next mission.
     */
    private String nextMissionFileNames[] = { null, null, null, null };
    private boolean canChangeMissionTeamAfter[] = { true, true, true, true };
    /**
     * Bonus experience per outcome, from 9 for complete victory down to 2 for complete failure,
     * unless overwritten.
     */
    private int extraExperienceAfter[] = { 9, 6, 4, 2 };
    private boolean hasPrequisite = false;
    private boolean endsAtBase = false;
    private String missionFileName = null;
    /**
     * Set only by openMissionFromFile. It stays null for a Mission built with the constructor or
     * read from a missing or unreadable file.
     */
    private Map map = null;

    public Mission() {
        playerStartPoints = new Vector();
        monsters = new Vector();
        objectives = new Vector();
    }

    public void addMonster( Character monster ) {
        monsters.add( monster );
    }

    /**
     * Returns the id so callers can embed it in $CLIP-id$ markers, as randomizeObjectives does.
     */
    public String addObjective( Objective objective ) {
        // An objective without an id gets the list size before insertion, so the third objective
        // added this way gets "2". An id set beforehand is kept unchanged.
        if( objective.getId() == null ) {
            objective.setId( String.valueOf( objectives.size() ) );
        }
        objectives.add( objective );
        return objective.getId();
    }

    /**
     * Fills one outcome slot from a victorycondition element: next mission, team-change flag,
     * bonus experience and debrief text.
     */
    private void decodeCondition( Element victoryElement ) {
        String conditionName = victoryElement.getAttribute( "condition" );
        // An unrecognised or missing condition name leaves the index at 0. For example,
        // condition="Defeat" overwrites the complete-victory slot.
        int condition =
            COMPLETE_VICTORY;
        for( int i = 0; i < missionDebriefNames.length; i++ ) {
            if( conditionName.equals( missionDebriefNames[ i ] ) ) {
                condition = i;
            }
        }
        String nextMissionName = victoryElement.getAttribute( "nextmission" );
        // Both the literal "Null" in any case and a blank attribute are stored as null, which is
        // how the rest of the class marks no next mission.
        if( nextMissionName.equalsIgnoreCase( "Null" ) ||
            nextMissionName.trim().length() < 1 ) {
            nextMissionName = null;
        }
        nextMissionFileNames[ condition ] = nextMissionName;
        // Boolean's string constructor yields true only for "true", ignoring case. A missing
        // attribute therefore disables team changes for that outcome.
        canChangeMissionTeamAfter[ condition ] =
            new Boolean( victoryElement.getAttribute(
                "canchangeteamafter" )
            ).booleanValue();
        // Unlike the other attributes here, a missing or non-numeric value makes parseInt throw,
        // which aborts openMissionFromFile.
        extraExperienceAfter[ condition ] =
            Integer.parseInt( victoryElement.getAttribute(
                "extraexperienceafter" ) );
        String debrief = victoryElement.getAttribute( "debrief" );
        missionDebriefDescriptions[ condition ] = debrief;
    }

    /**
     * Returns the field itself, so a caller's changes to the array change this mission.
     */
    public boolean[] getCanChangeMissionTeamAfter() {
        return canChangeMissionTeamAfter;
    }

    public boolean getEndsAtBase() {
        return endsAtBase;
    }

    public boolean getHasPrequisite() {
        return hasPrequisite;
    }

    public Vector getPlayerStartPoints() {
        return playerStartPoints;
    }

    /**
     * Messages may still contain $CLIP-...$ markers set by randomizeObjectives. This getter does
     * not resolve them.
     */
    public String[] getDebriefMessages() {
        return missionDebriefDescriptions;
    }

    public int[] getMissionBonusPoints() {
        return extraExperienceAfter;
    }

    public String getDescription() {
        return longMissionDescription;
    }

    /**
     * Only the id of the first $CLIP- marker is resolved. Every occurrence of that same marker is
     * replaced, and markers with other ids stay as they are.
     */
    public String getMissionDescription() {
        String missionDesc = longMissionDescription;
        if( missionDesc.indexOf( "$CLIP-" ) > -1 ) {
            int clipStart = missionDesc.indexOf( "$CLIP-" );
            // Searches for the closing $ from the character after the marker's $, then takes the
            // text between the six-character "$CLIP-" prefix and that $. For "The $CLIP-3$s", the
            // id is "3".
            int clipEnd = missionDesc.indexOf( "$", clipStart + 1 );
            String id = missionDesc.substring( clipStart + 6, clipEnd );
            String clipContent = "";
            Objective objective = getObjectiveById( id );
            if( objective != null ) {
                clipContent = objective.getDescriptionClip();
            }
            // An id with no matching objective makes the marker vanish, because clipContent stays
            // empty.
            missionDesc = missionDesc.replaceAll( "\\$CLIP-" + id + "\\$",
                clipContent );
        }
        return missionDesc;
    }

    public String getMissionFileName() {
        return missionFileName;
    }

    public Map getMap() {
        return map;
    }

    public String[] getNextMissionFileNames() {
        return nextMissionFileNames;
    }

    public Vector getMonsters() {
        return monsters;
    }

    public String getName() {
        return missionName;
    }

    public Vector getObjectives() {
        return objectives;
    }

    /**
     * Matching is case-insensitive for "Primary" and "Secondary" but exact for list ids. The first
     * list entry with an equal id wins.
     */
    public Objective getObjectiveById( String id ) {
        if( id.equalsIgnoreCase( "Primary" ) ) {
            return primaryObjective;
        } else if( id.equalsIgnoreCase( "Secondary" ) ) {
            return secondaryObjective;
        }
        try {
            for( int i = 0; i < objectives.size(); i++ ) {
                String theId = ( ( Objective )objectives.elementAt( i ) ).getId();
                if( theId != null ) {
                    if( theId.equals( id ) ) {
                        return( Objective )objectives.elementAt( i );
                    }
                }
            }
        }
        catch( NumberFormatException nfe ) { }
        // Reached when no id matched. The caller gets null and the miss is logged to standard
        // error.
        System.err.println( "No match for objective id: " + id );
        return null;
    }

    public Objective getPrimaryObjective() {
        return primaryObjective;
    }

    public Objective getSecondaryObjective() {
        return secondaryObjective;
    }

    /**
     * Checks all four outcome slots and logs each real follow-up, so a mission with two follow-ups
     * prints two lines.
     */
    public boolean hasFollowUp() {
        boolean followUp = false;
        for( int i = 0; i < nextMissionFileNames.length; i++ ) {
            if( ( nextMissionFileNames[ i ] != null )
                && ( !nextMissionFileNames[ i ].equalsIgnoreCase( "End" ) )
                && ( !nextMissionFileNames[ i ].equalsIgnoreCase( "Null" ) ) ) {
                System.out.println( "Mission: " + missionName + " has follow-up: " +
                    nextMissionFileNames[ i ] );
                followUp = true;
            }
        }
        return followUp;
    }

    /**
     * A missing or unreadable file yields an empty Mission, not null. null is returned only when
     * the map cannot be loaded. Parse and number-format errors propagate to the caller.
     */
    public static Mission openMissionFromFile( File file ) throws Exception {
        Mission mission = new Mission();
        if( file.exists() && file.canRead() ) {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs from mission files
            documentBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            documentBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            documentBuilderFactory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            documentBuilderFactory.setExpandEntityReferences( false );
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.getDOMImplementation();
            Document document;
            // The mission file must be gzip-compressed XML. Try-with-resources closes both streams
            // once parsing finishes.
            try ( FileInputStream fis = new FileInputStream( file ); GZIPInputStream gis = new GZIPInputStream( fis ) ) {
                System.out.println( "Parsing mission file: " + file.getName() );
                mission.missionFileName = file.getName();
                document = documentBuilder.parse( gis );
            }
            Element root = document.getDocumentElement();
            mission.missionName = root.getAttribute( "name" );
            // Missing flags read as false, because Boolean parses an empty attribute as false.
            mission.hasPrequisite = new Boolean( root.getAttribute( "hasprequisite" ) ).booleanValue();
            mission.endsAtBase = new Boolean( root.getAttribute( "endsatbase" ) ).booleanValue();
            String mapFileName = root.getAttribute( "mapfile" );
            try {
                // The map file is resolved relative to the mission file's directory, so the two
                // must be stored together.
                File mapFile = new File( file.getParent(), mapFileName );
                mission.map = Map.load( mapFile );
            } catch( FileNotFoundException e ) {
                System.out.println( "Map file not found!" );
                return null;
            } catch( IOException e ) {
                System.out.println( e.toString() );
                return null;
            } catch( Exception e ) {
                e.printStackTrace();
                return null;
            }
            Element playersElement = XMLUtils.getNamedChild( root, "players" );
            if( playersElement != null ) {
                Element playerElements[] = XMLUtils.getNamedChildren( playersElement, "startpoint" );
                for( int i = 0; i < playerElements.length; i++ ) {
                    int x = Integer.parseInt( playerElements[ i ].getAttribute( "x" ) );
                    int y = Integer.parseInt( playerElements[ i ].getAttribute( "y" ) );
                    int dir = Integer.parseInt( playerElements[ i ].getAttribute( "direction" ) );
                    // Each startpoint needs integer x, y and direction attributes. Start points
                    // keep document order.
                    mission.playerStartPoints.add( new MapNode( x, y, dir ) );
                }
            }
            Element monstersElement = XMLUtils.getNamedChild( root, "monsters" );
            if( monstersElement != null ) {
                Element monsterElements[] = XMLUtils.getNamedChildren( monstersElement, "monster" );
                for( int i = 0; i < monsterElements.length; i++ ) {
                    Monster monster = null;
                    String monsterClass = monsterElements[ i ].getAttribute( "class" );
                    int x = Integer.parseInt( monsterElements[ i ].getAttribute( "x" ) );
                    int y = Integer.parseInt( monsterElements[ i ].getAttribute( "y" ) );
                    int dir = Integer.parseInt( monsterElements[ i ].getAttribute( "direction" ) );
                    // Bare class names are qualified with the TheGame package so Class.forName can
                    // find them.
                    if( !monsterClass.startsWith( "TheGame." ) ) {
                        monsterClass = "TheGame." + monsterClass;
                    }
                    // With the "TheGame." prefix always present, substring(8, ...) strips those
                    // eight characters. "Ripper(Generic)" becomes "TheGame.Ripper(Generic)", and
                    // the text between index 8 and the parenthesis, "Ripper", goes to
                    // GenericMonster.create.
                    if( monsterClass.endsWith( "(Generic)" ) ) {
                        monster = GenericMonster.create( monsterClass.substring( 8, monsterClass.indexOf( "(" ) ) );
                    } else {
                        // Any other name is instantiated reflectively through its no-argument
                        // constructor and must be a Monster subclass, or the cast fails.
                        monster = ( Monster )Class.forName( monsterClass ).newInstance();
                    }
                    monster.setLocation( new Point( x, y ) );
                    monster.setDirection( dir );
                    String monsterName = monsterElements[ i ].getAttribute( "name" );
                    if( monsterName != null ) {
                        monster.setName( monsterName );
                    }
                    String id = monsterElements[ i ].getAttribute( "id" );
                    // A blank id falls back to the monster's index among the monster elements, so
                    // the third monster gets "2".
                    if( id == null || id.trim().length() < 1 ) {
                        id = String.valueOf( i );
                    }
                    monster.setId( id );
                    String monsterCustomHP =
                        monsterElements[ i ].getAttribute(
                            "customhitpoints"
                        );
                    if( monsterCustomHP != null ) {
                        monster.setCustomHitPoints( monsterCustomHP );
                    }
                    String monsterCustomAP = monsterElements[ i ].getAttribute(
                        "customactionpoints" );
                    if( monsterCustomAP != null ) {
                        monster.setCustomActionPoints( monsterCustomAP );
                    }
                    // Monsters are dormant only when the attribute reads "true" in any case.
                    monster.setDormant(
                        new Boolean(
                        monsterElements[ i ].getAttribute( "dormant" ) ).
                        booleanValue() );
                    mission.addMonster( monster );
                }
                // Random bounds are processed after all fixed monsters, so randomly created
                // monsters follow them in the list.
                Element randomBoundsElements[] =
                    XMLUtils.getNamedChildren(
                        monstersElement,
                        "randommonsterbounds"
                    );
                for( int i = 0; i < randomBoundsElements.length; i++ ) {
                    String monsterClass = randomBoundsElements[ i ].getAttribute(
                        "class" );
                    int min = Integer.parseInt( randomBoundsElements[ i ].getAttribute(
                        "minimum" ) );
                    int max = Integer.parseInt( randomBoundsElements[ i ].getAttribute(
                        "maximum" ) );
                    // A "Marine" bound adds one unplaced start point per element and ignores
                    // minimum and maximum.
                    if (monsterClass.equals( "Marine" )) {
                        mission.playerStartPoints.add( new MapNode( -1, -1, 0 ));
                    } else {
                        if( !monsterClass.startsWith( "TheGame." ) ) {
                            monsterClass = "TheGame." + monsterClass;
                        }
                        // Creates a random count of monsters from minimum to maximum, both included.
                        int count = min + ( int )( Math.random() * ( max - min + 1 ) );
                        // For minimum 2 and maximum 5, Math.random() * 4 truncates to 0 to 3,
                        // giving 2 to 5 monsters.
                        for( int m = 0; m < count; m++ ) {
                            Monster monster = null;
                            if( monsterClass.endsWith( "(Generic)" ) ) {
                                monster = GenericMonster.create(
                                    monsterClass.substring(
                                        8,
                                        monsterClass.indexOf( "(" )
                                    )
                                );
                            } else {
                                monster = ( Monster )Class.forName(
                                    monsterClass ).
                                    newInstance();
                            }
                            // Random monsters get the unplaced location (-1, -1) and direction 0,
                            // with no name or id set here.
                            monster.setLocation( new Point( -1, -1 ) );
                            monster.setDirection( 0 );
                            mission.addMonster( monster );
                        }
                    }
                }
            }
            Element objectivesElement = XMLUtils.getNamedChild( root, "objectives" );
            if( objectivesElement != null ) {
                Element primaryObjectiveElement =
                    XMLUtils.getNamedChild(
                        objectivesElement,
                        "primaryobjective"
                    );
                // The primary and secondary objectives are decoded from an objective child nested
                // inside their wrapper element and kept outside the objectives vector.
                if( primaryObjectiveElement != null ) {
                    mission.primaryObjective =
                        Objective.decodeFromElement(
                            XMLUtils.getNamedChild(
                                primaryObjectiveElement,
                                "objective"
                            )
                        );
                }
                Element secondaryObjectiveElement =
                    XMLUtils.getNamedChild(
                        objectivesElement,
                        "secondaryobjective"
                    );
                if( secondaryObjectiveElement != null ) {
                    mission.secondaryObjective =
                        Objective.decodeFromElement(
                            XMLUtils.getNamedChild(
                                secondaryObjectiveElement,
                                "objective"
                            )
                        );
                }
                // Objectives listed here go through addObjective, so any without an id are
                // numbered by their position in the vector.
                Element objectiveElements[] =
                    XMLUtils.getNamedChildren(
                        objectivesElement,
                        "objective"
                    );
                for( int i = 0; i < objectiveElements.length; i++ ) {
                    Objective objective = Objective.decodeFromElement( objectiveElements[ i ] );
                    mission.addObjective( objective );
                }
            }
            // Without a description element the description stays empty.
            Element longDescriptionElement = XMLUtils.getNamedChild( root, "description" );
            // The text comes from the element's description attribute, not from its content.
            if( longDescriptionElement != null ) {
                mission.longMissionDescription =
                    longDescriptionElement.getAttribute( "description" );
            }
            Element conditionsElement = XMLUtils.getNamedChild( root, "endconditions" );
            if( conditionsElement != null ) {
                Element endConditionElements[] = XMLUtils.getNamedChildren( conditionsElement, "victorycondition" );
                for( int i = 0; i < endConditionElements.length; i++ ) {
                    // Elements are applied in document order, so a later element for the same
                    // condition overwrites an earlier one.
                    mission.decodeCondition( endConditionElements[ i ] );
                }
            }
        }
        return mission;
    }

    // Replaces the objectives and description with a randomly chosen mission type.
    public void randomizeObjectives() {
        // hasReturn marks types that handle returning to base themselves and suppresses the random
        // return at the end. hasMines stops the random mines objective from being added.
        boolean hasReturn = false;
        boolean hasMines = false;
        int missionType;
        // Draws 0 to 22. Types listed under two case labels are twice as likely, and 22 falls to
        // the default branch.
        missionType = ( int )( Math.random() * 23 );
        // Only the slots a branch assigns change. Other debriefs, bonuses and any objectives
        // already in the vector stay as they were.
        switch( missionType ) {
            case 0:
                primaryObjective = new SecureAreaObjective();
                longMissionDescription = "Secure the area. Kill everything that moves. \nHell, kill everything that doesn't, just to be sure.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "Area secured.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You failed to secure the area.";
                System.out.println( "Secure" );
                break;
            case 1:
                primaryObjective = new RecoverObjective();
                primaryObjective.setProperty( "Show on map", "False" );
                longMissionDescription = "A very important cybernetically preserved brain has been lost\nin the alien infiltration of " + getRandomBaseName() + ".\nYou must recover the brain intact.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "The brain has been rescued.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You failed to rescue the brain.";
                System.out.println( "Recover" );
                break;
            case 2:
            case 3:
                primaryObjective = new SabotageCommObjective();
                longMissionDescription =
                    "The aliens have set up a communications device in "
                    + getRandomBaseName()
                    + ".\nYou must sabotage the device.\nDon't let the aliens alarm reinforcements.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "The communications device has been destroyed.\n";
                missionDebriefDescriptions[ FAILURE ] =
                    "The aliens managed to call reinforcements.\nMission failed.\n";
                // Raises the victory bonus from its default of 6.
                extraExperienceAfter[ VICTORY ] = 10;
                endsAtBase = true;
                hasReturn = true;
                System.out.println( "Sabotage" );
                break;
            case 4:
            case 5:
                primaryObjective = new RecoverObjective();
                primaryObjective.setProperty( "Show on map", "False" );
                missionDebriefDescriptions[ VICTORY ] =
                    "The brain has been rescued.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to rescue the brain.";
                // The spawn objective goes through addObjective so that its returned id can be
                // written into the $CLIP-id$ marker that getMissionDescription resolves.
                Objective objective = new RipperSpawnObjective();
                String id = addObjective( objective );
                String type = "Ripper";
                // switcher is 0 to 3. Values 2 and 3 keep "Ripper", so Ripper comes up half the
                // time and Brute and Slasher a quarter each.
                int switcher = ( int ) ( Math.random() * 4 );
                switch( switcher ) {
                    case 0:
                        type = "Brute";
                        break;
                    case 1:
                        type = "Slasher";
                        break;
                }
                objective.setProperty( "Monster class", type );
                longMissionDescription =
                    "A very important cybernetically preserved brain has been lost\nin the alien infiltration of "
                    + getRandomBaseName()
                    + ".\nYou must recover the brain intact.\nThe $CLIP-" + id + "$s have found a secret way into the complex.\nDon't waste time.\n";
                endsAtBase = true;
                hasReturn = true;
                System.out.println( "Recover from RipperSpawn" );
                break;
            case 6:
            case 7:
                primaryObjective = new ReleaseLavaObjective();
                longMissionDescription =
                    "The aliens have captured "
                    + getRandomBaseName()
                    + ".\nLocate the control valve of the volcanic energy converter and release lava into the base.\nBeware! You will lose all power, including lights and door controls.\n";
                endsAtBase = true;
                hasReturn = true;
                // Only this type sets all four debriefs and a secondary objective. The
                // $CLIP-Secondary$ markers refer to that objective.
                missionDebriefDescriptions[ COMPLETE_VICTORY ] =
                    "The base has been purified.\n$CLIP-Secondary$";
                missionDebriefDescriptions[ VICTORY ] =
                    "The base has been purified.\nBut evacuating the base first would have been a good idea.\n$CLIP-Secondary$";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to purify the base.";
                missionDebriefDescriptions[ COMPLETE_FAILURE ] =
                    "You have failed to purify the base.\nAnd the civilians are dead, too.";
                // Reuses the local declared in the case 4/5 branch, which is legal because a
                // switch body shares one scope.
                objective = new RescueCiviliansObjective();
                objective.setProperty( "Bobs", "10" );
                objective.setProperty( "Must save", "5" );
                objective.setProperty( "Show bobs", "False" );
                secondaryObjective = objective;
                System.out.println( "Purify" );
                break;
            case 8:
            case 9:
                primaryObjective = new RescueCiviliansObjective();
                longMissionDescription =
                    "There are civilians trapped in "
                    + getRandomBaseName()
                    + ".\nRescue them\n";
                // The debrief is just the primary objective's marker, so its whole text comes from
                // the objective.
                missionDebriefDescriptions[ VICTORY ] = "$CLIP-Primary$";
                missionDebriefDescriptions[ FAILURE ] = "$CLIP-Primary$";
                extraExperienceAfter[ VICTORY ] = 10;
                primaryObjective.setProperty( "Bobs", "20" );
                primaryObjective.setProperty( "Must save", "5" );
                primaryObjective.setProperty( "Show bobs", "True" );
                System.out.println( "Rescue civilians" );
                break;
            case 10:
            case 11:
                // The $CLIP-Primary$ marker is resolved through getObjectiveById("Primary"), which
                // returns this objective.
                primaryObjective = new BobBQueObjective();
                longMissionDescription =
                    "There are $CLIP-Primary$ masquerading as civilians in "
                    + getRandomBaseName()
                    + ".\nTerminate them.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "The $CLIP-Primary$ have been eliminated.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to eliminate all $CLIP-Primary$.";
                System.out.println( "Bob hunting" );
                break;
            case 12:
            case 13:
                primaryObjective = new RecoverDataObjective();
                longMissionDescription =
                    "Locate the computer terminal in the complex and\nretrieve the $CLIP-Primary$ before the aliens get them.\nDestroy the terminal after you get the data.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "You have recovered the $CLIP-Primary$.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to secure the $CLIP-Primary$.";
                System.out.println( "Data rescue" );
                endsAtBase = true;
                hasReturn = true;
                break;
            case 14:
            case 15:
                primaryObjective = new DisarmMinesObjective();
                longMissionDescription =
                    "Disarm or destroy all the mines in "
                    + getRandomBaseName()
                    + "\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "All the mines have been cleared.";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to clear all the mines.";
                System.out.println( "Disarm mines" );
                endsAtBase = true;
                hasReturn = true;
                // Marks mines as already present so the random mines objective below is skipped.
                hasMines = true;
                break;
            case 16:
                primaryObjective = new SurvivalObjective();
                longMissionDescription =
                    "The base is lost! Hold your position until reinforcements arrive.\n";
                missionDebriefDescriptions[ VICTORY ] =
                    "The cavalry has arrived!";
                missionDebriefDescriptions[ FAILURE ] = "Mission failed.";
                extraExperienceAfter[ VICTORY ] = 10;
                // Sets hasReturn without endsAtBase, so this type only suppresses the random
                // return-to-base.
                hasReturn = true;
                System.out.println( "Survival" );
                break;
            case 17:
            case 18:
                primaryObjective = new CollectTribblesObjective();
                // Tribble count is 10 to 39.
                int tribbleCount = 10 + ( int )( Math.random() * 30 );
                primaryObjective.setProperty( "Tribbles",
                    String.valueOf( tribbleCount ) );
                longMissionDescription =
                    getRandomBaseName()
                    + " has been infected with strange furry vermins.\nGo in and capture at least five specimens of the critters for further studies.";
                missionDebriefDescriptions[ VICTORY ] =
                    "You have collected $CLIP-Primary$ critters.\nGood job!";
                missionDebriefDescriptions[ FAILURE ] =
                    "You only got $CLIP-Primary$ critters.\nMission failed.";
                System.out.println( "Tribbles" );
                break;
            case 19:
            case 20:
                primaryObjective = new VipidiotObjective();
                endsAtBase = true;
                hasReturn = true;
                // The consultant's clip text is inserted directly rather than as a marker. Only
                // the debriefs use $CLIP-Primary$.
                longMissionDescription =
                    "Military consultant "
                    + primaryObjective.getDescriptionClip()
                    + " wants to examine "
                    + getRandomBaseName()
                    + ".\nProceed along and protect his safety.";
                missionDebriefDescriptions[ VICTORY ] =
                    "The base has been examined.";
                missionDebriefDescriptions[ FAILURE ] =
                    "$CLIP-Primary$ has died.\nMission failed.";
                System.out.println( "Protect vipidiot" );
                break;
            case 21:
                // The traitor VIP is a list objective, not the primary one. Its unplaced start,
                // end and route points are all (-1, -1).
                objective = new VipidiotObjective();
                objective.setProperty( "Start point", "(-1, -1)" );
                objective.setProperty( "End point", "(-1, -1)" );
                objective.setProperty( "Traitor", "True" );
                // Adds 3 to 6 route points.
                int points = 3 + ( int )( Math.random() * 4 );
                for( int i = 0; i < points; i++ ) {
                    objective.setProperty( "Add point", "(-1, -1)" );
                }
                id = addObjective( objective );
                primaryObjective = new AssassinateObjective();
                // The assassination target is named "VIP-" followed by the list id that
                // addObjective returned.
                primaryObjective.setProperty( "Target id", "VIP-" + id );
                longMissionDescription =
                    "Intelligence reports say that $CLIP-" + id
                    + "$,\nrecently uncovered enemy spy, is hiding in "
                    + getRandomBaseName()
                    + ".\nLocate and eliminate him before he escapes.";
                missionDebriefDescriptions[ VICTORY ] =
                    "You have eliminated $CLIP-" + id + "$.";
                missionDebriefDescriptions[ FAILURE ] =
                    "$CLIP-" + id + "$ has escaped.\nMission failed.";
                System.out.println( "Assassinate vipidiot" );
                break;
            default:
                primaryObjective = new SecureAreaObjective();
                longMissionDescription =
                    "Secure "
                    + getRandomBaseName()
                    + ". Kill everything that moves. \nHell, kill everything that doesn't, just to be sure.\n";
                missionDebriefDescriptions[ VICTORY ] = "Area secured\n";
                missionDebriefDescriptions[ FAILURE ] =
                    "You have failed to secure the area.";
                System.out.println( "Secure" );
        }
        // Runs with probability 0.3 unless the mission is already about mines. The objective is
        // added directly, bypassing addObjective's id numbering.
        if( Math.random() < 0.3 && !hasMines ) {
            // Add random mines objective
            Objective objective = new AddSomeMinesObjective();
            objectives.add( objective  );
            longMissionDescription =
                longMissionDescription +
                "\nThere are some mines spread around the complex.\nExercise caution.";

        }
        // Independently adds a bomber brute party half the time, also bypassing addObjective.
        if( Math.random() < 0.5 ) {
            // Add a bomber brute party
            Objective objective = new BomberBruteParty();
            objectives.add( objective  );
        }
        // Half of the types without their own return get a return-to-base requirement and a note
        // appended to the description.
        if( Math.random() < 0.5 && !hasReturn ) {
            endsAtBase = true;
            longMissionDescription += "\nReturn to base.";
            System.out.println( "Return" );
        }
    }

    /**
     * Returns the name from the root name attribute, or null for a Mission not loaded from a
     * readable file.
     */
    public String toString() {
        return missionName;
    }

    /**
     * Picks each of the three parts independently, giving 11 × 11 × 15 = 1815 combinations.
     * Indices 0, 0, 0 give "Neptune research base 1A".
     */
    public static String getRandomBaseName() {
        int start = ( int )( Math.random() * baseStart.length );
        int middle = ( int )( Math.random() * baseMiddle.length );
        int end = ( int )( Math.random() * baseEnd.length );
        // Parts are joined with single spaces, so the result always has a start, a middle and an
        // end.
        String baseName = baseStart[ start ] + " " +
            baseMiddle[ middle ] + " " + baseEnd[ end ];
        return baseName;
    }

}
