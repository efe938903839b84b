/*
 * Acts as a trigger tied to one map cell. The first time any living player character can see that
 * cell, it goes through each on-target entry and sets that entry's key to its value on the
 * objective found by the entry's id. Entries are edited through setProperty as numbered triples of
 * id, key and value, and getPropertyNames lists three names per entry after the fixed ones.
 * setGame must be called before handleAction, which reads the player characters from the active
 * game. The trigger reports itself completed and successful from the start.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

//********************************************************************
public class VisualTriggerObjective extends Objective {

public static final String ADD_ON_TARGET_KEY = "Add on target";
public static final String REMOVE_ON_TARGET_AT_KEY = "Remove on target at";
public static final String SHOW_ON_MAP_KEY = "Show on map";
/**
 * This prefix also begins the two keys below, so getProperty and setProperty test those two first.
 */
public static final String ON_TARGET_KEY = "On target ";
public static final String ON_TARGET_KEY_KEY = "On target key ";
public static final String ON_TARGET_VALUE_KEY = "On target value ";

private Vector targets = new Vector();
private Vector onTargets = new Vector();
private boolean showOnMap = true;
/**
 * Stays at (-1, -1) until the Location property sets it.
 */
private Point location = new Point(-1, -1);
/**
 * Becomes true on the first sighting and never goes back, so the entries are applied once.
 */
private boolean triggered = false;

/**
 * Fixed editor keys; Location is used as a literal in this class rather than through a constant.
 */
private String[] properties = { "Location",
                                "Show on map",
                                "Add on target",
                                "Remove on target at" };

//--------------------------------------------------------------------
/**
 * This method sets the active Game value for use when this
 * objective is active.
 *
 * @param game The active game.
 */
public void setGame(Game game) {
	activeGame = game;
}

//--------------------------------------------------------------------
/**
 * This method gets the number of sprites used to render this
 * objective.
 *
 * @return The number of sprites.
 */
public int getNumberOfSprites() {
	return 0;
}

//--------------------------------------------------------------------
public String[] getPropertyNames() {
	// Example: with two on-target entries there are 4 + 2 * 3 = 10 names.
	int propertyCount = properties.length + onTargets.size() * 3;
	String[] propertyNames = new String[propertyCount];

	int i;
	for(i = 0;i < properties.length;i++) {
		propertyNames[i] = properties[i];
	}
	int index = i;
	for(i = 0;i < onTargets.size();i++) {
		propertyNames[index++] = ON_TARGET_KEY + i;
		propertyNames[index++] = ON_TARGET_KEY_KEY + i;
		propertyNames[index++] = ON_TARGET_VALUE_KEY + i;
	}
	return propertyNames;
}

//--------------------------------------------------------------------
private ObjectiveTarget getOnTarget(String id) {
	for(int i = 0;i < onTargets.size();i++) {
		ObjectiveTarget target = (ObjectiveTarget)onTargets.elementAt(i);
		if(target.getIndex().equals(id)) {
			return target;
		}
	}
	return null;
}

//--------------------------------------------------------------------
public Class getPropertyClass(String key) {
	if(key.equals(SHOW_ON_MAP_KEY)) {
		return Boolean.class;
	}
	return String.class;
}

//--------------------------------------------------------------------
public String getProperty(String key) {
	if(key.equals("Location")) {
		return pointToString(location);
	}
	if(key.equals(SHOW_ON_MAP_KEY)) {
		return String.valueOf(showOnMap);
	}
	if(key.startsWith(ON_TARGET_KEY_KEY)) {
		// The substring starts one character before the end of the prefix, at its trailing space,
		// and trim removes it; "On target key 3" gives 3.
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_KEY_KEY.length() - 1).trim());
		return ((ObjectiveTarget)onTargets.elementAt(index)).getKey();
	}
	if(key.startsWith(ON_TARGET_VALUE_KEY)) {
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_VALUE_KEY.length() - 1).trim());
		return ((ObjectiveTarget)onTargets.elementAt(index)).getValue();
	}
	// Reached only after the key and value prefixes are ruled out, because those keys also start
	// with this prefix.
	if(key.startsWith(ON_TARGET_KEY)) {
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_KEY.length() - 1).trim());
		return ((ObjectiveTarget)onTargets.elementAt(index)).getIndex();
	}
	return null;
}

