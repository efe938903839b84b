package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * SeekerAI is a simple AI function for seeking and using paths, commonly 
 * encountered by most monsters when wandering around or not having a visible 
 * enemy in sight.
 *
 */
public class SeekerAI {
	
	/**
	 * Maximum tries to find a safe spot before giving up. Just to limit 
	 * possible hangups in the game.
	 */
	private static int MAX_TRIES = 10;

	/**
	 * This method finds an escape point for the character from its visible 
	 * enemies.
	 * @param character Character looking for an escape point.
	 * @return Returns a point to get the character to an escape spot, or 
	 * null if there are no visible enemies.
	 */
	public static Point getSafePointForCharacter( Character character ) {
		// An empty enemy list makes the result null.
		Game game = character.getGame();
		Character[] visibleEnemies = game.getVisibleEnemies( character );
		return getSafePointForCharacter( character, visibleEnemies);
	}
	
	/**
	 * Finds an escape point using the room closest to the character. The 
	 * hot spot of a linked room not visible to any of the enemies is 
	 * preferred, otherwise a random linked room is picked. Without a room a 
	 * random point is tried until one is not visible to the enemies.
	 * @param character Character looking for an escape point.
	 * @param enemies Enemies to escape from.
	 * @return Returns the escape point, or null if there are no enemies.
	 */
	public static Point getSafePointForCharacter( Character character, Character[] enemies ) {
		Game game = character.getGame();
		Point escapePoint = null;
		if (enemies.length>0) {
			Room room = game.getMap().getClosestRoomForPoint(character.getLocation());
			if (room == null) {
				// No room, just return a random spot
				int tries=0;
				boolean found;
				do {
					found = true;
					escapePoint = game.getRandomPointForMonster();
					for (int i=0; i<enemies.length; i++) {
						if (game.isCellVisibleToCharacter(enemies[i], escapePoint)) {
							found = false;
						}
					}
				} while (found==false && tries++ < MAX_TRIES);
				return escapePoint;
			}
			String[] neighborIds = room.getLinkedRoomIds();
			boolean found = false;
			Point testPoint = null;
			// The first linked room whose hot spot no enemy sees wins. Ids with no matching room
			// are skipped. A room whose hot spot was never set gives (-1,-1).
			for (int i=0; i<neighborIds.length && !found; i++) {
				Room otherRoom = game.getMap().getRoom(neighborIds[i]);
				if (otherRoom != null) {
					testPoint = otherRoom.getHotSpot();
					boolean willDo = true;
					for (int e=0; e<enemies.length; e++) {
						if (game.isCellVisibleToCharacter(enemies[e], testPoint)) {
							willDo = false;
						}
					}
					found = willDo;
				}
			}				
			if (found) {
				escapePoint = testPoint;
			} else {
				// No safe spot found in rooms nearby 
				found = false;
				int tries = 0;
				// If none of up to 11 random picks resolves to a room, escapePoint stays null.
				if (neighborIds.length > 0) {
					do {
						int index = (int)(Math.random() * neighborIds.length);
						Room otherRoom = game.getMap().getRoom(neighborIds[index]);
						if (otherRoom != null) {
							found = true;
							escapePoint = otherRoom.getHotSpot();
						}
					} while ( found==false && tries++ < MAX_TRIES);
				} else {
					// Just get a random point for now
					System.out.println("SeekerAI: No neighbours for room! Picking a random point for escape");
					escapePoint = game.getRandomPointForMonster();
				}
			}
		}		
		return escapePoint;
	}
	
	/**
	 * Generates and returns a possible seek action. Call this method again 
	 * to keep moving to the target. To move to a new target get one from 
	 * the static methods above and use that as parameter here.
	 * @param seeker Character that is seeking.
	 * @param target Point to seek to.
	 * @return A UseAction to open a door, a MoveAction, or null if no move 
	 * is possible or target is null.
	 */
	public static GameAction seek(Character seeker, Point target ) {
		if (target==null) return null;
		
		Game game = seeker.getGame();
		Point location = seeker.getLocation();
		int direction = seeker.getDirection();
		boolean rightHanded = false;
		Vector path;
		Point cell;
		int newDirection;
		
		// Pick a random turning preference for when the path is blocked
		if (Math.random()<0.5) { rightHanded=true;} else {rightHanded=false;};
		path = game.getMap().findShortestPath(seeker, target, seeker.getMaximumActionPoints(), true);
		if (path.size() >= 2) {
			// Use the second element of the path as its direction
			cell = ((MapNode)path.elementAt(1)).getPoint();

			// There could be doors in the way, open them first
			if (game.getMap().isClosedDoor(cell)) {
				System.out.println("Trying to open door");
				GameAction action = new UseAction(seeker, cell);
				return action;
			}
			
			if (game.canCharacterMove(seeker, cell,true)) {
				direction = Map.getDirection(location, cell, direction);
				GameAction action = new MoveAction(seeker, new Point(location), new Point(cell));
				return action;
			} else {
				// Blocked, try using preferrence 	
				// direction to cell from path
				newDirection = Map.getDirection(location, cell, direction );
				// If we're moving clockwise add 1 to check if we can, if 
				// blocked get the original cell and check counter clockwise
				if (rightHanded) {
					// Adding 1 turns clockwise, e.g. 7 becomes 0. Adding 7 turns counter
					// clockwise, e.g. 0 becomes 7, keeping the result non-negative.
					newDirection = (newDirection+1) % 8;
					if (!game.canCharacterMove(seeker, newDirection, false)) {
						// Try going counter clockwise then
						newDirection = Map.getDirection(location, cell, direction);
						newDirection = (newDirection+7) % 8;
					}
				} else {
					// Going counter clockwise
					newDirection = (newDirection+7) % 8;
					if (!game.canCharacterMove(seeker, newDirection, false)) {
						// Try going clockwise then
						newDirection = Map.getDirection(location, cell, direction);
						newDirection = (newDirection+1) % 8;
					}
				}
				// The fallback turn is checked again; if both turns are blocked, null is returned.
				if ( game.canCharacterMove(seeker, newDirection, false) ){
					direction = newDirection;
					cell = game.getMap().getNeighbor(location, newDirection);
					GameAction action = new MoveAction(seeker, new Point(location), new Point(cell));
					return action;
				} else {
					// Not moving at all, warn that we tried
					System.out.println("SeekerAI seek blocked");
				}
			}
			// If moving along the path was blocked do nothing
		}
		return null;
	}
}
