package TheGame;

import java.awt.Point;

/**
 * Character class that models a giant alien.
 */

public class Centipedoid extends Monster
{
    
    /**
     * Segment type codes. They also index types and the sprite image rows, so they must stay 0 to
     * 2 in this order.
     */
    public static final int HEAD = 0;
    public static final int SEGMENT = 1;
    public static final int TAIL = 2;
    public static final String[] types = {"Head","Segment","Tail"};
    
    /**
     * Stays -1 until setSegment is called, and types[type] needs a value from 0 to 2 before any
     * print.
     */
    private int type = -1;
    
    private Centipedoid nextPart = null;
    
    private Centipedoid previousPart = null;
    
    /**
     * The square before the action, compared with location in doAction to tell whether the head
     * actually changed square.
     */
    private Point previousLocation = null;

    public Centipedoid()
    {
        location = new Point(0,0);
        previousLocation = new Point(location);
        direction = 0;
        alive = true;
        lastAction = new WaitAction(this,location);
        maximumActionPoints = 3;
        currentActionPoints = maximumActionPoints;
        maximumHitPoints = 20;
        currentHitPoints = maximumHitPoints;
    }
    
    /**
     * As in Character.doAction() but with special behavior for moving.
     */
    public GameAction doAction(GameAction action)
    {
        previousLocation = new Point(location);
        super.doAction(action);
        lastAction = action;
        
        // Only the head reacts to a move. It pulls the chain by handing its start square to the
        // part behind it, so each part takes the square the part ahead just left.
        if(action instanceof MoveAction && type == HEAD)
        {
            if(location.equals(previousLocation))
                lastAction = new WaitAction(this,location);
            else
            {
                // Requires previousPart to be set; CentipedoidObjective always links a segment
                // behind the head.
                previousPart.moveTo(new Point(((MoveAction)action).getStartPoint()));
            }
        }
        return lastAction;
    }
    
    /**
     * Sets the segment type of a Centipedoid.
     * @param type Segment type, one of HEAD, SEGMENT and TAIL.
     * @param nextPart Centipedoid that is after this one in the chain; null for head.
     * @param previousPart Centipedoid that is before this one in the chain; null for tail.
     */
    public void setSegment(int type,Centipedoid nextPart,Centipedoid previousPart)
    {
        this.type = type;
        this.nextPart = nextPart;
        this.previousPart = previousPart;
    }
    
    /**
     * Gets the segment type of a Centipedoid.
     * @return Segment type, one of HEAD, SEGMENT and TAIL.
     */
    public int getSegmentType()
    {
        return type;
    }
    
    /**
     * Recursively kills all segments.
     */
    private void die()
    {
        // Walks toward the tail through previousPart and stops at the part whose previousPart is
        // null.
        alive = false;
        activeGame.addCorpse(this);
        if(previousPart != null)
            previousPart.die();
    }
    
    /**
     * Recursively passes a move action to all following segments.
     * @param newLocation New head location.
     */
    private void moveTo(Point newLocation)
    {
        // Records a move from this part's square to newLocation, then passes its own old square
        // on. Example: the head leaves (5,5), the segment at (5,6) moves to (5,5), and the next
        // part moves to (5,6).
        Point previousLocation = new Point(location);
        lastAction = new MoveAction(this,previousLocation,newLocation);
        System.out.println(types[type] + " moving from " + Objective.pointToString(previousLocation) + " to " + Objective.pointToString(newLocation));
        if(previousPart != null)
            previousPart.moveTo(previousLocation);
    }
    
    /**
     * Only the head picks a move; the other segments follow it.
     */
    public GameAction playAction()
    {
        // Other parts keep the lastAction that moveTo gave them, so the body only follows the
        // head.
        if(alive && currentActionPoints > 0 && type == HEAD)
            lastAction = RoamerAI.roam(this,0.5);
        return lastAction;
    }
    
    /**
     * Prints the segment location and resets the last action to waiting.
     */
    public void postAction()
    {
        System.out.println(types[type] + " located in " + Objective.pointToString(location));
        // Reset so no part repeats a move on the next turn unless the head moves again.
        lastAction = new WaitAction(this,location);
    }
    
    /**
     * As in Character.applyDamage() but with special behavior for head damage.
     */
    public boolean applyDamage(int damage)
    {
        // Negative damage is ignored and reports this part as alive.
        if(damage < 0)
            return true;
        if(type == HEAD)
        {
            currentHitPoints -= damage;
            lastAction = new WoundAction(this,location);
            if(currentHitPoints <= 0)
            {
                alive = false;
                lastAction = new DeadAction(this,new Point(location));
                activeGame.addCorpse(this);
                previousPart.die();
                System.out.println("Centipedoid killed!");
            }
        }
        else
        {
            // Damage is passed one part toward the head, losing 1 per step. Example: 5 damage on
            // the fourth part from the head reaches the head as 2.
            alive = nextPart.applyDamage(damage - 1);
        }
        return alive;
    }
    
    /**
     * As in Character.getMeleeAbility() but with special behavior for non-head segments.
     */
    public int getMeleeAbility()
    {
        // Only the head has a melee ability; other parts report -1.
        if(type == HEAD)
            return 8;
        return -1;
    }
    
    public boolean hasMoreActions()
    {
        if(currentActionPoints > 0)
            return true;
        return false;
    }

    public int getSize()
    {
        return 45;
    }
    
    public boolean isAlive()
    {
        return alive;
    }
    public boolean leavesCorpse()
    {
        return false;
    }
}
