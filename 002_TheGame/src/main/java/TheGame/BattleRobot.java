package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
* A robot that roams, seeks and shoots player characters in line of sight.
* Unless it has been disabled, a destroyed robot may reactivate itself.
*
* @see	Robot
* @see	Monster
*
* @see	TheGame
*/
public class BattleRobot extends Monster implements Armed,Robot
{
  public static final int ROAMING	= 0;
  public static final int SEEKING	= 1;
  public static final int ATTACKING	= 2;
  public static final int SHOOTING	= 3;
  public static final int WAITING	= 4;
  /**
   * This is the chance of a reactivation roll succeeding; at most one roll is made per round.
   */
  public static final double REACTIVATION_PROBABILITY = .075;
  
  private Character target = null;
  
  private boolean hasMoreActions = false;
  private int state = ROAMING;
  private Weapon weapon;
  private int skill = 4;
  private Point start;
  private Point end;
  /**
   * resetActionPoints clears hasTriedReactivation each round. hasReactivated stops any further
   * roll once a copy has spawned.
   */
  private boolean hasTriedReactivation = false;
  private boolean hasReactivated = false;
  private boolean disabled = false;
  private int hits = 0;
  
  /**
  * Create a new BattleRobot that initializes its game-related properties and
  * gets its weapon.
  */
  public BattleRobot()
  {
    location = new Point(0,0);
    direction = 0;
    
    alive = true;
    lastAction = new MoveAction(this,location,location);
    maximumActionPoints=5;
    currentActionPoints=5;
    
    maximumHitPoints = 5;
    currentHitPoints = 5;
    
    weapon = new SubmachineGun();
  }
  
  public void setSpottedPlayer (Character character,boolean canSee)
  {
    // Any sighting call wakes the robot, even when canSee is false.
    setDormant(false);
    if (canSee)
    {
      target = character;
      state = SEEKING;
    }
  }
  
  
  public void setState(int state)
  {
    this.state = state;
  }
  
  /**
  * Return the robot's weapon.
  *
  * @return		the sub-machine gun created for the robot.
  */
  public Weapon getWeapon()
  {
    return weapon;
  }
  
  /** Battle robots have only one weapon.
  */
  public void setWeapon(Weapon weapon)
  {
  }
  
  /**
  * Robots seek or shoot players if they are in line of sight.
  *
  * @return		the robot's action for this turn.
  */
  public GameAction playAction()
  {
    Vector enemies = new Vector();
    hasMoreActions = true;
    
    if (!alive && !disabled && !hasReactivated)
    {
      // On success a new robot is spawned in this cell and this one stays dead. Max HP 5 drops to
      // 4 three times in four, so the copy gets 4 HP and 3 AP, or 5 HP and 4 AP.
      if (!hasTriedReactivation && Math.random()<REACTIVATION_PROBABILITY)
      {
        hasReactivated = true;
        BattleRobot battleRobot = new BattleRobot();
        battleRobot.setGame(activeGame);
        battleRobot.setLocation(location.x,location.y);
        int healthLevel = maximumHitPoints;
        if (Math.random()<.75)
          healthLevel--;
        battleRobot.setReactivated(healthLevel);
        activeGame.spawnMonster(battleRobot);
        System.out.println("Battle robot reactivated!");
      }
      else
      {
        hasTriedReactivation = true;
        // A failed roll ends this robot's round.
        hasMoreActions = false;
      }
    }
    
    if (alive && !disabled)
    {
      /* count the number of enemies in view */
      for (int i=0; i<activeGame.getPlayerCharacters().size(); i++)
      {
        Character check = activeGame.getPlayerCharacter(i);
        if (activeGame.getMap().hasLineOfSight(check.getLocation(),location))
          enemies.add(check);
      }
      
      //check the target
      if (target != null)
      {
        if (!target.isAlive())
        {
          target = null;
          state = ROAMING;
        }
        else
          state = SEEKING;
      }
      
      // The action point check comes after the target is refreshed, so the state is current even
      // when the robot only waits.
      if (currentActionPoints <= 0)
      {
        lastAction = new WaitAction(this,new Point(location));
        return lastAction;
      }
      
      // attack any enemies in melee range
      for (int i=0; i<enemies.size(); i++)
      {
        Character check = (Character)enemies.elementAt(i);
        if (check.isAlive())
        {
          Point cell = check.getLocation();
          if (activeGame.getMap().isNeighbor(location,cell))
          {
            // A melee attack needs 2 points. With only 1 point, the robot waits and ends its
            // round.
            if (currentActionPoints>=2)
            {
              state = ATTACKING;
              direction = activeGame.getMap().getDirection(location,cell,direction);
              lastAction = new MeleeAction(this,check);
              return lastAction;
            }
            else
            {
              state = WAITING;
              lastAction = new WaitAction(this,new Point(location));
              hasMoreActions = false;
              return lastAction;
            }
          }
        }
      }
      
      if (enemies.size()>0)
      {
        target = activeGame.getClosestCharacter(this,enemies);
        // The robot shoots only if the line of fire reaches the target cell within the weapon's
        // blocking size, the target is at most 16 cells away, and it has more than 2 points. One
        // point is taken here before the ShootAction is returned.
        if (activeGame.getMap().getLineOfFire(location,target.getLocation(),weapon.getBlockingSize()).equals(target.getLocation()) &&
          location.distance(target.getLocation()) <= 16 && currentActionPoints > 2)
        {
          state = SHOOTING;
          currentActionPoints--;
          direction = activeGame.getMap().getDirection(location,target.getLocation(),direction);
          lastAction = new ShootAction(this,weapon,target.getLocation(),true);
          return lastAction;
        }
        //otherwise, close the gap
        else
          state = SEEKING;
      }
      
      // An adjacent enemy that had too few points for melee, or a target out of shooting range, is
      // approached through SeekerAI.
      if (state == SEEKING && target != null)
      {
        GameAction action = SeekerAI.seek(this,target.getLocation());
        if (action != null)
        {
          lastAction = action;
          return lastAction;
        }
        else
        {
          state = ROAMING;
          target = null;
        }
      }
      
      if (state == ROAMING)
      {
        // The robot patrols between two random points set in setGame. On arrival it swaps them,
        // with start becoming the current cell, and walks back.
        if (location.equals(end))
        {
          end = start;
          start = location;
        }
        GameAction action = SeekerAI.seek(this,end);
        if (action != null)
        {
          lastAction = action;
          return lastAction;
        }
        else
          lastAction = new MoveAction(this,location,location);
      }
    }
    // A dead or disabled robot returns its last action unchanged.
    return lastAction;
  }
  public GameAction getLastAction()
  {
    return lastAction;
  }
  
