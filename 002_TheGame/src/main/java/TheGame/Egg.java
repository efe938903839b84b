/*
 * A one-hit-point monster that stays put. playAction always returns its last action; setLocation
 * resets that to waiting at the new point, and any damage replaces it with a dead action.
 */
package TheGame;

import java.awt.Point;

/**
	An egg.  It never moves and is destroyed by any damage.
 */

public class Egg extends Monster {
	public Egg() {
		location = new Point(0, 0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this, location, location);
		maximumActionPoints = 1;
		currentActionPoints = 1;
		maximumHitPoints = 1;
		currentHitPoints = 1;
	}

	public GameAction playAction() {
		return lastAction;
	}

	public void setLocation(Point point) {
		location = new Point(point);
		lastAction = new WaitAction(this, location);
	}

	public boolean applyDamage(int damage) {
		// Any damage amount, including zero, kills it; the return value false reports that it is
		// no longer alive.
		alive = false;
		lastAction = new DeadAction(this, location);
		return alive;
	}

	public boolean isAlive() {
		return alive;
	}

	public int getCurrentActionPoints() {
		return 1;
	}

	public int getMeleeAbility() {
		return -10;
	}

	public int getSize() {
		return 20;
	}
}
