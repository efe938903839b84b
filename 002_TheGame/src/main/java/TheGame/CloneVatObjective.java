/*
 * A clone vat that fills two squares, its location and the one directly below it, each drawn by
 * its own CloneVatSprite. If no location was configured, setGame places it at a random monster
 * point. Damage landing on either square subtracts from one shared hit-point pool. At zero or
 * below the vat becomes destroyed, which hides it from the map and makes it indestructible. The
 * objective counts as completed unless MustDestroy is set and the vat still stands. Location,
 * HitPoints and MustDestroy are read and written as strings.
 */
package TheGame;

import java.awt.Point;

public class CloneVatObjective extends Objective
{
    protected Game activeGame;
    
    /**
     * (-1, -1) marks an unset location, and setGame tests x < 0 to tell.
     */
    private Point location = new Point(-1, -1);
    
    private Sprite topSprite;
    
    private Sprite bottomSprite;
    
    private boolean destroyed = false;
    
    private boolean mustDestroy = false;
    
    private int hitPoints = 5;
    
    private String[] propertyNames =
        { "Location", "HitPoints", "MustDestroy" };
        
    public CloneVatObjective()
    {
        topSprite = new CloneVatSprite(this, true);
        bottomSprite = new CloneVatSprite(this, false);
    }
    
    public void setGame(Game game)
    {
        activeGame = game;
        if (location.x < 0)
        {
            location = activeGame.getRandomPointForMonster();
        }
    }
    
    public int getNumberOfSprites()
    {
        return 2;
    }
    
    public Sprite getSprite(int x, int y)
    {
        // The top sprite belongs to the location square and the bottom sprite to the square below
        // it. Any other square gets null.
        if (x == location.x && y == location.y)
        {
            return topSprite;
        }
        if (x == location.x && y == location.y + 1)
        {
            return bottomSprite;
        }
        return null;
    }
    
    public String[] getPropertyNames()
    {
        return propertyNames;
    }
    
    public String getProperty(String key)
    {
        if (key.equals("Location"))
        {
            return pointToString(this.getLocation());
        }
        if (key.equals("MustDestroy"))
        {
            if (mustDestroy)
            {
                return "True";
            }
            return "False";
        }
        if (key.equals("HitPoints"))
        {
            return String.valueOf(hitPoints);
        }
        return null;
    }
    
    /**
     * Each key is checked on its own. Unknown keys are ignored. MustDestroy becomes true only for
     * "True" in any case, and any other value clears it.
     */
    public void setProperty(String key, String value) throws IllegalArgumentException
    {
        if (key.equals("Location"))
        {
            Point newLocation = pointFromString(value);
            setLocation(newLocation);
        }
        if (key.equals("MustDestroy"))
        {
            if (value.equalsIgnoreCase("True"))
            {
                mustDestroy = true;
            }
            else
            {
                mustDestroy = false;
            }
        }
        if (key.equals("HitPoints"))
        {
            hitPoints = intFromString(value);
        }
    }
    
    public void setLocation(Point point)
    {
        location = point;
    }
    
    public Point getLocation()
    {
        return location;
    }
    
    public void setLocation(int x, int y)
    {
        setLocation(new Point(x, y));
    }
    
    public boolean showCompletionMessageImmediately()
    {
        return true;
    }
    
    public boolean isCompleted()
    {
        if (mustDestroy && !destroyed)
        {
            return false;
        }
        return true;
    }
    
    public int getSize()
    {
        return 70;
    }
    
    public boolean isLocatedIn(Point point)
    {
        // Matches the vat square or the one below it: a vat at (4, 7) answers true for (4, 7) and
        // (4, 8).
        if (location.x == point.x && (location.y == point.y || location.y == point.y - 1))
        {
            return true;
        }
        return false;
    }
    
    public boolean isLocatedIn(int x, int y)
    {
        if (location.x == x && (location.y == y || location.y == y - 1))
        {
            return true;
        }
        return false;
    }
    
    public boolean isDestroyed()
    {
        return destroyed;
    }
    
    public boolean isDestructible()
    {
        if (destroyed)
        {
            return false;
        }
        return true;
    }
    
    public boolean isShownOnMap()
    {
        if (destroyed)
        {
            return false;
        }
        return true;
    }
    
    public boolean handleDamage(Point point, int damage)
    {
    	if (isLocatedIn(point))
    	{
	        // With 5 hit points, damage 3 leaves 2 and returns false. A further 3 takes the pool
	        // to -1, marks the vat destroyed and returns true.
	        hitPoints -= damage;
	        if (hitPoints <= 0)
	        {
	            destroyed = true;
	            return true;
	        }
    	}
        return false;
    }

    public boolean handleAction(GameAction action)
    {
        // The vat reacts to no actions.
        return false;
    }
}
