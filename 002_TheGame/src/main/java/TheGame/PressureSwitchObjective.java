/*
 * Models a floor area that acts as a pressure plate. On every handled action it totals the weight
 * of living player characters, living monsters and map objects inside an inclusive rectangle, and
 * compares the total with a threshold. When the total rises to the threshold, every "on" target is
 * applied; when it falls below, every "off" target is applied. The triggered flag stops either set
 * from firing again until the other side is crossed. Each target names another objective by id,
 * plus a property key and value that are passed to that objective's setProperty.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class PressureSwitchObjective extends Objective {
    public static final String ADD_ON_TARGET_KEY            = "Add on target";
    public static final String REMOVE_ON_TARGET_AT_KEY      = "Remove on target at";
    public static final String ADD_OFF_TARGET_KEY           = "Add off target";
    public static final String REMOVE_OFF_TARGET_AT_KEY     = "Remove off target at";
    public static final String SHOW_ON_MAP_KEY              = "Show on map";
    public static final String TOP_LEFT_KEY                 = "Top left";
    public static final String BOTTOM_RIGHT_KEY             = "Bottom right";
    public static final String ON_TARGET_KEY                = "On target ";
    public static final String ON_TARGET_KEY_KEY            = "On target key ";
    public static final String ON_TARGET_VALUE_KEY          = "On target value ";
    public static final String OFF_TARGET_KEY               = "Off target ";
    public static final String OFF_TARGET_KEY_KEY           = "Off target key ";
    public static final String OFF_TARGET_VALUE_KEY         = "Off target value ";
    public static final String TRIGGER_THRESHOLD_KEY        = "Trigger threshold";

    private Vector targets = new Vector();
    /**
     * Targets applied when the plate becomes pressed. A target's position in this list is the N
     * used in the "On target N" property keys, so removing one renumbers every target after it.
     */
    private Vector onTargets = new Vector();
    /**
     * Targets applied when the plate is released, numbered the same way in the "Off target N"
     * keys.
     */
    private Vector offTargets = new Vector();
	private boolean showOnMap = true;
	/**
	 * Both corners start at (-1,-1) until set; setGame later reorders them so topLeft holds the
	 * smaller coordinates.
	 */
	private Point topLeft = new Point(-1, -1);
	private Point bottomRight = new Point(-1, -1);
	/**
	 * Remembers whether the weight was at or above the threshold on the previous handled action,
	 * so the target sets fire on transitions rather than on every action.
	 */
	private boolean triggered = false;
	/**
	 * Compared against the summed weight, where a character counts its getSize() and an object
	 * counts ten times its move cost. For example, one object with move cost 6 reaches the default
	 * 60 on its own.
	 */
	private int triggerThreshold = 60;

    /**
     * Fixed keys reported first by getPropertyNames; the add and remove keys act as commands in
     * setProperty, and getProperty returns null for them.
     */
    private String[] properties = {TOP_LEFT_KEY, BOTTOM_RIGHT_KEY, TRIGGER_THRESHOLD_KEY, SHOW_ON_MAP_KEY, 
            ADD_ON_TARGET_KEY, REMOVE_ON_TARGET_AT_KEY, ADD_OFF_TARGET_KEY, REMOVE_OFF_TARGET_AT_KEY};
    
