/*
 * Models an item that must be picked up and held: the objective counts as completed while a
 * character carries it. The item lies at a set point, or at a random spawn point when left as
 * "Random". It is hidden until a living player character can see its cell. A Marine picks it up by
 * moving onto it or by using it from a neighbouring cell, and it drops at its holder's location
 * once the holder dies.
 */
package TheGame;

import java.awt.Point;

public class RecoverObjective extends Objective {
    public static final String[] spotMessages = {
	"found", "located", "spotted", "discovered"};
	
    protected Game activeGame;
    /**
     * (-1,-1) marks a random spawn point chosen in setGame; getProperty reports it as "Random".
     */
    private Point location = new Point(-1, -1); // default is random location
    private Sprite sprite;
    /**
     * Starts true, but setGame resets it to false, so the item stays undrawn until a player
     * character sees its cell.
     */
    private boolean seen = true;
    private boolean carried = false;
    private Character holder = null;
    private boolean visibleOnMap = true;
    private String objectName = "Brain.png";
    private String description = "cybernetically preserved brain";
    public static final String IS_SHOWN_ON_MAP_KEY  = "Show on map";
    public static final String DESCRIPTION_KEY = "Description";

    private String[] propertyNames = {"Location", DESCRIPTION_KEY, "Object", IS_SHOWN_ON_MAP_KEY};

//========================= Objective Methods =============================
    
    public RecoverObjective() {
		sprite = new RecoverObjectiveSprite();
    }

    public void setGame(Game game) {
		this.activeGame = game;
		seen = false;	// cannot see item until spotted by party member

		// Only x is tested for the random marker.
		if (location.x == -1)
			location = activeGame.getRandomPointForMonster();
    }

    /**
     * The sprite is drawn only while the item lies on the ground and has been seen.
     */
    public int getNumberOfSprites() {
		if (!carried && seen)
			return 1;

		return 0;
    }
	
    public Sprite getSprite(int x, int y) {
		return sprite;
    }

    public String[] getPropertyNames() {
		return propertyNames;
    }

    public String getProperty(String key) {
		if (key.equals("Location")) {
			if (location.x == -1 && location.y == -1)
				return "Random";

			return Objective.pointToString(location);
		}

		if (key.equals(DESCRIPTION_KEY))
			return description;

		if (key.equals("Object"))
			return objectName;

		if (key.equals(IS_SHOWN_ON_MAP_KEY)) {
			if (visibleOnMap)
				return "True";

			return "False";
		}

		return null;
    }

		public void setProperty(String key, String value)
			throws IllegalArgumentException {
			if (key.equals("Location")) {
				if (value.equalsIgnoreCase("Random"))
					setLocation(-1, -1);
				else
					setLocation(Objective.pointFromString(value));
			}

			if (key.equals(DESCRIPTION_KEY))
				description = value;

			// If the sprite cannot be built from the named image, the error is printed and both
			// the name and the sprite revert to the default brain image.
			if (key.equals("Object")) {
				objectName = new String(value);
				try { sprite = new RecoverObjectiveSprite(objectName, 
										48, 48); }
				catch (Exception e) {
					System.out.println(e.toString());
					objectName = "Brain.png";
					sprite = new RecoverObjectiveSprite();
				}
			}

			if (key.equals(IS_SHOWN_ON_MAP_KEY)) {
				// Only "True" in any letter case turns map display on; any other text turns it
				// off.
				if (value.equalsIgnoreCase("True"))
					visibleOnMap = true;
				else
					visibleOnMap = false;
			}
	    }
	
	public void setLocation(Point point) {
		location = point;
	}
	
	public void setLocation(int x, int y) {
		setLocation(new Point(x, y));
	}
    
    public String getDescriptionClip() {
		return description;
    }
    
    /**
     * Completed means currently carried. If the holder has died, the item is dropped at the
     * holder's location first, so completion reverts to false.
     */
    public boolean isCompleted() {
		// drop the objective where its holder went down
		if (carried && !holder.isAlive()) {
		    carried = false;
		    location = holder.getLocation();
		    holder = null;
		}

		return carried;
    }

    public boolean isLocatedIn(Point point) {
		if (location.x == point.x && location.y == point.y)
			return true;

		return false;
    }

    public boolean isLocatedIn(int x, int y) {
		if (location.x == x && location.y == y)
			return true;

		return false;
    }

    public boolean isPrimary() {
		return true;
    }
	
    public boolean isDestructible() {
		return false;
    }

    /**
     * Shown when map display is on or the item has been seen, but never while it is carried.
     */
    public boolean isShownOnMap() {
		if (visibleOnMap || seen)
			if (!carried)	// not displayed on map when it is being carried
				return true;

		return false;
    }

    public boolean handleDamage(Point point, int damage) {
		return false;
    }

    /**
     * Only a Marine's action taken while the item is on the ground can reveal it or pick it up.
     */
    public boolean handleAction(GameAction action) {
		Character character = action.getActor();

		if (!carried && character instanceof Marine) {
			// object is marked as visible on map when any party member
			// of player side is able to see object
			if (!seen) {
				int i;
			
				// Stops at the first living player character that can see the cell. seen is set
				// even if that character is not a Marine, but only a Marine produces the spotting
				// message.
				for (i = 0; i < activeGame.getPlayerCharacters().size() && !seen; i++) {
					Character check = activeGame.getPlayerCharacter(i);
				
					if (check.isAlive() && activeGame.isCellVisibleToCharacter(check, location)) {
						seen = true;
			    
						if (check instanceof Marine) {
							String message = Marine.ranks[((Marine)check).getRank()] + " " + 
							check.getName() + " has " + spotMessages[(int)(Math.random() * 
							spotMessages.length)] + " the " + description;
				    
							activeGame.setMapChanged();
				    
							activeGame.handleMessage(new Message(check, message));
						}
					}
				}
			}

			// Moving onto the item's cell picks it up directly.
			if (action instanceof MoveAction &&
				isLocatedIn(((MoveAction)action).getEndPoint())) {
				carried = true;
				holder = character;
				return true;	// handled object action
			}
	    
			if (action instanceof UseAction) {
				Point point = ((UseAction)action).getPoint();

				// A use aimed at the item's cell picks it up only from a neighbouring cell, and
				// marks the use as consumed.
				if (isLocatedIn(point) &&
					Map.isNeighbor(location, character.getLocation())) {
					((UseAction)action).setConsumed(true);
					carried = true;
					holder = character;
					return true;	// handled object action
				}
			}
		}

		// drop the objective where its holder went down
		if (carried && !holder.isAlive()) {
		    carried = false;
		    location = holder.getLocation();
		    holder = null;
		}

		return false;
    }

    public boolean isUsable() {
		return true;
    }
}
