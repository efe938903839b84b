/*
 * Runs one Vipidiot monster that walks from a start point through an ordered list of target points
 * and then to an end point. setProperty fills in the points, type, name and flags. setGame then
 * fills any unset or negative-x points, sets up the VIP and adds it to the game, so it must run
 * after the properties are set. handleAction moves the VIP from target to target as it comes next
 * to each one. The objective succeeds when the VIP reaches the end point with no targets left, and
 * is completed but unsuccessful if the VIP dies first.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

//********************************************************************
public class VipidiotObjective extends Objective {

	/**
	 * The stored type is an index into this array; setProperty maps a name to its index and
	 * getProperty maps the index back to its name.
	 */
	private static final String[] typeNames = { "Professor", "Officer", "Demagogue" };

	/**
	 * A non-traitor VIP says one of these when its last target is reached; getMessage picks one
	 * uniformly, so every entry can appear.
	 */
	private static final String[] messages = { "All right, I have seen enough.",
	                                           "I have seen enough.",
	                                           "Seems good enough.",
	                                           "Fine, this will do.",
	                                           "All right, let's return.",
	                                           "Bored now.",
	                                           "This is acceptable.",
	                                           "Nothing interesting here.",
	                                           "This will not do. No use continuing." };

	/**
	 * Negative coordinates put the VIP off the map once it has arrived, taking it out of play.
	 */
	private static final Point SAFE_POINT = new Point(-10, -10);

	public static final String START_POINT_KEY = "Start point";

	public static final String ADD_POINT_KEY = "Add point";
	public static final String REMOVE_POINT_KEY = "Remove point";

	public static final String END_POINT_KEY = "End point";
	public static final String STARTS_DORMANT_KEY = "Dormant";

	public static final String TRAITOR_KEY = "Traitor";

	public static final String DEATH_MESSAGE_KEY = "Death message";

	public static final String TYPE_KEY = "Type";
	public static final String NAME_KEY = "Name";

	private Vipidiot vip = null;
	private Point startPoint = null;
	private Point endPoint = null;
	/**
	 * Points still to visit, in order; handleAction removes the head as each one is reached, so
	 * the list shrinks during play.
	 */
	private Vector targets = new Vector();
	private boolean startsDormant = false;
	private boolean traitor = false;
	/**
	 * -1 means no type has been chosen; the VIP keeps its randomized identity until both type and
	 * name are set.
	 */
	private int type = -1;
	private String name = null;
	/**
	 * Set only when the VIP reaches the end point; death completes the objective without setting
	 * this.
	 */
	private boolean complete = false;
	/**
	 * Makes sure the death message is sent once, since handleAction keeps running for every action
	 * after the death.
	 */
	private boolean messagedDeath = false;
	/**
	 * $NAME$ is replaced with the VIP's name when the message is sent.
	 */
	private String deathMessage = "$NAME$ has died!";

//--------------------------------------------------------------------
public VipidiotObjective() {
	super();
	vip = new Vipidiot();
	// Gives the VIP a random identity so it can be used even if no type and name are configured.
	vip.randomize();
}

