/*
 * A mission objective to find and arrest a vip. The vip is placed near the entrance and sent
 * through a list of waypoints to an end point. It finishes when the vip reaches the end point or
 * dies, and succeeds only if the vip had been arrested first. setGame must run before
 * handleAction, since it stores activeGame, places the vip and resolves random points. An editor
 * configures it through string-keyed properties. handleAction runs on every action: it announces
 * when the vip is first seen, arrests it when a player character is next to it, advances its
 * waypoints, and reports its death once.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class VipidiotArrestObjective extends Objective {
	private static final String[] typeNames = {"Professor", "Officer", "Demagogue"};
	
	private static final String[] messages = {"All right, I have seen enough.", "I have seen enough.", "Seems good enough.",
											  "Fine, this will do.", "All right, let's return.", "Bored now.", "This is acceptable.",
											  "Nothing interesting here.", "This will not do. No use continuing." };
	/**
	 * Off-map cell where the vip is parked once it has left.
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
	private Vipidiot	vip = null;
	private Point		startPoint = null;
	private Point		endPoint = null;
	/**
	 * Waypoints in order; the first element is always the vip's current route target.
	 */
	private Vector		targets = new Vector();
	private boolean		startsDormant = false;
	private boolean		traitor = true;
	private boolean		seen = false;
	private boolean		arrested = false;
	private boolean		captured = false;
	private int			type = -1;
	private String		name = null;
	private boolean		complete = false;
	private boolean		messagedDeath = false;
	/**
	 * "$NAME$" is replaced with the vip's name when its death is announced.
	 */
	private String		deathMessage = "$NAME$ has died!";

public VipidiotArrestObjective() {
	// Gives a random identity; setGame and setProperty replace it only when both type and name are
	// configured.
	vip = new Vipidiot();
	vip.randomize();
}

public void setGame(Game game) {
	activeGame = game;
	// The first player starting point serves as the entrance.
	MapNode entrance = (MapNode) game.getPlayerStartingPoints().elementAt(0);
	Point entrancePoint = new Point(entrance.getPoint());
	if (startPoint == null) {
		Point p = new Point(entrancePoint);
		int dir = entrance.getDirection();
		// Steps outward cell by cell along the entrance's facing and takes the first passable
		// cell.
		while (true) {
			p = Map.getNeighbor(p, dir);
			if (game.getMap().isPassable(p)) break;
		}
		startPoint = p;
		if (targets.size() < 1) {
			// 1 + (int)(random*3) gives one, two or three random waypoints; these are added only
			// when no start point and no waypoints were configured.
			int numPoints = 1 + (int) (Math.random() * 3.0);
			for (int i = 0; i < numPoints; i++) targets.add(game.getRandomPointForMonster());
		}
	}
	// A negative x marks a point to be chosen at random; the same rule is applied to the start
	// point, each waypoint and the end point.
	if (startPoint.x < 0) startPoint = game.getRandomPointForMonster();
	if (targets.size() > 0) {
		for (int i = 0; i < targets.size(); i++) {
			Point p = (Point) targets.elementAt(i);
			if (p.x < 0) {
				p = game.getRandomPointForMonster();
				targets.set(i, p);
			}
		}
	}
	if (endPoint == null) endPoint = new Point(entrancePoint);
	if (endPoint.x < 0) endPoint = game.getRandomPointForMonster();
	if (type >= 0 && name != null) vip.set(type, name);
	vip.setLocation(startPoint);
	// The vip starts facing the entrance.
	vip.setDirection(Map.getDirection(startPoint, entrancePoint, 0));
	vip.setTraitor(traitor);
	vip.setGame(game);
	vip.setDormant(startsDormant);
	if (targets.size() > 0) vip.setTheTarget((Point) targets.elementAt(0)); else vip.setTheTarget(endPoint);
	vip.setId("VIP-" + this.id);
	System.out.println("Vip ID: " + vip.getId());
	game.addMonster(vip);
}

