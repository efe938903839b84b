/*
 * A pipe objective sits on a single map cell and completes when a player uses it or breaks it with
 * damage. Either way releaseLava runs: it floods the map with light, starts the companion
 * LavaFlowObjective, opens every airlock, locks all doors and marks the map as changed. setGame
 * must run before the pipe can be opened or broken, because it registers the lava flow with the
 * game and supplies the activeGame that releaseLava reads. A base name built at random from three
 * word lists serves as the description.
 */
package TheGame;

import java.awt.Point;

public class ReleaseLavaObjective extends Objective{
	
    public static final int CLOSED = 0;
    public static final int OPEN = 1;
    public static final int BROKEN = 2;
	
    private String[] baseStart = {"Neptune","Lunar","Acheron", 
	"Centauri","Pluto","Martian","Europa"};
    private String[] baseMiddle = {"research base", "Observatory",
	"outpost", "Colony", "refinery station", "mining colony",
	"rehabilitation center"};
    private String[] baseEnd = {"1A","III","IV","52","7",
	"Alpha","Beta", "Gamma", "TLH-858","TK-421"};

    private String [] propertyNames = {"Location"};
    
    protected Game activeGame = null;
    private Point location = new Point(-1,-1);
    private Sprite closedSprite;
    private Sprite openSprite;
    private Sprite brokenSprite;		
    private int armourPoints = 4;
		
    /**
     * One of CLOSED, OPEN or BROKEN. It starts CLOSED and leaves that value only through
     * handleAction or handleDamage, never returning to it. Completion, map display,
     * destructibility and the sprite choice all read it.
     */
    private int status = CLOSED;
    
    private String baseName = "";
	
    private LavaFlowObjective lavaFlow;
	
    public ReleaseLavaObjective ()
    {
	closedSprite = new PipeSprite(CLOSED);
	openSprite = new PipeSprite(OPEN);
	brokenSprite = new PipeSprite(BROKEN);
	
	// Math.random() is below 1, so each scaled and truncated index stays inside its array.
	int start = (int)(Math.random() * baseStart.length);
	int middle = (int)(Math.random() * baseMiddle.length);
	int end = (int)(Math.random() * baseEnd.length);
	
	baseName = baseStart[start] + " " + baseMiddle[middle] + " " + baseEnd[end];
	
	lavaFlow = new LavaFlowObjective();
		
    }
    
    public void setGame (Game game)
    {
	// Only the first call has any effect, so the lava flow is added to the game once. An x below
	// zero marks the location as unset, and a random monster point replaces it; a location set
	// earlier through setProperty is kept.
	if (activeGame == null)
	    {
		activeGame = game;
		
		// Time to pick a location...
		if (location.x < 0)
		    location = game.getRandomPointForMonster();
		
		lavaFlow.setLocation(location);
		game.addObjective(lavaFlow);
	    }
    }
    
    public int getNumberOfSprites ()
    {
	return 1;
    }
    
    public Sprite getSprite (int x, int y)
    {
	if (status == OPEN)
	    return openSprite;
	
	if (status == BROKEN)
	    return brokenSprite;
	
	return closedSprite;
    }

    public String[] getPropertyNames()
    {
	return propertyNames;
    }
    
    public String getProperty(String key)
    {
	if (key.equals("Location"))
	    return Objective.pointToString(getLocation());
	
	return null;
    }
    
    public String getDescriptionClip()
    {
	return baseName;
    }
    
    public void setProperty(String key,
			    String value) throws IllegalArgumentException
    {
	if (key.equals("Location"))
	    setLocation(Objective.pointFromString(value));
    }
    
    /**
     * Both overloads and setProperty come through here, so the lava flow always shares the pipe's
     * location.
     */
    public void setLocation (Point point)
    {
	location = point;
	lavaFlow.setLocation(point);
    }
    
    public Point getLocation ()
    {
	return location;
    }
    
    public void setLocation (int x, int y)
    {
	setLocation(new Point(x,y));
    }
    
    public boolean isCompleted()
    {
	if (status == OPEN || status == BROKEN)
	    return true;
	
	return false;
    }
    
    public int getSize()
    {
	return 55;
    }
    
    public boolean isLocatedIn (Point point)
    {
	if ((location.x == point.x) && (location.y == point.y))
	    return true;
	else
	    return false;
    }

    public boolean isLocatedIn (int x, int y)
    {
	if ((location.x == x) && (location.y == y))
	    return true;
	else
	    return false;
    }

    public boolean isDestructible()
    {
	if ((status == BROKEN) || (status == OPEN))
	    return false;
	else
	    return true;
    }
    
    public boolean isShownOnMap()
    {
	if ((status == BROKEN) || (status == OPEN))
	    return false;
	else
	    return true;
    }
    
    public boolean handleDamage (Point point, int damage)
    {
	// Only a hit on the pipe's own cell while it is still CLOSED counts.
	if (isLocatedIn(point) && (status == CLOSED))
	    {
		// A hit counts only if it exceeds the current armour, and each counting hit lowers armour
		// by one, so the threshold falls. From 4, hits of at least 5, 4, 3 and 2 take armour to 3,
		// 2, 1 and 0, and the fourth hit breaks the pipe.
		if (damage > armourPoints)
		    {
			armourPoints --;
			if (armourPoints <= 0)
			    {
				System.out.println("Pipe broken!");
				releaseLava();
				status = BROKEN;
				return true;
			    }
		    }
	    }

	return false;
    }

    public boolean handleAction (GameAction action)
    {
	if (action instanceof UseAction)
	    {
		UseAction uAction = (UseAction) action;
		// The use must target exactly the pipe's cell; the action is marked consumed so it is not
		// handled again.
		if (uAction.getPoint().equals(location) &&
		    (status == CLOSED))
		    {
			status = OPEN;
			uAction.setConsumed(true);
			releaseLava();
			return true;
		    }
	    }
	
	return false;
    }
    
    public boolean isUsable ()
    {
	return true;
    }

    /**
     * Reads activeGame, so it depends on setGame having run. The lava flow starts before the
     * airlocks open and the doors lock, and setMapChanged comes last so the light and door changes
     * are picked up together.
     */
    private void releaseLava()
    {
	// Up the light level on all cells
	
	Map map = activeGame.getMap();
	for (int i=0; i < map.getHorizontalSize(); i++)
	    for (int j=0; j < map.getVerticalSize(); j++)
		map.setLight (i, j, (byte)31);
	
	
	lavaFlow.startFlooding();
	
	// Open the airlocks to avoid trapping anyone
	
	for (int i=0; i < activeGame.getNumberOfObjectives(); i++)
	    {
		Objective objective = activeGame.getObjective(i);
		
		if (objective instanceof AirlockDoorsObjective)
		    {
			((AirlockDoorsObjective)objective).openBoth();
		    }
	    }
	map.lockAllDoors();
	
	activeGame.setMapChanged();
    }
}
