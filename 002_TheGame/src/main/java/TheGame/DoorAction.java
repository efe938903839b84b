package TheGame;

import java.awt.Point;

/**
	An action that causes the opening or closing of a door made of two halves.
 */

public class DoorAction implements GameAction {
	private Point door1;
	private Point door2;
	private boolean open;
	Character actor;

	/**
		Create a new door action for the given actor, with the given door locations and opening or closing status.
	*/
	public DoorAction(Character actor, Point door1, Point door2, boolean open) {
		this.actor = actor;
		// Copies the points so later changes to the caller's Points do not alter the action. The
		// getters also return copies for the same reason.
		this.door1 = new Point(door1);
		this.door2 = new Point(door2);
		this.open = open;
	}

	/**
		Whether the door is being opened or closed.

		@return true if the door is being opened, false if closed.
	*/
	public boolean isOpening() {
		return this.open;
	}

	/**
		The point where the first half of the door is located.
	*/
	public Point getDoor1() {
		return new Point(door1);
	}

	/**
		The point where the second half of the door is located.
	*/
	public Point getDoor2() {
		return new Point(door2);
	}

	public Character getActor() {
		return actor;
	}
}