/**
 * Name of the vip to arrest.
 */
public String getDescriptionClip() {
	return vip.getName();
}

public boolean isCompleted() {
	// Done once the vip has left through the end point or is no longer alive.
	if (complete) return true; else if (vip.isAlive()) return false;
	return true;
}

public boolean isSuccessful() {
	return captured;
}

public boolean handleAction(GameAction ga) {
	// arrest
	if (!seen) {
		// The loop stops at the first player character who sees the vip; the message casts that
		// character to Marine to get its rank.
		for (int i = 0; i < activeGame.getPlayerCharacters().size() && !seen; i++) {
			Character check = activeGame.getPlayerCharacter(i);
			if (check.isAlive() && activeGame.isCellVisibleToCharacter(check, vip.getLocation())) {
				seen = true;
				String message = Marine.ranks[((Marine) check).getRank()] + " " + check.getName() + " has spotted " + vip.getName() + "!";
				message += "\nWalk up to him to make the arrest."; 
				activeGame.handleMessage(new Message(check, message));
			}
		}
	}
	// Any living player character adjacent to the living vip arrests it. The vip turns loyal, its waypoints are
	// dropped, and player start 0 becomes the destination.
	for (int i = 0; i < activeGame.getPlayerCharacters().size() && !arrested; i++) {
		Character check = activeGame.getPlayerCharacter(i);
		if (check.isAlive() && vip.isAlive() && activeGame.getMap().isNeighbor(check.getLocation(), vip.getLocation())) {
			arrested = true;
			vip.setTraitor(false);
			endPoint = activeGame.getPlayerStartingPoint(0);
			targets.clear();
			vip.setTheTarget(endPoint);
			String message = Marine.ranks[((Marine) check).getRank()] + " " + check.getName() + " has arrested " + vip.getName() + ".";
			message += "\nNow escort him back to the base.";
			activeGame.handleMessage(new Message(check, message));
		}
	}
	// progress of the vip along its route
	if (ga.getActor() == vip) {
		// if the vip has a target and is at that target, remove the target.
		if (targets.size() > 0) {
			// A waypoint counts as reached once the vip is next to it, and the next waypoint, or
			// the end point, becomes its route target.
			Point p = (Point) targets.elementAt(0);
			if (activeGame.getMap().isNeighbor(vip.getLocation(), p)) {
				targets.removeElementAt(0);
				if (targets.size() > 0) vip.setTheTarget((Point) targets.elementAt(0)); else vip.setTheTarget(endPoint);
			}
		}
		// Leaving needs every waypoint used up and the vip next to the end point; it is then
		// parked dormant at SAFE_POINT.
		if (activeGame.getMap().isNeighbor(vip.getLocation(), endPoint) && targets.size() < 1) {
			vip.setLocation(SAFE_POINT);
			vip.setDormant(true);
			complete = true;
			if (arrested) captured = true;
			if (!arrested) {
				activeGame.handleMessage(new Message(vip, vip.getName() + " has escaped!"));
			} else {
				activeGame.handleMessage(new Message(vip, vip.getName() + " has been brought to justice."));
			}
		}
	}
	if (!messagedDeath && !vip.isAlive()) {
		// Dollar signs are escaped because replaceAll takes a regex; for example, "$NAME$ has
		// died!" becomes "Doctor West has died!".
		String messageString = deathMessage.replaceAll("\\$NAME\\$", vip.getName());
		activeGame.handleMessage(messageString);
		messagedDeath = true;
	}
	// Always returns false.
	return false;
}

public String getMidMessage() {
	return vip.getName() + ": \"Hmm...\"";
}

public String getMessage() {
	return vip.getName() + ": \"" + messages[(int) (Math.random() * messages.length)] + "\"";
}


