package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * The Scratcher is a melee monster. It attacks players in neighboring cells, 
 * moves toward players it can see and otherwise wanders randomly.
 * 
 */
public class Scratcher extends Monster {

	private boolean hasMoreActions = false;
	private boolean attacking = false;
	// Seeking flag, set while moving toward a visible player
	private boolean seeking = false;
	private int target = -1; // index of the player to move toward
	
	public Scratcher() {
		location = new Point(0,0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this, location, location );
		maximumActionPoints = 8;
		currentActionPoints = 8;
		maximumHitPoints = 5;
		currentHitPoints = 5;
	}
	
	/**
	 * Priority is melee on an adjacent living player, then one step toward a visible living
	 * player, then a random step. A dead Scratcher keeps returning its last action.
	 */
	public GameAction playAction() {
		// First check for a living player in a neighboring cell to attack
		attacking = false;
		seeking = false;
		target = -1;
		if ( alive ) {
			if (currentActionPoints > 0) {
				// Tries all eight neighbour directions, 0 to 7; the first match sets the facing.
				for (int i=0; i<8; i++) {
					for (int j=0; j<activeGame.getPlayerCharacters().size(); j++ ) {
						if (activeGame.getPlayerCharacter(j).isAlive()) {
							Point cell = activeGame.getPlayerCharacter(j).getLocation();
							if ( cell.equals(activeGame.getMap().getNeighbor(location, i)) ) {
								direction = i;
								lastAction = new MeleeAction(this, activeGame.getPlayerCharacter(j));
								attacking = true;
								return lastAction;
							} else {
								attacking = false;
							}
						} else {
							attacking = false;
						}
					}
				}
				// Else is there an enemy to move toward?
				if (!attacking) {
					for (int i=0; i<activeGame.getPlayerCharacters().size(); i++ ) {
						if (activeGame.getMap().hasLineOfSight(location, activeGame.getPlayerCharacter(i).getLocation())) {
							if (activeGame.getPlayerCharacter(i).isAlive()) {
								seeking = true;
								target = i;
								break;
							}
						}
					}
					if (target > -1) {
						Vector path = activeGame.getMap().findShortestPath(this, activeGame.getPlayerCharacter(target).getLocation(), false );
						// Element 0 is taken as the current cell, so at least two nodes are needed
						// for a next step. Otherwise it falls back to wandering.
						if (path.size()>=2) {
							Point cell = ((MapNode)path.elementAt(1)).getPoint();
							direction = Map.getDirection(location, cell, direction);
							lastAction = new MoveAction(this, new Point(location), new Point(cell));
							return lastAction;
						} else {
							seeking = false;
							target = -1;
						}
					}
				}
				// Else pick nearby random position to move to
				if (!attacking && !seeking) {
					int x;
					int y;
					do {
						x = location.x;
						y = location.y;
						// Each axis moves by -1, 0 or 1, since the random value truncates to 0..2.
						// Staying in place is possible.
						x = x + (int)(Math.random()*3) - 1;
						y = y + (int)(Math.random()*3) - 1;
					} while ( !activeGame.getMap().isPassable(x,y));
					lastAction = new MoveAction(this,new Point(location), new Point(x,y));
				}
			} else {
				// Actionpoints empty, return do nothing move
				hasMoreActions = false;
				lastAction = new MoveAction(this, new Point(location), new Point(location) );
			}
		}
		return lastAction;
	}
	
	public GameAction getLastAction() {
		return lastAction;
	}
	
	public int getMeleeAbility() {
		return 3;
	}
	
	public int getMeleeCost() {
		return 4;
	}
	
	/**
	 * Clears the per-turn flags along with refilling the points.
	 */
	public void resetActionsPoints() {
		attacking = false;
		seeking = false;
		target = -1;
		currentActionPoints = maximumActionPoints;
	}
	
	public boolean hasMoreActions() {
		if (currentActionPoints > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Applies damage to this monster.
	 * @param damage Integer number of points to deduct from hit point total.
	 */
	public boolean applyDamage( int damage ) {
		currentHitPoints -= damage;
		lastAction = new MoveAction(this,location, location);
		if (currentHitPoints <= 0) {
			alive = false;
			lastAction = new DeadAction(this,new Point(location));
			// Immediately no more actions				
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}
	
	public int getSize() {
		return 35;
	}
}
