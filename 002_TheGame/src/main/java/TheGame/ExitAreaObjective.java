/*
 * Defines a rectangular exit area from two corner properties and reports completion when every
 * living player character stands inside it; dead characters count as done. setProperty normalizes
 * the corners once both have an x above -1, so topLeft holds the minimums and bottomRight the
 * maximums. isCompleted and isLocatedIn recompute the bounds anyway. The area is shown on the map
 * but takes no damage and ignores actions, and setGame must be called before isCompleted.
 */
package TheGame;

import java.awt.Point;

/**
	An in-game objective to have all living player characters reach the exit area.

 */

public class ExitAreaObjective extends Objective {
	/**
		The game that contains this objective.
	*/
	protected Game activeGame;

	/**
	 * An x of -1 marks a corner that has not been set yet.
	 */
	private Point topLeft = new Point(-1, -1);
	private Point bottomRight = new Point(-1, -1);
	private boolean returned = false;
	public static final String TOP_LEFT_KEY = "Top left";
	public static final String BOTTOM_RIGHT_KEY = "Bottom right";
	public static final String[] propertyNames = { TOP_LEFT_KEY, BOTTOM_RIGHT_KEY };

	public void setGame(Game game) {
		this.activeGame = game;
	}

	public int getNumberOfSprites() {
		return 0;
	}

	public Sprite getSprite(int spriteNumber, int frame) {
		return null;
	}

	public String[] getPropertyNames() {
		return propertyNames;
	}

	public Class getPropertyClass(String propertyName) {
		if (propertyName.equals(TOP_LEFT_KEY)) {
			return Point.class;
		}
		if (propertyName.equals(BOTTOM_RIGHT_KEY)) {
			return Point.class;
		}
		return String.class;
	}

	public String getProperty(String key) {
		if (key.equals(TOP_LEFT_KEY)) {
			return Objective.pointToString(topLeft);
		}
		if (key.equals(BOTTOM_RIGHT_KEY)) {
			return Objective.pointToString(bottomRight);
		}
		return null;
	}

	public void setProperty(String key, String value) throws IllegalArgumentException {
		if (key.equals(TOP_LEFT_KEY)) {
			this.topLeft = Objective.pointFromString(value);
		}
		if (key.equals(BOTTOM_RIGHT_KEY)) {
			this.bottomRight = Objective.pointFromString(value);
		}

		// Normalizes only once both corners are set; for example, corners (10,2) and (4,8) become
		// (4,2) and (10,8).
		if (this.topLeft.x > -1 && this.bottomRight.x > -1) {
			int minX = Math.min(this.topLeft.x, this.bottomRight.x);
			int minY = Math.min(this.topLeft.y, this.bottomRight.y);
			int maxX = Math.max(this.topLeft.x, this.bottomRight.x);
			int maxY = Math.max(this.topLeft.y, this.bottomRight.y);
			this.topLeft.x = minX;
			this.topLeft.y = minY;
			this.bottomRight.x = maxX;
			this.bottomRight.y = maxY;
		}
	}

	public boolean isCompleted() {
		// Starts true and is combined per character with AND, so with no player characters the
		// objective is complete.
		returned = true;
		int minX = Math.min(this.topLeft.x, this.bottomRight.x);
		int minY = Math.min(this.topLeft.y, this.bottomRight.y);
		int maxX = Math.max(this.topLeft.x, this.bottomRight.x);
		int maxY = Math.max(this.topLeft.y, this.bottomRight.y);

		for (int i = 0; i < activeGame.getPlayerCharacters().size(); i++) {
			Character character = activeGame.getPlayerCharacter(i);
			boolean characterReturned = false;
			if (character.isAlive()) {
				// The bounds check repeats once per starting point without using j, and one
				// passing check is enough; if the game has no starting points, a living character
				// is never counted as inside.
				for (int j = 0; j < activeGame.getPlayerStartingPoints().size(); j++) {
					Point location = character.getLocation();
					if (location.x >= minX && location.x <= maxX && location.y >= minY && location.y <= maxY) {
						characterReturned = true;
					}
				}
			}
			else {
				characterReturned = true;
			}
			returned = returned && characterReturned;
		}

		return returned;
	}

	public boolean isLocatedIn(Point point) {
		return this.isLocatedIn(point.x, point.y);
	}

	public boolean isLocatedIn(int x, int y) {
		int minX = Math.min(this.topLeft.x, this.bottomRight.x);
		int minY = Math.min(this.topLeft.y, this.bottomRight.y);
		int maxX = Math.max(this.topLeft.x, this.bottomRight.x);
		int maxY = Math.max(this.topLeft.y, this.bottomRight.y);
		// Edges are inclusive: corners (4,2) and (10,8) contain x 4 to 10 and y 2 to 8.
		return (x >= minX && x <= maxX && y >= minY && y <= maxY);
	}

	public boolean isDestructible() {
		return false;
	}

	public boolean isShownOnMap() {
		return true;
	}

	public boolean handleDamage(Point attackLocation, int damage) {
		return false;
	}

	public boolean handleAction(GameAction action) {
		return false;
	}

}
