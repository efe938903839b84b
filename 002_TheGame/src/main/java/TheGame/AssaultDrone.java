package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
* A monster that attacks adjacent player characters in melee, seeks any
* player character in line of sight, and otherwise roams in straight lines,
* turning when blocked.
*
* @see	Monster
* @see	Robot
*
* @see	TheGame
*/
public class AssaultDrone extends Monster implements Robot
{
  public static final int ROAMING	= 0;
  public static final int SEEKING	= 1;
  public static final int ATTACKING	= 2;
  
  private int state = ROAMING;
  private Character target = null;
  
  private boolean hasMoreActions = false;
  private boolean rightHanded;
  private boolean disabled = false;
  
  /**
  * Create a new AssaultDrone, and initialize a few basic things.
  */
  public AssaultDrone()
  {
    location = new Point(0,0);
    direction = 0;
    
    alive = true;
    lastAction = new MoveAction(this,location,location);
    maximumActionPoints=4;
    currentActionPoints=4;
    maximumHitPoints = 6;
    currentHitPoints = 6;
    
    // Handedness is fixed for the drone's whole life. A right-handed drone turns +90 degrees when
    // blocked, and any other drone turns -90.
    rightHanded = (Math.random()<.5);
    // One drone in four starts facing direction 1 instead of 0.
    if (Math.random()<.25)
      direction = 1;
  }
  
  /**
   * A sighting only counts when canSee is true. A false call leaves the target and state as they
   * were.
   */
  public void setSpottedPlayer (Character character,boolean canSee)
  {
    if (canSee)
    {
      target = character;
      state = SEEKING;
    }
  }
  
  /**
  * Determine an action for an assault drone.
  * If anyone is adjacent, attack them.
  * If anyone is in line of sight, seek them.
  * Otherwise, roam in a straight line with deviations.
  *
  * @return		the AssaultDrone's preferred action.
  */
  public GameAction playAction()
  {
    if(alive)
    {
      if (currentActionPoints>0)
      {
        hasMoreActions = true;
        
        /* try to attack anyone nearby */
        for (int i=0; i<8; i++)
        {
          for (int j=0; j<activeGame.getPlayerCharacters().size(); j++)
          {
            if (activeGame.getPlayerCharacter(j).isAlive())
            {
              Point cell = activeGame.getPlayerCharacter(j).getLocation();
              if (cell.equals(activeGame.getMap().getNeighbor(location,i)))
              {
                // A melee attack needs 2 action points. With 1 point left beside an enemy, the
                // drone stays in its own cell and ends its round instead of walking away.
                if (currentActionPoints>=2)
                {
                  direction = i;
                  lastAction = new MeleeAction(this,activeGame.getPlayerCharacter(j));
                  state = ATTACKING;
                  target = activeGame.getPlayerCharacter(j);
                  return lastAction;
                }
                else
                {
                  lastAction = new MoveAction(this,new Point(location),new Point(location));
                  hasMoreActions = false;
                  return lastAction;
                }
              }
            }
          }
        }
        
        /* check line of sight */
        for (int i=0; i<activeGame.getPlayerCharacters().size(); i++)
        {
          // The first live player in line of sight becomes the target. If no one is in sight, a
          // target from an earlier turn or from setSpottedPlayer is kept.
          if (activeGame.getMap().hasLineOfSight(location,activeGame.getPlayerCharacter(i).getLocation()) &&
          activeGame.getPlayerCharacter(i).isAlive())
          {
            state = SEEKING;
            target = activeGame.getPlayerCharacter(i);
            break;
          }
        }
        
        if (target != null)
        {
          Vector path = activeGame.getMap().findShortestPath(this,target.getLocation(),false);
          // The next step is element 1 of the path. With fewer than 2 nodes there is no step to
          // take, so the drone drops the target and falls through to roaming in this same call.
          if (path.size()>=2)
          {
            Point cell = ((MapNode)path.elementAt(1)).getPoint();
            direction = activeGame.getMap().getDirection(location,cell,direction);
            lastAction = new MoveAction(this,new Point(location),new Point(cell));
            return lastAction;
          }
          else
          {
            state = ROAMING;
            target = null;
          }
        }
        
        /* Move in a straight line */
        if (state == ROAMING)
        {
          if (activeGame.canCharacterMove(this,direction,false))
          {
            Point cell = activeGame.getMap().getNeighbor(location,direction);
            lastAction = new MoveAction(this,new Point(location),new Point(cell));
            return lastAction;
          }
          else if (rightHanded)
            direction = (direction+2)%8; //turn 90 degrees
          else
            direction = (direction+6)%8; //turn -90 degrees
        }
        
      }
      /* otherwise, wait */
      lastAction = new WaitAction(this,new Point(location));
    }
    // A dead drone keeps returning its last action, for example the DeadAction.
    return lastAction;
  }
  
  /**
  * Returns the last action performed by this assault drone for animation to work.
  *
  * @return		the drone's last ACTION.
  * @see	GameAction
  */
  public GameAction getLastAction()
  {
    return lastAction;
  }
  
  /**
  * Returns the constant melee combat skill of this character.
  *
  * @return		the melee attack skill of a drone.
  */
  public int getMeleeAbility()
  {
    return 5;
  }
  
  /**
  * Returns the cost in action points of a melee attack.
  *
  * @return		the number of action points per attack.
  */
  public int getMeleeCost()
  {
    return 2;
  }
  
  /**
  * Restore a drone's action points.
  */
  public void resetActionsPoints()
  {
    currentActionPoints = maximumActionPoints;
  }
  
  /**
  * Returns whether or not this character has done everything it needs to do this round.
  *
  * @return		true if the drone still has action points.
  */
  public boolean hasMoreActions()
  {
    // Only the action points decide this, not the hasMoreActions field.
    if (currentActionPoints>0)
      return true;
    else
      return false;
  }
  
  /**
  * Damage an assault drone and possibly kill it.
  * Reduce the damage by 1 because its armor has 1 point of DT.
  *
  * @param damage	the raw damage to deliver to the drone.
  *
  * @return		true if the drone survived the attack.
  */
  public boolean applyDamage(int damage)
  {
    // One point of armour DT: a raw 4 becomes 3, so 6 HP drops to 3. Raw 0 or 1 does no harm.
    damage--; /* one point of DT */
    if (damage<0)
      damage = 0;
    
    currentHitPoints -= damage;
    // A WoundAction is recorded even when the DT absorbed all the damage.
    lastAction = new WoundAction(this,location);
    if (currentHitPoints <= 0)
    {
      alive=false;
      lastAction = new DeadAction(this,new Point(location));
      // Zeroing the action points makes hasMoreActions() false from now on.
      maximumActionPoints=0;
      currentActionPoints=0;
    }
    return alive;
  }
  
  /**
  * Set whether or not this drone is disabled, and perform other work that needs
  * to be done.
  *
  * @param disabled	true if the drone is disabled.
  */
  public void setDisabled(boolean disabled)
  {
    this.disabled = disabled;
    if (disabled)
    {
      // Disabling marks the drone dead but leaves its hit points and action points unchanged.
      alive = false;
      lastAction = new DeadAction(this,new Point(location));
    }
  }
  
  /**
  * Returns whether or not this drone is disabled.
  *
  * @return	true if this drone is disabled (EMP'd).
  */
  public boolean getDisabled()
  {
    return disabled;
  }
  
  /**
  * Return the size of this drone, used for line of fire errors.
  * @return		the permissible size for line of sight errors.
  */
  public int getSize()
  {
    return 45;
  }
}
