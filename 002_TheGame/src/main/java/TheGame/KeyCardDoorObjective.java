/*
 * Keeps a set of door cells locked until a character carrying the key card uses them, and tracks
 * that card on the map. Door points are added through string properties. lockDoor locks both
 * halves of a door only once activeGame exists, which is why setGame re-locks every stored point.
 * handleAction runs on each game action and does four things. It announces the card the first time
 * a living player character sees it, and gives the card to whoever moves onto it or uses it from
 * an adjacent cell. It drops the card where a dead carrier stood, and lets the carrier unlock and
 * open a locked door.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

//This is an Objective that locks doors
//which can only be opened by a character carrying the key card
public class KeyCardDoorObjective extends Objective{
	public static final String[] spotMessages = {"found","located", "spotted", "discovered"};
	public static final String LOCK_DOOR_KEY = "Add door";
	public static final String UNLOCK_DOOR_KEY = "Remove door";
	public static final String OPEN_DOOR_KEY = "Open door";
	public static final String CLOSE_DOOR_KEY = "Close door";
	public static final String KEY_LOCATION_KEY = "Key location";
	public static final String LOCKED_DOOR_MESSAGE_KEY = "Locked Message";
	public static final String SHOW_LOCKED_MESSAGE_ONCE_KEY = "Show message once";
	private Vector properties = new Vector();
	/**
	 * Includes the other half of each door added by lockDoor, so a Use on either side is
	 * recognised in handleAction.
	 */
	private Vector lockedDoors = new Vector(); //coordinates of locked doors
	private String lockedMessage = "This door needs a key card";
	private String gotKeyMessage = " got the key card";
	private boolean messageOnce = false;
	private boolean messageIsShown = false;
	/**
	 * (-1, -1) while someone carries the card, so no move or use can match it then.
	 */
	private Point cardLocation = new Point(-1, -1);
	/**
	 * setGame resets it to false, so the spot message can appear once per game.
	 */
	private boolean cardSeen = true;
	/**
	 * Null while the card lies on the floor.
	 */
	private Character carrier = null;
	private Sprite sprite;

	public KeyCardDoorObjective(){
		super();
		properties.add(LOCK_DOOR_KEY);
		properties.add(KEY_LOCATION_KEY);
		properties.add(UNLOCK_DOOR_KEY);
		properties.add(OPEN_DOOR_KEY);
		properties.add(CLOSE_DOOR_KEY);
		properties.add(LOCKED_DOOR_MESSAGE_KEY);
		properties.add(SHOW_LOCKED_MESSAGE_ONCE_KEY);
		sprite = new RecoverObjectiveSprite( "KeyCard.png", 48, 48);
	}

	/**
	 * Does nothing before setGame. The other half is found across the door's direction; its point
	 * is added to lockedDoors when locking and removed when unlocking, while the door's own point
	 * is left to the caller.
	 */
	private void lockDoor(Door door, boolean locked){
		if(activeGame != null){
			//lock the door
			door.setLocked(locked);
			//and lock the neighbor too
			Point otherPoint = Map.getNeighbor(new Point(door.getX(), door.getY()), door.getDirection());
			Door otherHalf = activeGame.getMap().getDoor(otherPoint.x , otherPoint.y );
			if(otherHalf != null){
				if(!lockedDoors.contains(otherPoint) && locked) lockedDoors.add(otherPoint);
				otherHalf.setLocked(locked);
				if(!locked && lockedDoors.contains(otherPoint)) lockedDoors.remove(otherPoint);
			}	
		}
	}
	
	public void setGame(Game game){
		activeGame = game;
		cardSeen = false;
		//lock all doors in lockedDoors
		for(int i = 0; i < lockedDoors.size(); i++){
			Point point = (Point)lockedDoors.elementAt(i);
			Door door = game.getMap().getDoor(point.x, point.y);
			if(door != null) //lock both sides of the door
				lockDoor(door, true);
		}
	}

	public boolean handleAction(GameAction action){
		Character character = action.getActor();
		//make sure the card is seen by a character
		if(!cardSeen)
			for(int i = 0; i < activeGame.getPlayerCharacters().size() && !cardSeen; i++){
				Character check = activeGame.getPlayerCharacter(i);
				if(check.isAlive() && activeGame.isCellVisibleToCharacter(check, cardLocation)){
					cardSeen = true;
					if(check instanceof Marine){
						String message = Marine.ranks[((Marine)check).getRank()]
							+ " " + check.getName() + " has "
							+ spotMessages[(int)(Math.random()*spotMessages.length)]
							+ " a key card.";
							activeGame.handleMessage(new Message(check, message));
					}
				}
			}
		//do we find a key card?
		if(action instanceof MoveAction && ((MoveAction)action).getEndPoint().equals(cardLocation)){
			carrier = character;
			cardLocation = new Point(-1,-1);
			//send a message
			if(character instanceof Marine)	activeGame.handleMessage(new Message(character, character.getName() + gotKeyMessage));
			return true;
		}
		//if you were carrying the key card and you died, it falls to the floor
		if(carrier != null && !carrier.isAlive()){
			cardLocation = new Point(carrier.getLocation());
			carrier = null;
		}
		//did you recover the card?
		if(action instanceof UseAction){
			Point point = ((UseAction)action).getPoint();
			//recover keycard from ground
			if(point.equals(cardLocation) && Map.isNeighbor(cardLocation, character.getLocation())){
				carrier = character;
				((UseAction)action).setConsumed(true);
				cardLocation = new Point(-1,-1);
				//send a message
				if(character instanceof Marine) activeGame.handleMessage(new Message(character, character.getName() + gotKeyMessage));
				return true;
			}
			//is this one of our locked doors?
			if(lockedDoors.contains(point) && Map.isNeighbor(point, character.getLocation())){
				if(character instanceof Marine && character != carrier)
					//show the lockedMessage?
					if(!messageIsShown || !messageOnce){
						messageIsShown = true;
						activeGame.handleMessage(new Message(character, lockedMessage));
					}
				//open the door if you are carrying the card key
				if(character == carrier){
					setProperty(UNLOCK_DOOR_KEY, pointToString(point));
					setProperty(OPEN_DOOR_KEY, pointToString(point));
					((UseAction)action).setCost(1);
					((UseAction)action).setConsumed(true);
				}
				return true;
			}
		}
		return false;
	}

	public boolean isUsable(){
		return true;
	}

	/**
	 * The card is drawn only while it lies on the floor.
	 */
	public int getNumberOfSprites(){
		if(carrier != null) return 0;
		return 1;
	}

	public Sprite getSprite(int x, int y){
		return sprite;
	}

	public String[] getPropertyNames(){
		// Fixed keys come first, then Door_0 to Door_n-1, one per stored point; 7 fixed keys and 2
		// points give 9 names.
		String[] propertyNames = new String[properties.size() + lockedDoors.size()];
		for(int i = 0; i < properties.size(); i++)
			propertyNames[i] = (String)properties.elementAt(i);
		for(int i = properties.size(); i < properties.size() + lockedDoors.size(); i++)
			propertyNames[i] = "Door_" + (i-properties.size());
		return propertyNames;
	}

	/**
	 * The lock, unlock, open and close keys keep no value and return null, as do unknown keys.
	 */
	public String getProperty(String key){
		if(key.equals(LOCKED_DOOR_MESSAGE_KEY)) return lockedMessage;
		if(key.equals(SHOW_LOCKED_MESSAGE_ONCE_KEY)) return messageOnce ? "True" : "False";
		if(key.equals(KEY_LOCATION_KEY)) return pointToString(cardLocation);
		if(key.startsWith("Door_")){
			int index = intFromString(key.substring(5));
			return pointToString((Point)lockedDoors.elementAt(index));
		}
		return null;
	}

	public Class getPropertyClass(String key){
		if(key.equals(LOCK_DOOR_KEY)) return Door.class;
		if(key.equals(UNLOCK_DOOR_KEY)) return Door.class; 
		if(key.equals(KEY_LOCATION_KEY)) return Point.class;
		if(key.startsWith("Door_")) return Door.class;
		return String.class;
	}

	/**
	 * The door keys ignore a null value, and a point already in lockedDoors is not added twice.
	 */
	public void setProperty(String key, String value)
		throws IllegalArgumentException{
		if(key.equals(LOCK_DOOR_KEY)){
			if(value == null) return;
			Point point = pointFromString(value);
			if(!lockedDoors.contains(point)){
				lockedDoors.add(point);
				//also lock the door
				if(activeGame != null){
					Door theDoor = activeGame.getMap().getDoor(point.x, point.y);
					if(theDoor != null)
						lockDoor(theDoor, true);
				}	
			}
		}
		if(key.equals(UNLOCK_DOOR_KEY)){
			if(value == null) return;
			Point point = pointFromString(value);
			if(lockedDoors.contains(point)){
				lockedDoors.removeElement(point);
				//also unlock the door
				if(activeGame != null){
					Door theDoor = activeGame.getMap().getDoor(point.x, point.y);
					if(theDoor != null)
						lockDoor(theDoor, false);
				}
			}
		}
		// Open and close act on the game's map at once and store nothing here; before setGame they
		// do nothing.
		if(key.equals(OPEN_DOOR_KEY)){
			if(value == null) return;
			Point point = pointFromString(value);
			if(activeGame != null)
				activeGame.openDoor(null, point);
		}
		if(key.equals(CLOSE_DOOR_KEY)){
			if(value == null) return;
			Point point = pointFromString(value);
			if(activeGame != null)
				activeGame.closeDoor(null, point);
		}
		if(key.equals(LOCKED_DOOR_MESSAGE_KEY)) lockedMessage = new String(value);
		if(key.equals(SHOW_LOCKED_MESSAGE_ONCE_KEY)){
			if(value.equalsIgnoreCase("True")) messageOnce = true;
			else messageOnce = false;
		}
		if(key.equals(KEY_LOCATION_KEY)) cardLocation = pointFromString(value);
		// The Door_ index is ignored: the value is passed to LOCK_DOOR_KEY and appended, so
		// loading Door_0 and Door_1 in either order locks the same points.
		if(key.startsWith("Door_"))
			setProperty(LOCK_DOOR_KEY, value);
	}	
	
	/**
	 * Only the card's floor cell counts, not the locked doors; while the card is carried that cell
	 * is (-1, -1).
	 */
	public boolean isLocatedIn(Point point){
		if(point.equals(cardLocation)) return true;
		return false;
	}
	
	public boolean isLocatedIn(int x, int y){
		return isLocatedIn(new Point(x, y));
	}

	public boolean isShownOnMap(){
		return true;
	}
	
}
