package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * LockedDoorObjective.java
 *
 * A dungeon level objective for a locked door.
 */
public class LockedDoorObjective extends Objective {

    public static final String LOCK_DOOR_KEY = "Lock door";
    public static final String UNLOCK_DOOR_KEY = "Unlock door";
    public static final String OPEN_DOOR_KEY = "Open door";
    public static final String CLOSE_DOOR_KEY = "Close door";
    public static final String LOCKED_DOOR_MESSAGE_KEY = "Locked Message";
    public static final String SHOW_LOCKED_MESSAGE_ONCE_KEY = "Show message once";

    private Vector properties = new Vector();
    private Vector lockedDoors = new Vector();
    private String lockedMessage = "It seems to be locked";
    private boolean messageOnce = false;
    private boolean messageIsShown = false;

    public LockedDoorObjective() {
        this.properties.add(LOCK_DOOR_KEY);
        this.properties.add(UNLOCK_DOOR_KEY);
        this.properties.add(OPEN_DOOR_KEY);
        this.properties.add(CLOSE_DOOR_KEY);
        this.properties.add(LOCKED_DOOR_MESSAGE_KEY);
        this.properties.add(SHOW_LOCKED_MESSAGE_ONCE_KEY);
    }

    // PRIVATE METHODS ---------------------------------------------

    private void lockDoor(Door door, boolean locked) {
        // Does nothing without a game. setGame applies the recorded locks later.
        if (this.activeGame != null) {

            door.setLocked(locked);

            //Lock the other side as well
            Point otherPoint = Map.getNeighbor(new Point(door.getX(), door.getY()), door.getDirection());
            // The other half lies one step from this door in its own direction. Its point is
            // recorded too, so setGame locks it again.
            Door otherHalf = this.activeGame.getMap().getDoor(otherPoint.x, otherPoint.y);
            if (otherHalf != null) {
                if (!this.lockedDoors.contains(otherPoint) && locked) {
                    this.lockedDoors.add(otherPoint);
                }
                otherHalf.setLocked(locked);
                if (!locked && this.lockedDoors.contains(otherPoint)) {
                    this.lockedDoors.remove(otherPoint);
                }
            }
        }
    }

    // PUBLIC METHODS ---------------------------------------------------

    /**
     * setGame
     *
     * To the game state, the Game interface is exposed.
     * Use the methods to communicate with the game.
     *
     * @param game Game
     */
    public void setGame(Game game) {
        this.activeGame = game;

        // lockDoor may append other halves to lockedDoors during this loop. Its contains check
        // stops them repeating, so the loop ends.
        for (int i = 0; i < this.lockedDoors.size(); i++) {
            Point point = (Point) this.lockedDoors.elementAt(i);
            Door door = game.getMap().getDoor(point.x, point.y);
            if (door != null) {
                lockDoor(door, true);
            }
        }
    }

