/*
 * Couples one or two doors into an airlock in which the two doors take turns being open. setGame
 * closes the first door and opens the second. Each toggle then reverses their states, following
 * the doorSwitch flag. The second door is optional and is used only when its x is above 0. In
 * remote mode, both doors stay locked. Only the Toggle property changes them, by unlocking,
 * swapping and relocking. A Use action on either cell of either door costs 1 and is consumed. A
 * Marine on a remote airlock only gets the remote message, and on a non-remote airlock the Use
 * action toggles the doors.
 */
package TheGame;

import java.awt.Point;

/**
 * This objective makes two doors into an airlock.
 * 
 *
 */
public class AirlockDoorsObjective extends Objective
{
  public static final String FIRST_DOOR_KEY = "First door";
  public static final String SECOND_DOOR_KEY = "Second door";
  public static final String REMOTE_OPERATED_KEY = "Remote operated";
  public static final String REMOTE_MESSAGE_KEY = "Remote message";
  public static final String TOGGLE_KEY = "Toggle";


  /**
   * Editor property order. Toggle is write-only, and reading it returns "".
   */
  private String[] properties = {FIRST_DOOR_KEY, SECOND_DOOR_KEY, REMOTE_OPERATED_KEY, REMOTE_MESSAGE_KEY, TOGGLE_KEY};


  /**
   * (-1, -1) means unset. The second door is checked with x > 0, so an x of 0 also counts as
   * unset.
   */
  private Point first = new Point(-1, -1);
  private Point second = new Point(-1, -1);


  private boolean remote = false;
  private String remoteMessage = "This airlock is remotely operated";


  /**
   * True means the next toggle opens the first door and closes the second.
   */
  private boolean doorSwitch = true;


  /**
   * Sets the game and puts the airlock doors into their initial state.
   *
   * @param game
   *      Game engine to control
   */
  public void setGame(Game game)
  {
    activeGame = game;
    // Starting state: first closed, second open. This fits doorSwitch being true, so the first
    // toggle reverses both.
    activeGame.closeDoor(null, first);
    if (second.x > 0)
      activeGame.openDoor(null, second);

    // A remote airlock is locked after the doors are set. A missing door is only logged.
    if (remote)
    {
      lockDoor(first, true);
      if (second.x > 0)
        lockDoor(second, true);
    }
  }


  public String[] getPropertyNames()
  {
    return properties;
  }


  public String getProperty(String propertyKey)
  {
    if (propertyKey.equals(FIRST_DOOR_KEY))
      return Objective.pointToString(first);
    else if (propertyKey.equals(SECOND_DOOR_KEY))
      return Objective.pointToString(second);
    else if (propertyKey.equals(REMOTE_OPERATED_KEY))
      return Objective.booleanToString(remote);
    else if (propertyKey.equals(REMOTE_MESSAGE_KEY))
      return remoteMessage;
    else if (propertyKey.equals(TOGGLE_KEY))
      return "";

    return "";
  }


  public Class getPropertyClass(String propertyKey)
  {
    if (propertyKey.equals(FIRST_DOOR_KEY))
      return Door.class;
    else if (propertyKey.equals(SECOND_DOOR_KEY))
      return Door.class;
    else
      return String.class;
  }


  public void setProperty(String propertyKey, String propertyValue)
  {
    if (propertyKey.equals(FIRST_DOOR_KEY))
      first = Objective.pointFromString(propertyValue);
    if (propertyKey.equals(SECOND_DOOR_KEY))
      second = Objective.pointFromString(propertyValue);
    if (propertyKey.equals(REMOTE_OPERATED_KEY))
      remote = Objective.booleanFromString(propertyValue);
    if (propertyKey.equals(REMOTE_MESSAGE_KEY))
      remoteMessage = propertyValue;
    // The value is ignored: any write to Toggle swaps the doors, but only after setGame.
    if (propertyKey.equals(TOGGLE_KEY) && activeGame != null)
      toggleDoors();
  }


