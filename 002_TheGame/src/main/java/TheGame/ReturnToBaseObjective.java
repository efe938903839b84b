/*
 * Completes once every living player character is within one cell, on both axes, of any player
 * starting point. Dead characters count as returned, so with no characters alive, or none at all,
 * it completes. Everything else is inert: no sprites, properties, location, damage or actions.
 */
package TheGame;

import java.awt.Point;

public class ReturnToBaseObjective extends Objective{
	
    protected Game activeGame;
    
    private boolean returned = false;
	
    public void setGame (Game game)
    {
	activeGame = game;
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
	return null;
    }
	
    public String getProperty(String key)
    {
	return null;
    }
	
    public void setProperty(String key, 
			    String value) throws IllegalArgumentException
    {
    }

    public void setLocation(Point point)
    {
    }

    public void setLocation(int x, int y)
    {
	setLocation(new Point(x, y));
    }	

    public String getDescription()
    {
	return "Return to base\n";
    }

    /**
     * The result is rebuilt from true on every call and is false as soon as one living character
     * is not near a start point. For example, a character at (3,3) counts for a start at (4,2) but
     * not for one at (5,3).
     */
    public boolean isCompleted()
    {
	returned = true;
	for (int i=0; i < activeGame.getPlayerCharacters().size(); i++)
	    {
		Character character = activeGame.getPlayerCharacter(i);
		boolean characterReturned = false;
		
		if (character.isAlive())
		    {
			// Is it in one of the starting points?

			for (int j=0; j < activeGame.getPlayerStartingPoints().size(); j++)
			    {
				Point location = ((MapNode)activeGame.getPlayerStartingPoints().elementAt(j)).getPoint();
				if ((Math.abs(character.getLocation().x - location.x) <= 1) &&
				    (Math.abs(character.getLocation().y - location.y) <= 1))
				    {
					characterReturned = true;
				    }
			    }
		    }
		else
		    {
			characterReturned = true;
		    }
		
		returned = returned && characterReturned;
	    }
	return returned;
    }
	
    public boolean isLocatedIn (Point point)
    {
	return false;
    }

    public boolean isLocatedIn (int x, int y)
    {
	return false;
    }

    public boolean isDestructible()
    {
	return false;
    }
	
    public boolean isShownOnMap()
    {
	return false;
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
