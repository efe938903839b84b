/*
 * Abstract base that holds a character's position, facing, last action, liveness, action points,
 * hit points, name, id and owning game. Its behaviour hooks are neutral defaults: doAction returns
 * the action unchanged, applyDamage reports the character still alive, melee ability is 0, and
 * nobody is a foe. Subclasses override these to give actual behaviour. Changing the location
 * through either setter also resets lastAction to a WaitAction at the new square.
 */
package TheGame;

import java.awt.Point;

public abstract class Character
{
    protected Game activeGame;
    
    protected Point location;
    
    protected int direction;
    
    protected GameAction lastAction;
    
    protected boolean alive = true;
    
    protected int maximumActionPoints;
    
    protected int currentActionPoints;
    
    protected int maximumHitPoints;
    
    protected int currentHitPoints;
    
    protected String name = null;
    
    protected String id = null;
    
    public Point getLocation()
    {
        // Returns the stored Point itself, so changes made through setLocation(int, int) are
        // visible to anyone holding it.
        return location;
    }
    
    public void setLocation(Point location)
    {
        // Copies the argument so later changes to the caller's Point do not move the character.
        this.location = new Point(location);
        lastAction = new WaitAction(this,this.location);
    }
    
    public void setLocation(int x,int y)
    {
        // Updates the existing Point in place, so location must already be set.
        location.x = x;
        location.y = y;
        lastAction = new WaitAction(this,location);
    }
    
    public int getDirection()
    {
        return direction;
    }
    
    public void setDirection(int direction)
    {
        this.direction = direction;
    }
    
    public void setGame(Game game)
    {
        this.activeGame = game;
    }
    
    public String getClassName()
    {
        String className = this.getClass().getName();
        if(className.startsWith("TheGame."))
        {
            // Removes the 8 characters of "TheGame.", turning "TheGame.Centipedoid" into
            // "Centipedoid".
            className = className.substring(8);
        }
        return className;
    }
    
    public String getType()
    {
        return getClassName();
    }
    
    public Game getGame()
    {
        return this.activeGame;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public int getSize()
    {
        return 50;
    }

    public GameAction doAction(GameAction action)
    {
        return action;
    }
    
    public GameAction getLastAction()
    {
        return lastAction;
    }
    
    public boolean applyDamage(int damage)
    {
        // True means the character is still alive. The base class takes no damage.
        return true;
    }
    
    public void healDamage(int hitPoints)
    {
        currentHitPoints += hitPoints;
        // Caps healing at the maximum: 18 of 20 healed by 5 gives 23, which is clamped to 20. A
        // negative amount lowers hit points with no floor.
        if(currentHitPoints > maximumHitPoints)
            currentHitPoints = maximumHitPoints;
    }

    public int getMaximumHitPoints()
    {
        return maximumHitPoints;
    }
    
    public int getCurrentHitPoints()
    {
        return currentHitPoints;
    }
    
    public int getMeleeAbility()
    {
        return 0;
    }
    
    public int getMeleeCost()
    {
        return 1;
    }
    
    public boolean isFoe(Character character)
    {
        return false;
    }
    
    public boolean isHostile(Character character)
    {
        // A character is never hostile to itself.
        if(character == this)
            return false;
        // Hostility is symmetric: it holds if either side counts the other as a foe.
        return isFoe(character) || character.isFoe(this);
    }
    
    public boolean isShownOnMap()
    {
        return true;
    }
    
    public boolean isAlive()
    {
        return alive;
    }
    
    public boolean leavesCorpse()
    {
        return true;
    }
    
    public int getMaximumActionPoints()
    {
        return this.maximumActionPoints;
    }
    
    public void setMaximumActionPoints(int maximumActionPoints)
    {
        this.maximumActionPoints = maximumActionPoints;
    }
    
    public int getCurrentActionPoints()
    {
        return this.currentActionPoints;
    }
    
    public void resetActionPoints()
    {
        // Refills the action points to the maximum.
        currentActionPoints = maximumActionPoints;
    }
    
    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void resetHitPoints()
    {
        currentHitPoints = maximumHitPoints;
    }

}
