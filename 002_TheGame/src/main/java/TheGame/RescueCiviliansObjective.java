/*
 * Tracks a group of Bob civilians who must reach a player starting point. setGame spawns the
 * configured number of Bobs at random points. The first isCompleted call then rebuilds the tracked
 * list from every Bob in the game's monster list. Each isCompleted call recounts the rescued Bobs
 * into alive, which isSuccessful and getDescriptionClip read. isCompleted must therefore run
 * before either of them gives a current answer. Properties set the spawn count, the number that
 * must be saved, and whether Bobs show on the map.
 */
package TheGame;

import java.awt.Point;

public class RescueCiviliansObjective extends Objective{
	
    protected Game activeGame;
    
    /**
     * Read only inside setGame, so a change through setProperty affects spawning only when made
     * before setGame. Zero or a negative count spawns no Bobs.
     */
    private int INITIAL_BOBS = 20;
    private final Point SAFE_POINT = new Point (-10, -10);
    private int alive = 0;
    
    /**
     * -1 means the tracked list has not yet been rebuilt from the game's monsters; isCompleted
     * does that once and then stores the real count.
     */
    private int bobCount = -1;
    Monster bobs[] = new Monster[0];
    private boolean complete = true;
    
    private boolean showBobs = true;
    
    private int successLimit = 1;
    private boolean failed = false;
    
    private String [] propertyNames = {"Bobs","Must save","Show bobs"};
    
    public void setGame (Game game)
    {
	activeGame = game;
	// The array filled here lasts only until the first isCompleted call, which replaces it with
	// every Bob in the game, including any not spawned here.
	if (INITIAL_BOBS > 0)
	    {
		bobs = new Monster[INITIAL_BOBS];
		for (int b=0; b < INITIAL_BOBS; b ++)
		    {
			Bob bob = new Bob();
			bob.setGame(activeGame);
			bob.setBehavior(1);
			Point bStart = activeGame.getRandomPointForMonster();
			bob.setLocation(bStart);
			activeGame.addMonster(bob);
			bobs[b] = bob;
		    }
	    }
    }
	
    public int getNumberOfSprites ()
    {
	return 0;
    }
    
    public Sprite getSprite (int x, int y)
    {
	return null;
    }
    
    public String[] getPropertyNames()
    {
	return propertyNames;
    }
    
    public String getProperty(String key)
    {
	if (key.equals("Bobs"))
	    return String.valueOf(INITIAL_BOBS);

	if (key.equals("Must save"))
	    return String.valueOf(successLimit);
	
	if (key.equals("Show bobs"))
	    if (showBobs)
		return "True";
	    else
		return "False";

	return null;
    }
    
    public void setProperty(String key, 
			    String value) throws IllegalArgumentException
    {
	// Stays true unless one of the three keys matched, so an unknown key ends in the exception
	// below. A non-numeric value for either numeric key throws before any field changes.
	boolean fubar = true;
	
	if (key.equals("Bobs"))
	    try 
		{
		    int newBobs = Integer.parseInt(value);
		    INITIAL_BOBS = newBobs;
		    fubar = false;
		}
	    catch (NumberFormatException e)
		{
		    throw new IllegalArgumentException("Not a number: "+value);
		}
		
	if (key.equals("Must save"))
	    try 
		{
		    int newLimit = Integer.parseInt(value);
		    successLimit = newLimit;
		    fubar = false;
		}
	    catch (NumberFormatException e)
		{
		    throw new IllegalArgumentException("Not a number: "+value);
		}
	
	if (key.equals("Show bobs"))
	    {
		// Only "true", in any case, turns display on; every other value, including an empty one,
		// turns it off.
		if (value.equalsIgnoreCase("True")) showBobs = true; else showBobs = false;
		fubar = false;
	    }
	
	if (fubar)
	    throw new IllegalArgumentException("Key not found!");
    }

