/*
 * Controls a small creature that flees from players with a state machine in playAction. It roams
 * in straight lines, escapes along a shortest path to a safe point picked from the players who can
 * see it, and panics away from the nearest one when no route works. Spotting a player sets an
 * escape goal and can force a step outside its own turn. It has 5 action points and 4 hit points,
 * and only characters of type Klingon are its foes. Being picked up makes it dormant.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class Tribble extends Monster
{
    private boolean hasMoreActions = false;
    Character target = null;
    /**
     * The safe cell it is fleeing to; it is null when no escape is under way.
     */
    private Point goal = null;
    
    public static final int ROAMING = 0;
    public static final int ESCAPING = 1;
    public static final int ATTACKING = 2;
    public static final int PANICKING = 3;
    
    private int state = ROAMING;
    private boolean pickedUp = false;
        
    public Tribble()
    {
        location = new Point(0, 0);
        direction = 0;
        alive = true;
        lastAction = new WaitAction(this, location);
        this.maximumActionPoints = 5;
        this.currentActionPoints = 5;
        this.maximumHitPoints = 4;
        this.currentHitPoints = 4;
    }    

    public boolean isPickedUp()
    {
        return pickedUp;
    }
    
    public void setPickedUp(boolean pickedUp)
    {
        this.pickedUp = pickedUp;
        // Picking it up makes it dormant, and putting it down wakes it again.
        dormant = pickedUp;
    }
    
    /**
     * When a player comes into view, it sets an escape goal if none exists and asks playAction for
     * an action. A move is carried out at once by turning and calling moveCharacter, and then
     * currentActionPoints goes up by one. Any other action is discarded.
     */
    public void setSpottedPlayer(Character character, boolean canSee)
    {
        super.setSpottedPlayer(character, canSee);
        target = character;
        if(canSee)
        {
            if(goal == null)preAction();
            GameAction action = this.playAction();
            if(action instanceof MoveAction)
            {
                MoveAction mAction = (MoveAction)action;
                this.direction = Map.getDirection(this.location, mAction.getEndPoint(), this.direction);
                this.activeGame.moveCharacter(this, this.direction);
                this.currentActionPoints++;
            }
        }
    }

    /**
     * Collects living players for whom the tribble's own cell is visible. The result is an empty
     * array, never null, when none qualify.
     */
    private Character[] getVisiblePlayers()
    {
        Character[] visiblePlayers = null;
        Vector<Character> help = new Vector<Character>();
        for(int i = 0; i < activeGame.getPlayerCharacters().size(); i++)
        {
            Character check = activeGame.getPlayerCharacter(i);
            if(check.isAlive() && activeGame.isCellVisibleToCharacter(check, this.location))
            {
                help.add(check);
            }   
        }
        visiblePlayers = new Character[help.size()];
        for(int i = 0; i < help.size(); i++)
        {
            visiblePlayers[i] = help.elementAt(i);
        }
        return visiblePlayers;            
    }
    
    public void preAction()
    {
        // Starts an escape only if some player can see it; otherwise the state and goal stay as
        // they are.
        Character[] visibleEnemies = getVisiblePlayers();
        if(visibleEnemies.length > 0)
        {
            goal = SeekerAI.getSafePointForCharacter(this, visibleEnemies);
            state = ESCAPING;
        }
    }
    
    public GameAction playAction()
    {
        // A dead tribble returns its last action, the DeadAction set by applyDamage. Without
        // points, or when no move is chosen, it waits. Within one call the states are checked in
        // order, so a failed escape falls into panic and a failed panic into roaming.
        if(alive)
        {
            Vector path;
            Point cell;
            if(currentActionPoints > 0)
            {
                Character[] enemies = getVisiblePlayers();
                if(enemies.length > 0)
                {
                    // An existing goal is kept even if a different set of players is watching, so
                    // the current escape runs to its end first.
                    if(goal == null)
                    {
                        goal = SeekerAI.getSafePointForCharacter(this, enemies);
                        state = ESCAPING;
                    }
                }
                if(state == ESCAPING)
                {
                    // A null goal means getSafePointForCharacter found no safe point.
                    if(goal == null)
                    {
                        // It's panic time baby!
                        state = PANICKING;
                    }
                    else
                    {
                        path = activeGame.getMap().findShortestPath(this, this.goal, false);
                        // Element 0 is taken as the current cell, so element 1 is the next step. A
                        // shorter path means it is already at the goal or there is no route.
                        if(path.size() >= 2)
                        {
                            cell = ((MapNode)path.elementAt(1)).getPoint();
                            direction = Map.getDirection(location, cell, direction);
                            lastAction = new MoveAction(this, new Point(location), new Point(cell));
                            return lastAction;
                        }
                        else
                        {
                            if(Map.isNeighbor(goal, location)) 
                            {
                                // so we are done escaping and return to roaming..
                                state = ROAMING;
                                goal = null;
                            }
                            else
                            {
                                // no path found.. return to last option..
                                state = PANICKING;
                            }
                        }           
                    }
                }
                if(state == PANICKING)
                {
                    // The target starts as the tribble itself, so the loop leaves a usable target
                    // even when no enemies are visible.
                    Character target = this;
                    double range = Double.MAX_VALUE;
                    double checkRange;
                    int newDirection = -1;
                    int tempDirection = -1;
                    Character check;
                    for(int i = 0; i < enemies.length; i++)
                    {
                        check = enemies[i];
                        checkRange = location.distance(check.getLocation());
                        if(checkRange < range && check.isAlive())
                        {
                            target = check;
                            range = checkRange;
                        }   
                    }
                    // Found nearest enemy.. now go away from him...
                    tempDirection = Map.getDirection(location, target.getLocation(), direction);
                    // It tries the exact opposite direction first and then the two beside it. With
                    // the enemy in direction 2, it tries 6, then 5, then 7, all modulo 8.
                    newDirection = (tempDirection + 4 ) % 8;
                    if(activeGame.getMap().isPassable(this.location, newDirection))
                    {
                        direction = newDirection;    
                    }
                    else
                    {
                         newDirection = (tempDirection + 3 ) % 8;
                         if(activeGame.getMap().isPassable(this.location, newDirection))
                         {
                             direction = newDirection;
                         }
                         else
                         {
                             newDirection = (tempDirection + 5 ) % 8;
                             if(activeGame.getMap().isPassable(this.location, newDirection))
                             {
                                 direction = newDirection;
                             }
                             else
                             {
                                 newDirection = -1;
                             }
                         }   
                    }
                    if(newDirection > -1)
                    {
                        // Even with a way out it moves only 60% of the time. Otherwise, or when no
                        // direction is passable, it drops to roaming within the same call.
                        if(Math.random() < 0.6)
                        {
                            System.out.println("Tribble panicking from ("+location.x+","+location.y+") towards "+newDirection);
                            cell = new Point(this.location);
                            // The step uses this.direction, which was just set to newDirection.
                            cell = activeGame.getMap().getNeighbor(this.location, this.direction);
                            lastAction = new MoveAction(this, new Point(location), new Point(cell));
                            return lastAction;
                        }
                    }
                    state = ROAMING;
                }
                if(state == ROAMING)
                {
                    // It roams straight ahead while the way is open. When blocked, it picks a
                    // random direction from 0 to 7 and waits this call.
                    if(activeGame.canCharacterMove(this, direction, false))
                    {
                        cell = activeGame.getMap().getNeighbor(location, direction);
                        lastAction = new MoveAction(this, new Point(location), new Point(cell));
                        return lastAction;
                    }
                    else
                    {
                       direction = (int)(Math.random() * 8);
                    }
                }
            }
            lastAction = new WaitAction(this, new Point(location));
        }
        return lastAction;
    }

    public void postAction()
    {
        // It falls back to roaming whenever no enemies are visible after acting; the goal is not
        // cleared here.
        Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
        if(visibleEnemies.length < 1)
        {
            state = ROAMING;
        } 
    }
    
    
    public GameAction getLastAction()
    {
        return lastAction;
    }
    public int getMeleeAbility()
    {
        return 1;
    }

    public int getMeleeCost()
    {
        return 1;
    }
    
    public void resetActionsPoints()
    {
        currentActionPoints = maximumActionPoints;        
    }
    
    public boolean hasMoreActions()
    {
        if(currentActionPoints > 0)
        {
            return true;
        }
        return false;
    }
    
    public boolean isFoe(Character character)
    {
        if(character.getType().equals("Klingon"))
        {
            return true;
        }
        return false;
    }
    
    public boolean applyDamage(int damage)
    {
        // It records a wound first and replaces it with a death once hit points reach zero or
        // below. For example, 4 hit points taking 3 and then 2 ends at -1 and dead. Zeroing both
        // action point values makes hasMoreActions false. The method returns whether the tribble
        // is still alive.
        currentHitPoints -= damage;
        lastAction = new WoundAction(this, this.location);        
        if(currentHitPoints <= 0)
        {
            alive = false;
            lastAction = new DeadAction(this, new Point(location));
            maximumActionPoints = 0;
            currentActionPoints = 0;
        }
        return alive;
    }
    
    public int getSize()
    {
        return 10;
    }
    
    
}