    /**
     * handleAction
     *
     * Takes a game action and handles it.
     *
     * @param action GameAction
     * @return boolean was the action handled?
     */
    public boolean handleAction(GameAction action) {
	    Character character = action.getActor();


        // Only a Marine using a locked door from an adjacent square is stopped. The use counts as
        // handled even when the message is suppressed.
        if (character instanceof Marine && action instanceof UseAction) {
            Point point = ((UseAction) action).getPoint();
            if (isLocatedIn(point)) {
                if (Map.isNeighbor(point, character.getLocation())) {
                    // With messageOnce set, only the first refused use shows the message.
                    if (!this.messageIsShown || ! this.messageOnce) {
                        this.messageIsShown = true;
                        this.activeGame.handleMessage(new Message(character,this.lockedMessage));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isUsable
     *
     * @return boolean
     */
    public boolean isUsable() {
        return true;
    }

    /**
     * getPropertyNames
     *
     * @return String[]
     */
    public String[] getPropertyNames() {
        // The fixed keys come first, then one "Door_n" per locked point. Six keys and two doors
        // give eight names, ending in "Door_0" and "Door_1".
        String[] propertyNames = new String[this.properties.size() + this.lockedDoors.size()];
        for (int i = 0; i < this.properties.size(); i++) {
            propertyNames[i] = (String) this.properties.elementAt(i);
        }
        for (int i = this.properties.size(); i < this.properties.size() + this.lockedDoors.size(); i++) {
            propertyNames[i] = "Door_" + String.valueOf(i - this.properties.size());
        }
        return propertyNames;
    }

    /**
     * getProperty
     *
     * @param key String
     * @return String
     */
    public String getProperty(String key) {
        if (key.equals(this.LOCKED_DOOR_MESSAGE_KEY)) {
            return this.lockedMessage;
        }
        if (key.equals(this.SHOW_LOCKED_MESSAGE_ONCE_KEY)) {
            if (this.messageOnce) {
                return "True";
            } else {
                return "False";
            }
        }
        if (key.startsWith("Door_")) {
            // Skips the five characters of "Door_". The index must be below lockedDoors.size().
            int index = Objective.intFromString(key.substring(5));
            return Objective.pointToString((Point) this.lockedDoors.elementAt(index));
        }
        // The lock, unlock, open and close keys are write-only and return null here.
        return null;
    }

    /**
     * getPropertyClass
     *
     * @param key String
     * @return Class
     */
    public Class getPropertyClass(String key) {
        if (key.equals(this.LOCK_DOOR_KEY)) {
            return Door.class;
        }
        if (key.equals(this.UNLOCK_DOOR_KEY)) {
            return Door.class;
        }
        if (key.startsWith("Door_")) {
            return Door.class;
        }
        return String.class;
    }

    /**
     * setProperty
     *
     * Set the values the objective has set as properties
     * in the graphical user interface.
     * @param key String
     * @param value String
     */
    public void setProperty(String key, String value) throws IllegalArgumentException {
        // The keys are distinct, so at most one branch applies. "Door_" keys are passed on to the
        // lock branch at the end.
        if (key.equals(this.LOCK_DOOR_KEY)) {
            if (value == null) {
                return;
            }
            Point point = Objective.pointFromString(value);
            if (!this.lockedDoors.contains(point)) {
                this.lockedDoors.add(point);

                if (this.activeGame != null) {
                    Door theDoor = this.activeGame.getMap().getDoor(point.x, point.y);
                    if (theDoor != null) {
                        lockDoor(theDoor, true);
                    }
                }
            }
        }
        if (key.equals(this.UNLOCK_DOOR_KEY)) {
            if (value == null) {
                return;
            }
            Point point = Objective.pointFromString(value);
            // lockDoor also removes the other half's point when unlocking.
            if (this.lockedDoors.contains(point)) {
                this.lockedDoors.removeElement(point);

                if (this.activeGame != null) {
                    Door theDoor = this.activeGame.getMap().getDoor(point.x, point.y);
                    if (theDoor != null) {
                        lockDoor(theDoor, false);
                    }
                }
            }
        }
        if (key.equals(this.OPEN_DOOR_KEY)) {
            if (value == null) {
                return;
            }
            Point point = Objective.pointFromString(value);
            if (this.activeGame != null) {
                // The door is opened with no acting character.
                this.activeGame.openDoor(null, point);
            }
        }
        if (key.equals(this.CLOSE_DOOR_KEY)) {
            if (value == null) {
                return;
            }
            Point point = Objective.pointFromString(value);
            if (this.activeGame != null) {
                this.activeGame.closeDoor(null, point);
            }
        }
        if (key.equals(this.LOCKED_DOOR_MESSAGE_KEY)) {
            // This key and the show-once key both need a non-null value.
            this.lockedMessage = new String(value);
        }
        if (key.equals(this.SHOW_LOCKED_MESSAGE_ONCE_KEY)) {
            if (value.equalsIgnoreCase("True")) {
                this.messageOnce = true;
            } else {
                this.messageOnce = false;
            }
        }
        if (key.startsWith("Door_")) {
            setProperty(this.LOCK_DOOR_KEY, value);
        }
    }

    /**
     * The objective can be placed on a specific spot on the map
     * that then is translated to the map thing. Checks whether
     * the map location should be checked for collision detection
     * for this objective.
     *
     * @param point Point
     * @return boolean
     */
    public boolean isLocatedIn (Point point) {
        for (int i = 0; i < this.lockedDoors.size(); i++) {
            Point check = (Point) this.lockedDoors.elementAt(i);
            if (point.equals(check)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the map location should be checked for
     * collision detection for this objective.
     * @see Objective.isLocatedIn(Point)
     *
     * @param x int
     * @param y int
     * @return boolean
     */
    public boolean isLocatedIn(int x, int y) {
        return isLocatedIn(new Point(x, y));
    }

}