//========================= Objective Methods =============================
    
    public PressureSwitchObjective() {
    }

	/**
	 * Makes any two opposite corners into a proper rectangle, axis by axis. For example, topLeft
	 * (5,2) and bottomRight (1,7) become (1,2) and (5,7). Corners set later through setProperty
	 * are not reordered.
	 */
	public void setGame(Game game) {
	    activeGame = game;
	    
	    // Normalize coordinates accounting for user input that has
	    // incorrect screen coordinates set
	    int minX = Math.min(topLeft.x, bottomRight.x);
	    int minY = Math.min(topLeft.y, bottomRight.y);
	    // minX and minY must be taken before this point, because bottomRight is overwritten here
	    // before topLeft is.
	    bottomRight.x = Math.max(topLeft.x, bottomRight.x);
	    bottomRight.y = Math.max(topLeft.y, bottomRight.y);
	    topLeft.x = minX;
	    topLeft.y = minY;
	}

	/**
	 * The switch draws no sprites of its own and reports size 0.
	 */
	public int getNumberOfSprites() {
	    return 0;
	}
	
	/**
	 * Lists the fixed keys, then three numbered keys for each on target, then three for each off
	 * target. For example, one on target and no off targets gives 8 + 3 = 11 names, ending "On
	 * target 0", "On target key 0", "On target value 0". The id-key-value order per index matters
	 * when the list is replayed into setProperty.
	 */
	public String[] getPropertyNames() {
	    int propertyCount = properties.length + 
	                    (onTargets.size() * 3) +
	                    (offTargets.size() * 3);
	    String[] propertyNames = new String[propertyCount];
	    
	    int i;
	    for (i = 0; i < properties.length; i++) {
	        propertyNames[i] = properties[i];
	    }
	    
	    int index = i;
        for (i = 0; i < onTargets.size(); i++) {
            propertyNames[index++] = ON_TARGET_KEY + i;
            propertyNames[index++] = ON_TARGET_KEY_KEY + i;
            propertyNames[index++] = ON_TARGET_VALUE_KEY + i;
        }

        for (i = 0; i < offTargets.size(); i++) {
            propertyNames[index++] = OFF_TARGET_KEY + i;
            propertyNames[index++] = OFF_TARGET_KEY_KEY + i;
            propertyNames[index++] = OFF_TARGET_VALUE_KEY + i;
        }
	    
	    return propertyNames;
	}
	
	private ObjectiveTarget getOnTarget(String id) {
	    int i;
	    
	    for (i = 0; i < targets.size(); i++) {
	        ObjectiveTarget target = (ObjectiveTarget)onTargets.elementAt(i);
	        
	        if (target.getIndex().equals(id))
	            return target;
	    }
	    
	    return null;
	}

	private ObjectiveTarget getOffTarget(String id) {
	    int i;
	    
	    for (i = 0; i < targets.size(); i++) {
	        ObjectiveTarget target = (ObjectiveTarget)offTargets.elementAt(i);
	        
	        if (target.getIndex().equals(id))
	            return target;
	    }
	    
	    return null;
	}
	
	/**
	 * The Class for each property type. Any key not listed here, including every per-target key,
	 * is edited as a String.
	 */
	public Class getPropertyClass(String key) {
	    if (key.equals(TOP_LEFT_KEY) ||
	        key.equals(BOTTOM_RIGHT_KEY)) {
	        return Point.class;
	    }

	    if (key.equals(TRIGGER_THRESHOLD_KEY))
	        return Integer.class;

	    if (key.equals(SHOW_ON_MAP_KEY))
	        return Boolean.class;

	    return String.class;
	}

	/**
	 * Per-target keys are parsed by cutting at the prefix length minus one, which keeps the
	 * trailing space, and then trimming. For example, "On target key 2" yields " 2" and then index
	 * 2. An index past the end of the list makes elementAt throw, and unknown keys return null.
	 */
	public String getProperty(String key) {
	    if (key.equals(TOP_LEFT_KEY))
	        return Objective.pointToString(topLeft);

	    if (key.equals(BOTTOM_RIGHT_KEY))
	        return Objective.pointToString(bottomRight);

	    if (key.equals(SHOW_ON_MAP_KEY))
	        return String.valueOf(showOnMap);

	    if (key.equals(TRIGGER_THRESHOLD_KEY))
	        return String.valueOf(triggerThreshold);
	    
	    if (key.startsWith(ON_TARGET_KEY_KEY)) {
	        int index = Integer.parseInt(
	                        key.substring(ON_TARGET_KEY_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)onTargets.elementAt(index)).getKey();
	    }
	    
	    if (key.startsWith(ON_TARGET_VALUE_KEY)) {
	        int index = Integer.parseInt(
	                    key.substring(ON_TARGET_VALUE_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)onTargets.elementAt(index)).getValue();
	    }
	    // Tested after the key and value prefixes because "On target key " and "On target value "
	    // keys also start with "On target ".
	    if (key.startsWith(ON_TARGET_KEY)) {
	        int index = Integer.parseInt(
	                            key.substring(ON_TARGET_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)onTargets.elementAt(index)).getIndex();
	    }
	    
	    if (key.startsWith(OFF_TARGET_KEY_KEY)) {
	        int index = Integer.parseInt(
	                        key.substring(OFF_TARGET_KEY_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)offTargets.elementAt(index)).getKey();
	    }
	    
	    if (key.startsWith(OFF_TARGET_VALUE_KEY)) {
	        int index = Integer.parseInt(
	                    key.substring(OFF_TARGET_VALUE_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)offTargets.elementAt(index)).getValue();
	    }
	    // Tested last for the same reason: the off key and value keys also start with this prefix.
	    if (key.startsWith(OFF_TARGET_KEY)) {
	        int index = Integer.parseInt(
	                            key.substring(OFF_TARGET_KEY.length()-1).trim());
	        
	        return ((ObjectiveTarget)offTargets.elementAt(index)).getIndex();
	    }
	    
	    return null;
	}

	/**
	 * Fixed keys do not return, so control falls through the remaining tests, which cannot match
	 * them. A key or value write for an index with no target yet is ignored. An id write for such
	 * an index appends a new target instead. So replaying getPropertyNames in order, with id
	 * before key and value at each index, rebuilds both lists.
	 */
	public void setProperty(String key, String value)
					throws IllegalArgumentException {
	    if (key.equals(TOP_LEFT_KEY)) {
			topLeft = new Point(Objective.pointFromString(value));
	    }

	    if (key.equals(BOTTOM_RIGHT_KEY)) {
			bottomRight = new Point(Objective.pointFromString(value));
	    }

		if (key.equals(SHOW_ON_MAP_KEY)) {
			// Gives true only for "true" in any letter case; any other text gives false.
			showOnMap = new Boolean(value).booleanValue();
		}

	    if (key.equals(TRIGGER_THRESHOLD_KEY))
	        triggerThreshold = Objective.intFromString(value);

	    // The add and remove commands do nothing for a null value. Remove passes the parsed index
	    // straight to removeElementAt, which throws for an index outside the list.
	    if (key.equals(ADD_ON_TARGET_KEY)) {
	        if (value == null)
	            return;
	        
	        String id = value;
	        ObjectiveTarget newTarget = new ObjectiveTarget(id);
	        onTargets.add(newTarget);
	    }

	    if (key.equals(REMOVE_ON_TARGET_AT_KEY)) {
	        if (value == null)
	            return;
	        
	        int index = Objective.intFromString(value);
	        onTargets.removeElementAt(index);
	    }

	    if (key.equals(ADD_OFF_TARGET_KEY)) {
	        if (value == null)
	            return;
	        
	        String id = value;
	        ObjectiveTarget newTarget = new ObjectiveTarget(id);
	        offTargets.add(newTarget);
	    }

	    if (key.equals(REMOVE_OFF_TARGET_AT_KEY)) {
	        if (value == null)
	            return;
	        
	        int index = Objective.intFromString(value);
	        offTargets.removeElementAt(index);
	    }
	    
	    if (key.startsWith(ON_TARGET_KEY_KEY)) {
	        int index = Integer.parseInt(
	                            key.substring(ON_TARGET_KEY_KEY.length()-1).trim());
	        if (onTargets.size() > index)
	            ((ObjectiveTarget)onTargets.elementAt(index)).setKey(value);
	        return;
	    }
	    
	    if (key.startsWith(ON_TARGET_VALUE_KEY)) {
	        int index = Integer.parseInt(
	                        key.substring(ON_TARGET_VALUE_KEY.length()-1).trim());
	        if (onTargets.size() > index)
	            ((ObjectiveTarget)onTargets.elementAt(index)).setValue(value);
	        return;
	    }
	    if (key.startsWith(ON_TARGET_KEY)) {
	        int index = Integer.parseInt(
	                            key.substring(ON_TARGET_KEY.length()-1).trim());
	        // The new target goes to the end of the list, which matches N only when ids are
	        // written in increasing index order.
	        if (onTargets.size() > index)
	            ((ObjectiveTarget)onTargets.elementAt(index)).setIndex(value);
	        else
		        setProperty(ADD_ON_TARGET_KEY, value);
	    }
	    
	    if (key.startsWith(OFF_TARGET_KEY_KEY)) {
	        int index = Integer.parseInt(
	                        key.substring(OFF_TARGET_KEY_KEY.length()-1).trim());
	        if (offTargets.size() > index)
	            ((ObjectiveTarget)offTargets.elementAt(index)).setKey(value);
	        return;
	    }
	    
	    if (key.startsWith(OFF_TARGET_VALUE_KEY)) {
	        int index = Integer.parseInt(
	                    key.substring(OFF_TARGET_VALUE_KEY.length()-1).trim());
	        if (offTargets.size() > index)
	            ((ObjectiveTarget)offTargets.elementAt(index)).setValue(value);
	        return;
	    }
	    if (key.startsWith(OFF_TARGET_KEY)) {
	        int index = Integer.parseInt(
	                            key.substring(OFF_TARGET_KEY.length()-1).trim());
	        // Same fallback as for on targets: a missing index appends a new off target at the
	        // end.
	        if (offTargets.size() > index)
	            ((ObjectiveTarget)offTargets.elementAt(index)).setIndex(value);
	        else
		        setProperty(ADD_OFF_TARGET_KEY, value);
	    }
	}
	
	/**
	 * Always reports completed, and isSuccessful always reports success; the switch has no goal of
	 * its own.
	 */
	public boolean isCompleted() {
	    return true;
	}

	public boolean isSuccessful() {
	    return true;	
	}

	public int getSize() {
	    return 0;
	}

	/**
	 * All four sides are inclusive, and the test assumes setGame has already ordered the corners.
	 */
	public boolean isLocatedIn(Point point) {
		if (point.x >= topLeft.x && point.y >= topLeft.y &&
			point.x <= bottomRight.x && point.y <= bottomRight.y)
			return true;

		return false;
	}

	public boolean isLocatedIn(int x, int y) {
	    return isLocatedIn(new Point(x, y));
	}

	public boolean isDestructible() {
	    return false;	// cannot damage
	}

	public boolean isShownOnMap() {
	    return showOnMap;
	}

	public boolean isUsable() {
	    return false;
	}

	/**
	 * Recomputes the total weight from scratch on every action, whatever its type, then fires at
	 * most one target set. It returns false, so it never claims the action.
	 */
	public boolean handleAction(GameAction action) {
	    int weightOn = 0;
	    int i;
	    
	    // check if any player characters are on top
	    for (i = 0; i < activeGame.getPlayerCharacters().size(); i++) {
	        Character character = activeGame.getPlayerCharacter(i);
	        
	        if (character.isAlive() &&
	                isLocatedIn(character.getLocation())) {
	            weightOn += character.getSize();
	        }
	    }
	    
	    // check if any monsters are on top
	    for (i = 0; i < activeGame.getMonsters().size(); i++) {
	        Character character = activeGame.getMonster(i);
	        
	        if (character.isAlive() &&
	                isLocatedIn(character.getLocation())) {
	            weightOn += character.getSize();
	        }
	    }

	    // check if any objects on top (only count object once
	    // for each part it occupies)
	    int x;
	    int y;
        Vector objectsOnTop = new Vector();
	    
	    // Scans every cell of the rectangle. An object spanning several cells is found once per
	    // cell, so the contains check counts it only once. Negative move costs count as zero.
	    for (x = topLeft.x; x <= bottomRight.x; x++) {
	        for (y = topLeft.y; y <= bottomRight.y; y++) {
	            MapObject object = activeGame.getMap()
	            			.getObjectForPoint(new Point(x, y));
	            
	            if (object != null && !objectsOnTop.contains(object)) {
	                int weight = Math.max(0, object.getCostToMove());
	                
	                weightOn += weight * 10;
	                objectsOnTop.add(object);
	            }
	        }
	    }

	    // check if on and was not on
	    if (weightOn >= triggerThreshold && !triggered) {
	        triggered = true;
	        
	        // Each target is applied inside its own try, so an exception while looking up or
	        // setting one target is printed and the remaining targets still run.
	        for (i = 0; i < onTargets.size(); i++) {
	            try {
	                ObjectiveTarget target = (ObjectiveTarget)onTargets.elementAt(i);
	                
	                Objective objective = activeGame.getObjectiveById(target.getIndex());
	                
	                objective.setProperty(target.getKey(), target.getValue());
	            }
	            catch (Exception e) {
	                System.out.println(e.toString());
	            }
	        }
	    }

	    // check if off and was on
	    if (weightOn < triggerThreshold && triggered) {
	        triggered = false;
	        
	        // Mirrors the on case. With threshold 60, weights of 70, 80 and then 50 fire the on
	        // set once on the first action and the off set on the third.
	        for (i = 0; i < offTargets.size(); i++) {
	            try {
	                ObjectiveTarget target = (ObjectiveTarget)offTargets.elementAt(i);
	                
	                Objective objective = activeGame.getObjectiveById(target.getIndex());
	                
	                objective.setProperty(target.getKey(), target.getValue());
	            }
	            catch (Exception e) {
	                System.out.println(e.toString());
	            }
	        }
	    }
	    
	    return false;
	}

}
