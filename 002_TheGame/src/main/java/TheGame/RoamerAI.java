package TheGame;

import java.awt.Point;

public class RoamerAI {
	
	private int i;
	
	public static GameAction roam(Character c, double turnProbability) {
		
		Game game = c.getGame();
		Point loc = c.getLocation();
		int dir = c.getDirection();
		Point dest = new Point(loc);
		boolean changeDirection = true;
		GameAction chosen = new MoveAction(c, loc, loc);
		
		// See if the current direction is blocked
		Point tempPt = Map.getNeighbor(loc, dir);
		// Keeps straight only if the next cell is passable and free and a random draw beats
		// turnProbability. With 0.2 it turns about one time in five even when the path is open.
		if(game.getMap().isPassable(tempPt) &&
				Math.random() > turnProbability &&
				!game.getMap().isBlockedByInhabitant(tempPt,
				100 - c.getSize(), false)) {
			// If the current direction is open then roam in that direction
			dest = Map.getNeighbor(loc, dir);
		} else {
			// Otherwise pick an open direction at random
			int attempts = 0;
			boolean cont = false;
			do {
				// Each offset is -1, 0 or 1, so dest may equal loc.
				dest.x = loc.x + (int)(Math.random()*3) - 1;
				dest.y = loc.y + (int)(Math.random()*3) - 1;
				// Check to see if the path selected at random is valid
				if(game.getMap().isPassable(dest) &&
						!game.getMap().isBlockedByInhabitant(dest, 100 -
						c.getSize(), false))
												cont = true;
				attempts++;
				// After 10 failed picks the character waits instead of moving.
				if(attempts >= 10) {
					// If no place is found to roam then stay put
					changeDirection = false;
					cont = true;
				}
			} while(!cont);
		}
		if(!changeDirection) {
			chosen = new WaitAction(c, new Point(loc));
		} else {
			chosen = new MoveAction(c, new Point(loc), dest);
		}
		return chosen;
	}
}
