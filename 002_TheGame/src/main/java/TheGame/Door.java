package TheGame;

/**
 * One half of a door, standing in one map cell. The direction (0 north, clockwise) points at the
 * cell that holds the other half.
 */
public class Door {
	private int x;
	private int y;
	private int direction;
	private boolean open = false;
	private boolean locked = false;

	public Door(int x, int y, int direction) {
		this.x = x;
		this.y = y;
		this.direction = direction;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getDirection() {
		return direction;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isClosed() {
		return !open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocatedIn(int x, int y) {
		return this.x == x && this.y == y;
	}
}