  private void lockDoor(Point door, boolean lock)
  {
    // Looks up the door at the cell. If there is no door, a message is printed and nothing else
    // happens.
    Door theDoor = activeGame.getMap().getDoor(door.x, door.y);

    if (theDoor != null)
      theDoor.setLocked(lock);
    else
      System.out.println("AirlockDoorsObjective: Missing door at " + Objective.pointToString(door) + "!");
  }


  /**
   * Unlocks and opens both doors for free access.
   * 
   */
  public void openBoth()
  {
    // Unlocks both doors even when the airlock is remote; the second only when it is set.
    lockDoor(first, false);
    if (second.x > 0)
      lockDoor(second, false);
    // doorSwitch and remote are left as they are. A later toggle therefore resumes the alternation
    // and, on a remote airlock, locks both doors again.
    activeGame.openDoor(null, first);
    if (second.x > 0)
      activeGame.openDoor(null, second);
  }


  /**
   * Toggles airlock doors.
   * 
   */
  private void toggleDoors()
  {
    // A remote airlock is unlocked only for the swap and relocked right after, so it stays locked
    // outside this method.
    if (remote)
    {
      lockDoor(first, false);
      if (second.x > 0)
        lockDoor(second, false);
    }

    // Example: after setGame (first closed, second open, flag true) this branch closes the second
    // and opens the first. The next call takes the else branch and restores the starting state.
    if (doorSwitch)
    {
      if (second.x > 0)
        activeGame.closeDoor(null, second);
      activeGame.openDoor(null, first);
    }
    else
    {
      activeGame.closeDoor(null, first);
      if (second.x > 0)
        activeGame.openDoor(null, second);
    }

    if (remote)
    {
      lockDoor(first, true);
      if (second.x > 0)
        lockDoor(second, true);
    }

    doorSwitch = !doorSwitch;
  }


  /**
   * Matches the first door's cell and, when the neighbouring cell in that door's direction also
   * holds a door, that cell too. The same check runs for the second door when it is set. Before
   * setGame it always returns false.
   */
  public boolean isLocatedIn(Point point)
  {
    if (activeGame == null)
      return false;

    if (point.equals(first))
      return true;

    Door theDoor = activeGame.getMap().getDoor(first.x, first.y);
    if (theDoor != null)
    {
      Point otherHalf = activeGame.getMap().getNeighbor(new Point(theDoor.getX(), theDoor.getY()), theDoor.getDirection());
      Door otherDoor = activeGame.getMap().getDoor(otherHalf.x, otherHalf.y);
      if (otherDoor != null)
      {
        if (otherHalf.equals(point))
          return true;
      }
    }

    if (second.x > 0)
    {
      if (point.equals(second))
        return true;

      theDoor = activeGame.getMap().getDoor(second.x, second.y);
      if (theDoor != null)
      {
        Point otherHalf = activeGame.getMap().getNeighbor(new Point(theDoor.getX(), theDoor.getY()), theDoor.getDirection());
        Door otherDoor = activeGame.getMap().getDoor(otherHalf.x, otherHalf.y);
        if (otherDoor != null)
        {
          if (otherHalf.equals(point))
            return true;
        }
      }
    }

    return false;
  }


  public boolean handleAction(GameAction action)
  {
    Character character = action.getActor();

    if (action instanceof UseAction)
    {
      Point point = ((UseAction)action).getPoint();

      if (isLocatedIn(point))
      {
        // A remote airlock answers a Marine with the message and consumes the action without
        // toggling. Other characters fall through, and on a remote airlock they also pay 1 without
        // any toggle.
        if (remote)
        {
          if (character instanceof Marine)
          {
            activeGame.handleMessage(new Message(character, remoteMessage));

            ((UseAction)action).setCost(1);
            ((UseAction)action).setConsumed(true);

            return true;
          }
        }

        System.out.println(character.getClassName() + " using airlock doors");

        if (!remote)
          toggleDoors();

        ((UseAction)action).setCost(1);
        ((UseAction)action).setConsumed(true);

        // Returning true marks the use as handled by this objective.
        return true;
      }
    }

    return false;
  }


  public boolean isUsable()
  {
    return true;
  }


}