  public void resetActionPoints()
  {
    currentActionPoints = maximumActionPoints;
    // Clearing this flag allows one more reactivation roll in the new round.
    hasTriedReactivation = false;
  }
  
  public boolean hasMoreActions()
  {
    // Both action points and the flag are needed. A melee wait or a failed reactivation ends the
    // round even with points left.
    if (currentActionPoints>0 && hasMoreActions)
      return true;
    else
      return false;
  }
  
  public int getMeleeAbility()
  {
    return 3;
  }
  
  public int getMeleeCost()
  {
    return 2;
  }
  
  /**
  * Returns the WEAPON ability of the battle robot, in a similar fashion to
  * getMeleeAbility.
  *
  * @return		the skill this robot uses when making ranged attacks.
  */
  public int getWeaponSkill()
  {
    return skill;
  }
  
  public boolean isAlive()
  {
    return alive;
  }
  
  /**
  * Returns whether this robot has spawned a reactivated copy.
  *
  * @return		true if this robot has reactivated.
  */
  public boolean hasReactivated()
  {
    return hasReactivated;
  }
  
  /**
  * Set the hit points and action points of a reactivated robot.  If hitPoints
  * is <=0, the current values are kept.  The robot gets at least 3 action points.
  *
  * @param hitPoints	the number of HP for this battle robot.
  */
  public void setReactivated(int hitPoints)
  {
    // Action points are one less than hit points, with a minimum of 3. For example, 4 HP gives 3
    // AP and 3 HP also gives 3 AP. A value of 0 or less keeps the current 5 HP and 5 AP.
    if (hitPoints>0)
    {
      currentHitPoints = hitPoints;
      maximumHitPoints = hitPoints;
      currentActionPoints = hitPoints-1;
      maximumActionPoints = hitPoints-1;
    }
    if (maximumActionPoints<3)
    {
      currentActionPoints = 3;
      maximumActionPoints = 3;
    }
  }
  
  /**
  * Puts this robot on the game map, and sets up some initial things for the
  * robot's roaming behavior.
  *
  * @param game		the game that this robot is placed into.
  */
  public void setGame(Game game)
  {
    activeGame = game;
    // setGame must run before roaming, because start and end are only set here.
    start = activeGame.getRandomPointForMonster();
    end = activeGame.getRandomPointForMonster();
  }
  
  /**
  * Set whether or not this robot is disabled, and perform other work that needs
  * to be done.
  *
  * @param disabled	true if the robot is disabled.
  */
  public void setDisabled(boolean disabled)
  {
    this.disabled = disabled;
    if (disabled)
    {
      alive = false;
      lastAction = new DeadAction(this,new Point(location));
    }
  }
  
  /**
  * Returns whether or not this robot is disabled.
  *
  * @return		true if this robot is disabled (EMP'd).
  */
  public boolean getDisabled()
  {
    return disabled;
  }
  
  /**
  * Apply damage to a battle robot, and kill it if it dies.  Subtract 2 from the
  * damage because the robot has 2 points of DT.
  *
  * @param damage	amount of RAW (unresisted) damage.
  *
  * @return		true if this robot survives the damage; damage of 100 or
  * more after DT disables the robot without applying damage.
  */
  public boolean applyDamage(int damage)
  {
    // DT removes 2 points, so a raw 3 deals 1. A raw 102 or more disables the robot outright
    // without touching its hit points. Because it is disabled, it never rolls for reactivation.
    damage = damage - 2; // 2 points of DT
    if (damage >= 100)
    {
      maximumActionPoints=0;
      currentActionPoints=0;
      setDisabled(true);
      alive = false;
      return false;
    }
    if (damage<0)
      damage = 0;
    
    currentHitPoints -= damage;
    lastAction = new WoundAction(this,location);
    if (currentHitPoints <= 0)
    {
      alive=false;
      lastAction = new DeadAction(this,new Point(location));
      maximumActionPoints=0;
      currentActionPoints=0;
    }
    return alive;
  }
  
  /**
  * Increment the number of kills in a BattleRobot.  This method does nothing.
  */
  public void addKill()
  {
  }
  
  /**
  * Register hits, which increments WEAPON ability every 10 hits.
  */
  public void registerHit()
  {
    // Every 10 hits add 1 to skill, and the surplus carries over. After 25 hits, skill is 6 and
    // hits is 5.
    hits++;
    if (hits>=10)
    {
      hits -= 10;
      skill++;
    }
  }
  
  /**
  * Return the size of this battle robot, used for line of fire errors.
  * @return		the permissible size for line of sight errors.
  */
  public int getSize()
  {
    return 75;
  }
}
