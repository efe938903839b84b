package TheGame;

/**
 * Class for describing a map object cell.
 *
 */
public class MapObjectCell {
	private int x;
	private int y;
	private int type;
	/**
	 * The -1 is never seen by callers, because the constructor always assigns destroyedType.
	 */
	private int destroyedType = -1;
	private int hitPoints;
	private boolean destroyed = false;
	private boolean blocksMovement;
	private boolean blocksSight;

	/**
	 * Creates a map object cell.
	 * 
	 * @param initX
	 *            Initial x location of the object cell.
	 * @param initY
	 *            Initial y location of the object cell.
	 * @param initType
	 *            Type of the object cell.
	 * @param initHp
	 *            Initial hit points of the object.
	 * @param hasBlockingMovement
	 *            Does this object block movement.
	 * @param hasBlockingSight
	 *            Is the sight blocked by this object.
	 */
	public MapObjectCell(int initX, int initY, int initType, int initHp,
			boolean hasBlockingMovement, boolean hasBlockingSight) {
		x = initX;
		y = initY;
		type = initType;
		hitPoints = initHp;
		blocksMovement = hasBlockingMovement;
		blocksSight = hasBlockingSight;
		
		// A cell created with zero or negative hit points starts destroyed, and its destroyed type
		// is its own type. Otherwise the destroyed type defaults to the next type number (type 4
		// gives 5) until setDestroyedType overrides it.
		if(hitPoints <= 0) {
			destroyedType = type;
			destroyed = true;
		} else {
			destroyedType = type + 1;
		}
	}

	/**
	 * Gets the x location of the object.
	 * 
	 * @return Object's x location.
	 */
	public int getX() {
		return x;
	}

	/**
	 * Gets the y location of the object.
	 * 
	 * @return Object's y location.
	 */
	public int getY() {
		return y;
	}

	/**
	 * Checks if the object is located in given location.
	 * 
	 * @param checkX
	 *            x location to check from.
	 * @param checkY
	 *            y location to check from.
	 * @return is the object located in given location.
	 */
	public boolean isLocatedIn(int checkX, int checkY) {
		if (x == checkX && y == checkY) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the current type of the object cell.
	 * 
	 * @return the current type of the object cell.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gets the type where the object cell changes when it is destroyed.
	 * 
	 * @return type where the object cell changes when it is destroyed. If the
	 *         object cell is unable to destroy, the type will stay the same.
	 */
	public int getDestroyedType() {
		return destroyedType;
	}

	/**
	 * Sets the type where the object cell changes when it is destroyed.
	 * 
	 * @param initDestroyedType
	 *            Initial destroyed type.
	 */
	public void setDestroyedType(int initDestroyedType) {
		// No check ties this to the current type. Passing the current type makes destruction leave
		// the cell's type unchanged.
		destroyedType = initDestroyedType;
	}

	/**
	 * Gets the current hit points.
	 * 
	 * @return Hit points.
	 */
	public int getHitPoints() {
		return hitPoints;
	}

	/**
	 * Is the object already destroyed.
	 * 
	 * @return is the object already destroyed.
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Sets the destroyed status.
	 * 
	 * @param isDestroyed
	 *            New destroyed status.
	 */
	public void setDestroyed(boolean isDestroyed) {
		// isBlockingMovement and isBlockingSight read only this flag, never the hit points, so a
		// cell at zero hit points keeps blocking until this is set.
		destroyed = isDestroyed;
	}

	/**
	 * Checks whether the object cell is blocking movement. If the object cell
	 * is destroyed, this always returns false.
	 * 
	 * @return Is there anything blocked movement to object cell or through it.
	 */
	public boolean isBlockingMovement() {
		if (destroyed)
			return false;

		return blocksMovement;
	}

	/**
	 * Checks whether the object cell is blocking the sight. If the object is
	 * destroyed, this always returns false.
	 * 
	 * @return Is the sight blocked through object cell by something.
	 */
	public boolean isBlockingSight() {
		if (destroyed)
			return false;

		return blocksSight;
	}

	/**
	 * Applies damage to the hit points of the object. Hit points are only
	 * reduced, by the excess, when the damage exceeds them.
	 * 
	 * @param amount
	 *            Amount of damage to deal.
	 * @return true if the hit points are zero or less afterwards, else false.
	 */
	public boolean applyDamage(int amount) {
		if (amount > hitPoints) {
			hitPoints -= (amount - hitPoints);
		}
		if (hitPoints <= 0) {
			return true;
		}
		return false;
	}

	public void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}

}
