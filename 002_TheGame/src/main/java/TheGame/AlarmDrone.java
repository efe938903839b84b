/*
 * Defines a robot monster that patrols. It moves straight while it can. When blocked, it turns two
 * of its eight direction steps to the right or left and waits for that action. When it has spotted
 * a target, it passes the target to nearby battle robots, alarm drones and assault drones. The
 * false flag it passes lets another drone record the target without raising that drone's own
 * alarm. The drone then updates its alarm from the enemies it can currently see. Damage is reduced
 * by 1 per hit, and disabling it counts as death.
 */
package TheGame;

import java.awt.Point;

public class AlarmDrone extends Monster implements Robot
{
  /**
   * Public, static and not final, so changing it affects every drone.
   */
  public static double ALARM_DISTANCE = 10.0;


  private boolean hasMoreActions = false;
  private boolean rightHanded = true;
  private boolean alarmed = false;
  Character target = null;
  private boolean disabled = false;


  public AlarmDrone()
  {
    super();

    location = new Point(0, 0);
    direction = 0;
    alive = true;
    lastAction = new MoveAction(this, location, location);
    maximumActionPoints = 6;
    currentActionPoints = 6;
    maximumHitPoints = 6;
    currentHitPoints = 6;

    // About half of all drones turn right when blocked. About a quarter of them start facing
    // direction 1 instead of 0.
    rightHanded = Math.random() < 0.5;

    if (Math.random() < 0.25)
      direction = 1;
  }


  public void setSpottedPlayer(Character character, boolean canSee)
  {
    target = character;

    if (canSee)
      alarmed = true;
  }


  public GameAction playAction()
  {
    // A dead or disabled drone, or one with no action points, just repeats its last action, for
    // example its DeadAction.
    if (alive && !disabled && currentActionPoints > 0)
    {
      // Alert nearby robots of the spotted target
      if (alarmed && target != null)
      {
        for (int i = 0; i < activeGame.getMonsters().size(); i++)
        {
          Monster character = activeGame.getMonster(i);
  
          // The loop also reaches this drone itself (distance 0), which only sets the same target
          // again.
          if (character instanceof BattleRobot || character instanceof AlarmDrone || character instanceof AssaultDrone)
          {
            if (character.getLocation().distance(location) <= ALARM_DISTANCE)
              character.setSpottedPlayer(target, false);
          }
        }
      }

      Character [] enemies = activeGame.getVisibleEnemies(this);
      // The alarm is recomputed after the broadcast. A drone that has lost sight of every enemy
      // drops its target and stops alerting on the next call.
      alarmed = enemies.length > 0;
      if (!alarmed)
        target = null;

      if (activeGame.canCharacterMove(this, direction, false))
      {
        Point cell = activeGame.getMap().getNeighbor(location, direction);

        lastAction = new MoveAction(this, new Point(location), new Point(cell));
      }
      else
      {
        // Example: blocked while facing 7, a right-handed drone turns to (7+2)%8 = 1 and a
        // left-handed one to (7+6)%8 = 5. The new direction takes effect on the next call.
        if (rightHanded)
          direction = (direction + 2) % 8;
        else
          direction = (direction + 6) % 8;

        lastAction = new WaitAction(this, new Point(location));
      }
    }

    return lastAction;
  }


  public GameAction getLastAction()
  {
    return lastAction;
  }


  public void resetActionsPoints()
  {
    currentActionPoints = maximumActionPoints;
  }


  public boolean hasMoreActions()
  {
    if (currentActionPoints > 0)
      return true;
    else
      return false;
  }


  /**
   * Example: 3 hits deal 2. At 0 hits the value becomes -1, is raised to 0, and still records a
   * WoundAction.
   */
  public boolean applyDamage(int hits)
  {
    // Robots have damage resistance equal to one
    hits--;
  
    // In case of very little hits
    if (hits < 0)
      hits = 0;
  
    currentHitPoints -= hits;
  
    lastAction = new WoundAction(this, location);
  
    // At 0 or fewer hit points the drone dies, and its action points drop to 0, so hasMoreActions
    // becomes false.
    if (currentHitPoints <= 0)
    {
      alive = false;
      lastAction = new DeadAction(this, new Point(location));
      maximumActionPoints = 0;
      currentActionPoints = 0;
    }
  
    return alive;
  }


  public void setDisabled(boolean disable)
  {
    disabled = disable;
    // Disabling kills the drone. Enabling it again clears only the flag, and alive stays false.
    if (disable)
    {
      alive = false;
      lastAction = new DeadAction(this, new Point(location));
    }
  }


  public boolean getDisabled()
  {
    return disabled;
  }


  public int getSize()
  {
    return 45;
  }


  public int getMeleeAbility()
  {
    return 2;
  }
}