    public String getDescriptionClip()
    {
	String message;
	
	// alive is the rescued count from the latest isCompleted call. When it is 0 this branch is
	// taken, otherwise it is reported out of bobs.length.
	if (alive < 1)
	    message = "All civilians are dead\n";
	else
	    message = alive + " out of "+bobs.length+
	    " civilians have been rescued\n";

	if (failed)
	    {
		message = message + "You let too many civilians die.";
	    }
	
	return message;
    }
	
    /**
     * Counts as exited when within one cell of the point on both axes (for example (4,5) against
     * (5,6)), or when already parked at SAFE_POINT. This lets a Bob rescued on an earlier call be
     * counted again.
     */
    private boolean hasExited(Character character, Point point)
    {
	if ((Math.abs(character.getLocation().x - point.x) <= 1) &&
	    (Math.abs(character.getLocation().y - point.y) <= 1))
	    return true;
	
	else
	    if (character.getLocation().equals(SAFE_POINT))
		return true;
	    else
		return false;
    }
    
    public boolean isCompleted()
    {
	if (bobCount == -1)
	    {
		// Two passes over the monster list, one to size the array and one to fill it. Any Bob with
		// behavior 0 is switched to 1 in the first pass.
		bobCount = 0;
		for (int i=0; i < activeGame.getMonsters().size(); i++)
		    {
			Monster character = activeGame.getMonster(i);
			if (character instanceof Bob)
			    {
				bobCount++;
				if (((Bob)character).getBehavior() == 0)
				    ((Bob)character).setBehavior(1);
			    }
		    }		
	
		bobs = new Monster[bobCount];
		int b = 0;
		for (int i=0; i < activeGame.getMonsters().size(); i++)
		    {
			Monster character = activeGame.getMonster(i);
			if (character instanceof Bob)
			    bobs[b++] = character;
		    }
	    }
		
	// Both values are rebuilt on every call. A rescued Bob is moved to SAFE_POINT and made
	// dormant, and it still counts on later calls through hasExited's SAFE_POINT test.
	complete = true;
	alive = 0;

	boolean characterReturned = false;
	for (int b=0; b < bobs.length; b++) 
	    {
		Monster character = bobs[b];
		characterReturned = false;
		if (character.isAlive())
		    {
			// Is it in one of the starting points?

			for (int j=0; j < activeGame.getPlayerStartingPoints().size() &&
				 !characterReturned; j++)
			    {
				Point location = ((MapNode)activeGame.getPlayerStartingPoints().elementAt(j)).getPoint();
				if (hasExited(character, location))
				    {
					characterReturned = true;
					character.setLocation(SAFE_POINT);
					alive++;
					character.setDormant(true);
				    }
			    }
		    }
		else
		    {
			// A dead Bob does not hold completion back, but it adds nothing to alive. With an
			// empty list the method returns true.
			characterReturned = true;
		    }
		
		complete = complete && characterReturned;
	    }
	return complete;
    }
	
    public boolean isSuccessful()
    {
	// Compares the count from the latest isCompleted call; before that call alive is 0.
	return (alive >= successLimit);
    }
	
	
    public boolean isLocatedIn (Point point)
    {
	if (bobs == null)
	    return false;
	
	for (int b=0; b < bobs.length; b++)
	    {
		Character character = bobs[b];
		// Only living Bobs occupy a cell for this check.
		if ((character.isAlive()) &&
		    (character.getLocation().equals(point)))
		    return true;
	    }
	return false;
    }

    public boolean isLocatedIn (int x, int y)
    {
	if (bobs == null)
	    return false;
	
	for (int b=0; b < bobs.length; b++)
	    {
		Character character = bobs[b];
		if ((character.isAlive()) &&
		    (character.getLocation().equals(new Point(x,y))))
		    return true;
	    }
	return false;
    }

    public boolean isDestructible()
    {
	return false;
    }
    
    public boolean isShownOnMap()
    {
	return showBobs;
    }
    
    public boolean handleDamage (Point point, int damage)
    {
	return false;
    }

    public boolean handleAction (GameAction action)
    {
	return false;
    }
}