//--------------------------------------------------------------------
public void setGame(Game game) {
	activeGame = game;
	// Only the first player starting point is used, both as the origin of the default start and as
	// the default end.
	MapNode initial = (MapNode)game.getPlayerStartingPoints().elementAt(0);
	Point playerStart = new Point(initial.getPoint());

	// With no configured start, steps from the player start in the direction it faces until a
	// passable cell, so the VIP begins just ahead of the players; random targets are chosen only
	// in this branch.
	if(startPoint == null) {
		Point point = new Point(playerStart);
		int direction = initial.getDirection();
		while(true) {
			game.getMap();
			point = Map.getNeighbor(point, direction);
			if(game.getMap().isPassable(point)) {
				break;
			}
		}
		startPoint = point;
		if(targets.size() < 1) {
			// Math.random is below 1.0, so this gives 1, 2 or 3 targets.
			int targetCount = 1 + (int)(Math.random() * 3.0);
			for(int i = 0;i < targetCount;i++) {
				targets.add(game.getRandomPointForMonster());
			}
		}
	}
	// A negative x asks for a random location; the same rule is applied to each target and to the
	// end point below.
	if(startPoint.x < 0) {
		startPoint = game.getRandomPointForMonster();
	}
	if(targets.size() > 0) {
		for(int i = 0;i < targets.size();i++) {
			Point targetPoint = (Point)targets.elementAt(i);
			if(targetPoint.x < 0) {
				targetPoint = game.getRandomPointForMonster();
				targets.set(i, targetPoint);
			}
		}
	}
	if(endPoint == null) {
		endPoint = new Point(playerStart);
	}
	if(endPoint.x < 0) {
		endPoint = game.getRandomPointForMonster();
	}

	// Both values are needed because vip.set takes the type and the name together.
	if((type >= 0) && (name != null)) {
		vip.set(type, name);
	}

    	vip.setLocation(startPoint);
	// Turns the VIP to face the player start.
	vip.setDirection(Map.getDirection(startPoint, playerStart, 0));
	vip.setTraitor(traitor);
	
	vip.setGame(game);

	vip.setDormant(startsDormant);
	// The VIP heads for the first target, or straight for the end point when there are none.
	if(targets.size() > 0) {
		vip.setTheTarget((Point)targets.elementAt(0));
	} else {
		vip.setTheTarget(endPoint);
	}
	vip.setId("VIP-" + id);
	System.out.println("Vip ID: " + vip.getId());
	game.addMonster(vip);
}

//--------------------------------------------------------------------
/**
 * This method returns the description clip for this objective.
 *
 * @return                          The clip that describes this
 *                                  objective.
 */
public String getDescriptionClip() {
	return vip.getName();
}

//--------------------------------------------------------------------
public boolean isCompleted() {
	if(complete || !vip.isAlive()) {
		return true;
	}
	return false;
}

//--------------------------------------------------------------------
public boolean isSuccessful() {
	return complete;
}

//--------------------------------------------------------------------
public boolean handleAction(GameAction action) {
	// Only actions performed by the VIP itself move it along its route.
	if(action.getActor() == vip) {
		if(targets.size() > 0) {
			Point target = (Point)targets.elementAt(0);
			// A target counts as reached when the VIP is next to it.
			if(Map.isNeighbor(vip.getLocation(), target)) {
				targets.removeElementAt(0);
				if(targets.size() > 0) {
					vip.setTheTarget((Point)targets.elementAt(0));
					// A traitor stays silent at each target; a non-traitor says a fixed line at
					// middle targets and a random line from messages at the last one.
					if(!traitor) {
						activeGame.handleMessage(new Message(vip, getMidMessage()));
					}
				} else {
					vip.setTheTarget(endPoint);
					if(!traitor) {
						activeGame.handleMessage(new Message(vip, getMessage()));
					}
				}
			}
		}
		// Checked after the target step, so reaching the last target while already next to the end
		// point completes in the same action.
		if(Map.isNeighbor(vip.getLocation(), endPoint) && (targets.size() < 1)) {
			// Moving off the map and going dormant takes the VIP out of play without killing it,
			// so isCompleted and isSuccessful both become true.
			vip.setLocation(SAFE_POINT);
			vip.setDormant(true);
			complete = true;
			if(traitor) {
				activeGame.handleMessage(new Message(vip, vip.getName() + " has left the complex."));
			}
		}
	}

	// Checked on every action, not only the VIP's, so the death is reported on the first action
	// after it happens.
	if(!messagedDeath && !vip.isAlive()) {
		String messageString = deathMessage.replaceAll("\\$NAME\\$", vip.getName());
		activeGame.handleMessage(messageString);
		messagedDeath = true;
	}
	return false;
}

//--------------------------------------------------------------------
public String getMidMessage() {
	return vip.getName() + ": \"Hmm...\"";
}

//--------------------------------------------------------------------
public String getMessage() {
	int index = (int)(Math.random() * messages.length);
	return vip.getName() + ": \"" + messages[index] + "\"";
}