//--------------------------------------------------------------------
public void setProperty(String key, String value)
       throws IllegalArgumentException {
	if(key.equals("Location")) {
		location = new Point(pointFromString(value));
	}
	if(key.equals(SHOW_ON_MAP_KEY)) {
		showOnMap = ((new Boolean(value)).booleanValue());
	}
	if(key.equals(ADD_ON_TARGET_KEY)) {
		if(value == null) {
			return;
		}
		String id = value;
		// A new entry starts with only its id; its key and value are filled in by the numbered
		// properties.
		ObjectiveTarget newTarget = new ObjectiveTarget(id);
		onTargets.add(newTarget);
	}
	if(key.equals(REMOVE_ON_TARGET_AT_KEY)) {
		if(value == null) {
			return;
		}
		int index = intFromString(value);
		// Removing an entry shifts later entries down, so their numbered property names change.
		onTargets.removeElementAt(index);
	}
	if(key.startsWith(ON_TARGET_KEY_KEY)) {
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_KEY_KEY.length() - 1).trim());
		// Writes to an index past the end are ignored.
		if(onTargets.size() > index) {
			((ObjectiveTarget)onTargets.elementAt(index)).setKey(value);
		}
		return;
	}
	if(key.startsWith(ON_TARGET_VALUE_KEY)) {
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_VALUE_KEY.length() - 1).trim());
		if(onTargets.size() > index) {
			((ObjectiveTarget)onTargets.elementAt(index)).setValue(value);
		}
		return;
	}
	if(key.startsWith(ON_TARGET_KEY)) {
		int index = Integer.parseInt
		      (key.substring(ON_TARGET_KEY.length() - 1).trim());
		if(onTargets.size() > index) {
			((ObjectiveTarget)onTargets.elementAt(index)).setIndex(value);
		} else {
			// Setting an id for an index past the end adds a new entry at the end instead.
			setProperty(ADD_ON_TARGET_KEY, value);
		}
	}
}

//--------------------------------------------------------------------
public boolean isCompleted() {
	// Returns true whether or not the trigger has fired.
	return true;
}

//--------------------------------------------------------------------
public boolean isSuccessful() {
	return true;
}

//--------------------------------------------------------------------
public int getSize() {
	return 0;
}

//--------------------------------------------------------------------
public boolean isLocatedIn(Point point) {
	return point.equals(location);
}

//--------------------------------------------------------------------
public boolean isLocatedIn(int x, int y) {
	return isLocatedIn(new Point(x, y));
}

//--------------------------------------------------------------------
public boolean isDestructible() {
	return false;
}

//--------------------------------------------------------------------
public boolean isShownOnMap() {
	return showOnMap;
}

//--------------------------------------------------------------------
public boolean isUsable() {
	return false;
}

//--------------------------------------------------------------------
public boolean handleAction(GameAction action) {
	// The loop stops once triggered, so after the first sighting this method does no work.
	for(int i = 0;(i < activeGame.getPlayerCharacters().size()) && !triggered;i++) {
		Character character = activeGame.getPlayerCharacter(i);
		if(character.isAlive()) {
			if(activeGame.isCellVisibleToCharacter(character, location)) {
				triggered = true;
				for(int t = 0;t < onTargets.size();t++) {
					// An exception from one entry is printed, and the remaining entries still run.
					try {
						ObjectiveTarget target = (ObjectiveTarget)onTargets.elementAt(t);
						Objective objective = activeGame.getObjectiveById(target.getIndex());
						objective.setProperty(target.getKey(), target.getValue());
					} catch(Exception ex) {
						System.out.println(ex.toString());
					}
				}
			}
		}
	}
	return false;
}

}