public String[] getPropertyNames() {
	Vector keys = new Vector();
	keys.add(START_POINT_KEY);
	keys.add(END_POINT_KEY);
	keys.add(TYPE_KEY);
	keys.add(NAME_KEY);
	keys.add(STARTS_DORMANT_KEY);
	keys.add(TRAITOR_KEY);
	keys.add(DEATH_MESSAGE_KEY);
	keys.add(ADD_POINT_KEY);
	keys.add(REMOVE_POINT_KEY);
	// One "Target_i" key per waypoint, with i counting from 0.
	for (int i = 0; i < targets.size(); i++) keys.add("Target_" + i);
	String[] keyArray = new String[keys.size()];
	for (int i = 0; i < keys.size(); i++) keyArray[i] = (String) keys.elementAt(i);
	return keyArray;
}

public String getProperty(String key) {
	if (key.equals(START_POINT_KEY)) return pointToString(startPoint);
	if (key.equals(END_POINT_KEY)) return pointToString(endPoint);
	if (key.equals(STARTS_DORMANT_KEY)) return String.valueOf(startsDormant);
	if (key.equals(TRAITOR_KEY)) return String.valueOf(traitor);
	if (key.equals(DEATH_MESSAGE_KEY)) return deathMessage;
	if (key.equals(NAME_KEY)) return name;
	// Type is reported only once it has been set; otherwise this falls through to null.
	if (key.equals(TYPE_KEY) && type >= 0) return typeNames[type];
	if (key.startsWith("Target_")) {
		// The index is the text after the seven characters of "Target_", so "Target_2" gives 2.
		int index = Integer.parseInt(key.substring(7));
		return pointToString((Point)targets.elementAt(index));
	}
	return null;
}

public Class getPropertyClass(String key) {
	if (key.equals(START_POINT_KEY)) return Point.class;
	if (key.equals(END_POINT_KEY)) return Point.class;
	if (key.startsWith("Target_")) return Point.class;
	if (key.equals(ADD_POINT_KEY)) return Point.class;
	if (key.equals(REMOVE_POINT_KEY)) return Point.class;
	return String.class;
}

public void setProperty(String key, String value) {
	if (key.equals(START_POINT_KEY)) startPoint = pointFromString(value);
	if (key.equals(END_POINT_KEY)) endPoint = pointFromString(value);
	// Boolean(String) is true only for "true", ignoring case; any other value gives false.
	if (key.equals(STARTS_DORMANT_KEY)) startsDormant = new Boolean(value).booleanValue();
	if (key.equals(TRAITOR_KEY)) traitor = new Boolean(value).booleanValue();
	if (key.equals(DEATH_MESSAGE_KEY)) {
		deathMessage = value;
	}
	if (key.equals(NAME_KEY)) {
		name = value;
	}
	if (key.equals(TYPE_KEY)) {
		// An unknown type name leaves type unchanged.
		for (int i = 0; i < typeNames.length; i++) {
			if (typeNames[i].equals(value)) type = i;
		}
	}
	if (key.startsWith("Target_")) {
		int index = Integer.parseInt(key.substring(7));
		// An index past the end appends instead: with two waypoints, "Target_5" adds a third at
		// index 2.
		if (targets.size() > index) targets.set(index, pointFromString(value)); else targets.add(pointFromString(value));
	}
	if (key.equals(ADD_POINT_KEY) && value != null) {
		targets.add(pointFromString(value));
	}
	if (key.equals(REMOVE_POINT_KEY) && value != null) {
		Point remove = pointFromString(value);
		// Removes only the first waypoint equal to the given point, then returns at once, skipping
		// the vip update below.
		for (int i = 0; i < targets.size(); i++) {
			Point p = (Point) targets.elementAt(i);
			if (p.equals(remove)) {
				targets.removeElementAt(i);
				return;
			}
		}
	}
	// Sends the configured identity to the vip after each change, once both parts are known.
	if (name != null && type >= 0) vip.set(type, name);
}

}