//--------------------------------------------------------------------
public String[] getPropertyNames() {
	Vector names = new Vector();
	names.add(START_POINT_KEY);
	names.add(END_POINT_KEY);
	names.add(TYPE_KEY);
	names.add(NAME_KEY);
	names.add(STARTS_DORMANT_KEY);
	names.add(TRAITOR_KEY);
	names.add(DEATH_MESSAGE_KEY);
	names.add(ADD_POINT_KEY);
	names.add(REMOVE_POINT_KEY);
	// One Target_i key for each remaining target, numbered from 0, so the key list changes as
	// targets are added, removed or reached.
	for(int i = 0;i < targets.size();i++) {
		String key = "Target_" + i;
		names.add(key);
	}

	String[] propertyNames = new String[names.size()];
	for(int i = 0;i < names.size();i++) {
		propertyNames[i] = (String)names.elementAt(i);
	}
	return propertyNames;
}

//--------------------------------------------------------------------
public String getProperty(String key) {
	if(key.equals(START_POINT_KEY)) {
		return pointToString(startPoint);
	}
	if(key.equals(END_POINT_KEY)) {
		return pointToString(endPoint);
	}
	if(key.equals(STARTS_DORMANT_KEY)) {
		return String.valueOf(startsDormant);
	}
	if(key.equals(TRAITOR_KEY)) {
		return String.valueOf(traitor);
	}
	if(key.equals(DEATH_MESSAGE_KEY)) {
		return deathMessage;
	}
	if(key.equals(NAME_KEY)) {
		return name;
	}
	// An unset type falls through and returns null.
	if(key.equals(TYPE_KEY) && (type >= 0)) {
		return typeNames[type];
	}

	if(key.startsWith("Target_")) {
		// 7 is the length of the Target_ prefix, so Target_2 gives index 2.
		int index = Integer.parseInt(key.substring(7));
		return pointToString((Point)targets.elementAt(index));
	}

	return null;
}

//--------------------------------------------------------------------
public Class getPropertyClass(String key) {
	// Point-valued keys.
	if(key.equals(START_POINT_KEY)) {
		return Point.class;
	}
	if(key.equals(END_POINT_KEY)) {
		return Point.class;
	}
	if(key.startsWith("Target_")) {
		return Point.class;
	}
	if(key.equals(ADD_POINT_KEY)) {
		return Point.class;
	}
	if(key.equals(REMOVE_POINT_KEY)) {
		return Point.class;
	}
	// Every other key, including the two boolean flags, is edited as a String.
	return String.class;
}

//--------------------------------------------------------------------
public void setProperty(String key, String value) {
	if(key.equals(START_POINT_KEY)) {
		startPoint = pointFromString(value);
	}
	if(key.equals(END_POINT_KEY)) {
		endPoint = pointFromString(value);
	}
	if(key.equals(STARTS_DORMANT_KEY)) {
		// Parsing gives true only for "true" in any case; anything else, null included, gives
		// false.
		startsDormant = (new Boolean(value)).booleanValue();
	}
	if(key.equals(TRAITOR_KEY)) {
		traitor = (new Boolean(value)).booleanValue();
	}
	if(key.equals(DEATH_MESSAGE_KEY)) {
		deathMessage = value;
	}
	if(key.equals(NAME_KEY)) {
		name = value;
	}
	if(key.equals(TYPE_KEY)) {
		// A value that matches no type name leaves the type unchanged.
		for(int i = 0;i < typeNames.length;i++) {
			if(typeNames[i].equals(value)) {
				type = i;
			}
		}
	}

	if(key.startsWith("Target_")) {
		int index = Integer.parseInt(key.substring(7));
		// An index at or past the end appends instead, so Target_5 on a list of two becomes the
		// third target.
		if(targets.size() > index) {
			targets.set(index, pointFromString(value));
		} else {
			targets.add(pointFromString(value));
		}
	}
	if(key.equals(ADD_POINT_KEY) && (value != null)) {
		targets.add(pointFromString(value));
	}
	if(key.equals(REMOVE_POINT_KEY) && (value != null)) {
		Point check = pointFromString(value);
		// Only the first equal point is removed, and the method returns at once.
		for(int i = 0;i < targets.size();i++) {
			if(((Point)targets.elementAt(i)).equals(check)) {
				targets.removeElementAt(i);
				return;
			}
		}
	}

	// Reapplies type and name after each edit, so the VIP shows them as soon as both are known.
	if((name != null) && (type >= 0)) {
		vip.set(type, name);
	}
}

}
