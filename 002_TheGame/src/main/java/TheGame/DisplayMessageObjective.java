/*
 * Shows a one-time message the first time a player character's move leaves it able to see a
 * configured cell. The location, text and annoying flag are set through string properties, and the
 * location is converted with Objective's point helpers. handleAction watches MoveActions, sends a
 * Message to the game and then sets triggered so it never fires again. The objective always
 * reports itself completed.
 */
package TheGame;

import java.awt.Point;

/**
	An objective to display a message when a player character moves and can see a specified location.
 */

public class DisplayMessageObjective extends Objective {
	public static final String MESSAGE_KEY = "Message";
	public static final String ANNOYING_KEY = "Annoying";
	public static final String[] properties = { "Location", MESSAGE_KEY, ANNOYING_KEY };

	private boolean triggered = false;
	/**
	 * Stays (-1, -1) until the Location property is set; isLocatedIn compares against it exactly.
	 */
	private Point location = new Point(-1, -1);
	private String message = "It's a trap!";
	private boolean annoying = false;

	public void setGame(Game activeGame) {
		this.activeGame = activeGame;
	}

	public int getNumberOfSprites() {
		return 0;
	}

	public Sprite getSprite(int spriteNumber, int frame) {
		return null;
	}

	public String[] getPropertyNames() {
		return properties;
	}

	public Class getPropertyClass(String propertyName) {
		if (propertyName.equals("Location")) {
			return Point.class;
		}
		return String.class;
	}

	public String getProperty(String key) {
		if (key.equals("Location")) {
			return Objective.pointToString(location);
		}
		if (key.equals(MESSAGE_KEY)) {
			return message;
		}
		if (key.equals(ANNOYING_KEY)) {
			return String.valueOf(annoying);
		}
		return null;
	}

	public void setProperty(String key, String value) throws IllegalArgumentException {
		if (key.equals("Location")) {
			this.location = Objective.pointFromString(value);
		}
		// A null value leaves the current message or flag unchanged; Location has no such check
		// and passes its value straight to pointFromString.
		if (key.equals(MESSAGE_KEY) && value != null) {
			this.message = value;
		}
		if (key.equals(ANNOYING_KEY) && value != null) {
			// Any text other than a case-insensitive "true" yields false.
			this.annoying = Boolean.valueOf(value).booleanValue();
		}
	}

	public boolean isCompleted() {
		return true;
	}

	public int getSize() {
		return 0;
	}

	public boolean isLocatedIn(Point point) {
		return this.location.equals(point);
	}

	public boolean isLocatedIn(int x, int y) {
		return this.isLocatedIn(new Point(x, y));
	}

	public boolean isDestructible() {
		return false;
	}

	public boolean isShownOnMap() {
		return false;
	}

	public boolean handleDamage(Point attackLocation, int damage) {
		return false;
	}

	public boolean handleAction(GameAction action) {
		if (action instanceof MoveAction && !triggered) {
			MoveAction mAction = (MoveAction) action;
			if (activeGame.isPlayerCharacter(mAction.getActor()) && activeGame.isCellVisibleToCharacter(mAction.getActor(), this.location)) {
				// Turn escaped "\n" sequences in the stored text into real line breaks
				String messageString = this.message.replaceAll("\\\\n", "\n");
				Message theMessage = new Message(mAction.getActor(), messageString);
				theMessage.setAnnoying(this.annoying);
				activeGame.handleMessage(theMessage);
				// Set only after the message is sent, so later moves are ignored even while the
				// cell stays in view.
				triggered = true;
			}
		}
		// Returns false even when the message fires.
		return false;
	}

}
