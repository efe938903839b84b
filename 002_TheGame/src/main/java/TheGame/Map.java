/*
 * Holds a grid of cells, lists of doors and map objects and a table of rooms, and answers the
 * movement and visibility questions the game asks about them. Passability and visibility checks
 * combine a cell's floor, wall, door and object flags with scans of the door and object lists. The
 * inhabitant check also walks the game's monsters, player characters and objectives, so setGame
 * must be called before it, before canMoveObject and before the character-based path search. Line
 * of sight and line of fire step along a Bresenham line through isViewable. Path search fills a
 * shared utility grid with step costs from the start, then walks back downhill from the target;
 * long searches first aim for an intermediate room hotspot found through room links. load builds a
 * map from a gzip-compressed XML file.
 */
package TheGame;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Map class implements the map of the game.
 */

public class Map {
	/**
	 * Directions run clockwise from north in 45 degree steps, so odd values are the diagonals;
	 * getNeighbor turns them into offsets with y growing southward, and the path search uses
	 * direction % 2 == 1 to detect a diagonal step.
	 */
	public static final int  NORTH = 0,
							NORTH_EAST = 1,
							EAST = 2,
							SOUTH_EAST = 3,
							SOUTH = 4,
							SOUTH_WEST = 5,
							WEST = 6,
							NORTH_WEST = 7;
	
	public static final int LIGHT_LEVELS = 32;
	
	/**
	 * Indexed [x][y]. A null entry means there is no cell at that spot; the viewable, passable and
	 * door queries treat it as blocked or doorless.
	 */
	private MapCell[][] cellMap;
	/**
	 * Door instances; a cell's door flag says whether getDoor should look for one here.
	 */
	private Vector doors;
	/**
	 * MapObject instances; a cell's object flag marks cells covered by some object, so queries can
	 * skip scanning this list when the flag is clear.
	 */
	private Vector objects;
	/**
	 * Rooms keyed by room id; links between rooms are stored as id strings and resolved through
	 * this table.
	 */
	private HashMap rooms;
	/**
	 * Scratch cost grid shared by both path searches: 0 means unreached and the start cell gets 1,
	 * so any positive value marks a reached cell. Each search resets it, so getUtility reflects
	 * only the latest search.
	 */
	private short[][] utilityMap;
	private int horizontalSize;
	private int verticalSize;
	private Vector floorSetNames;
	private Vector wallSetNames;
	private Vector objectSetNames;
	private Vector doorSetNames;
	private String name;
	private String fileName;
	private Game game;
	
	private boolean doorsLocked = false;
	
	/**
	 * Allocates both grids at the given size, with every cell null and every utility 0; cells must
	 * be filled through setCell or the floor and wall setters before queries will report them as
	 * viewable or passable.
	 */
	public Map(int horizontalSize, int verticalSize) {
		this.horizontalSize = horizontalSize;
		this.verticalSize = verticalSize;
		cellMap = new MapCell[horizontalSize][verticalSize];
		doors = new Vector();
		objects = new Vector();
		rooms = new HashMap();
		
		utilityMap = new short[horizontalSize][verticalSize];
		
		floorSetNames = new Vector();
		wallSetNames = new Vector();
		objectSetNames = new Vector();
		doorSetNames = new Vector();
	}
	
	/**
	 * The game supplies the monsters, player characters, objectives and movement rules consulted
	 * by the inhabitant checks and the character path search.
	 */
	public void setGame(Game game) {
		this.game = game;
	}
	
	public void setCell(int x, int y, MapCell cell) {
		cellMap[x][y] = cell;
	}

	/**
	 * No bounds check: off-grid coordinates throw ArrayIndexOutOfBoundsException, and an empty
	 * spot returns null.
	 */
	public MapCell getCell(int x, int y) {
		return cellMap[x][y];
	}
	
	public MapCell getCell(Point point) {
		return cellMap[point.x][point.y];
	}
	
	public boolean isBlockedByInhabitant(Point point, int minBlockingSize, boolean ignoreObjects) {
		return isBlockedByInhabitant(point.x, point.y, minBlockingSize, ignoreObjects);
	}
	/**
	 * Defaults to counting sight-blocking objects as blockers.
	 */
	public boolean isBlockedByInhabitant(int x, int y, int minBlockingSize) {
		return isBlockedByInhabitant(x, y, minBlockingSize, false);
	}
	
	/**
	 * Checks for inhabitants in given tile that have size greater than given parameter.
	 */
	public boolean isBlockedByInhabitant(int x, int y, int minBlockingSize, boolean ignoreObjects) {
		// Each of the four scans breaks only out of its own loop, so later scans still run after a
		// hit; the result is true if any scan found a blocker. Sizes compare strictly, so a
		// character or objective whose size equals minBlockingSize does not block, and dead
		// characters never block.
		boolean blocked = false;
		Point point = new Point(x, y);
		for (int i = 0; i < game.getMonsters().size(); i++) {
			Character character = game.getMonster(i);
			if (character.getLocation().equals(point)) {
				if (character.getSize() > minBlockingSize) {
					if (character.isAlive()) {
						blocked = true;
						break;
					}
				}
			}
		}
		for (int i = 0; i < game.getPlayerCharacters().size(); i++) {
			Character character = game.getPlayerCharacter(i);
			if (character.getLocation().equals(point)) {
				if (character.getSize() > minBlockingSize) {
					if (character.isAlive()) {
						blocked = true;
						break;
					}
				}
			}
		}
		for (int i = 0; i < game.getNumberOfObjectives(); i++) {
			if (game.getObjective(i).getSize() > minBlockingSize && game.getObjective(i).isLocatedIn(x, y)) {
				blocked = true;
				break;
			}
		}
		// For objects, the test is whether the object's cell blocks sight, not movement, and it
		// runs only on cells flagged as holding objects.
		if (cellMap[x][y].hasObjects() && !ignoreObjects) {
			for (int i = 0; i < getNumberOfObjects(); i++) {
				MapObject mapObject = getObject(i);
				if (mapObject.isLocatedIn(x, y) && mapObject.isBlockingSight(new Point(x, y))) {
					blocked = true;
					break;
				}
			}
		}
		return blocked;
	}
	
	/**
	 * Checks run in order: bounds, empty cell, wall (any wall value above -1), door, objects. A
	 * door cell is decided by the door alone, so an open door stays viewable even if an object
	 * there would block sight.
	 */
	public boolean isViewable(int x, int y, boolean ignoreObjects) {
		if (x < 0) {
			return false;
		}
		if (x >= horizontalSize) {
			return false;
		}
		if (y < 0) {
			return false;
		}
		if (y >= verticalSize) {
			return false;
		}
		if (cellMap[x][y] == null) {
			return false;
		}
		if (cellMap[x][y].getWall() > -1) {
			return false;
		}
		if (cellMap[x][y].hasDoor()) {
			if (getDoor(x, y).isOpen()) {
				return true;
			}
			else {
				return false;
			}
		}
		if (cellMap[x][y].hasObjects() && !ignoreObjects) {
			for (int i = 0; i < getNumberOfObjects(); i++) {
				MapObject mapObject = getObject(i);
				if (mapObject.isLocatedIn(x, y) && mapObject.isBlockingSight(new Point(x, y))) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isViewable(int x, int y) {
		return isViewable(x, y, false);
	}
	
	/**
	 * A floor value of -1 or lower means no floor, and a wall value above -1 means a wall. Objects
	 * are checked before the door, so a movement-blocking object in an open door cell still makes
	 * it impassable.
	 */
	public boolean isPassable(int x, int y) {
		if (x < 0) {
			return false;
		}
		if (x >= horizontalSize) {
			return false;
		}
		if (y < 0) {
			return false;
		}
		if (y >= verticalSize) {
			return false;
		}
		if (cellMap[x][y] == null) {
			return false;
		}
		if (cellMap[x][y].getFloor() <= -1) {
			return false;
		}
		if (cellMap[x][y].getWall() > -1) {
			return false;
		}
		if (cellMap[x][y].hasObjects()) {
			for (int i = 0; i < getNumberOfObjects(); i++) {
				MapObject mapObject = getObject(i);
				if (mapObject.isLocatedIn(x, y) && mapObject.isBlockingMovement(new Point(x, y))) {
					return false;
				}
			}
		}		
		if (cellMap[x][y].hasDoor()) {
			if (getDoor(x, y).isOpen()) {
				return true;
			}
			else {
				return false;
			}
		}
		return true;
	}
	
	public boolean isPassable(Point cell) {
		return isPassable(cell.x, cell.y);		
	}

	/**
	 * Tests the cell one step from cell in the given direction; any off-grid target gives false.
	 */
	public boolean isPassable(Point cell, int direction) {
		Point target = getNeighbor(cell, direction);
		if (target.x < 0) {
			return false;
		}
		if (target.x >= horizontalSize) {
			return false;
		}
		if (target.y < 0) {
			return false;
		}
		if (target.y >= verticalSize) {
			return false;
		}
		return isPassable(target);
	}
	
	/**
	 * With canOpenDoors, a closed but unlocked door counts as passable because the mover could
	 * open it, while a locked closed door stays blocked. isClosedDoor(int, int) checks bounds, so
	 * off-grid points stay false.
	 */
	public boolean isPassable(Point point, boolean canOpenDoors) {
		if (!canOpenDoors) {
			return isPassable(point);
		}
		boolean passable;
		passable = isPassable(point);
		if (!passable) {
			if (isClosedDoor(point.x, point.y)) {
				if (getDoor(point.x, point.y).isLocked()) {
					passable = false;
				}
				else {
					passable = true;
				}
			}
		}
		return passable;
	}
	
	/**
	 * Same rule as the Point overload: only an unlocked closed door is turned into passable.
	 */
	public boolean isPassable(int x, int y, boolean canOpenDoors) {
		if (!canOpenDoors) {
			return isPassable(x, y);
		}
		boolean passable;
		passable = isPassable(x, y);
		if (!passable) {
			if (isClosedDoor(x, y)) {
				if (getDoor(x, y).isLocked()) {
					passable = false;
				}
				else {
					passable = true;
				}
			}
		}
		return passable;
	}
	
	/**
	 * Unlike the point overloads, this ORs in any closed door at the target without consulting its
	 * lock.
	 */
	public boolean isPassable(Point cell, int direction, boolean canOpenDoors) {
		if (!canOpenDoors) {
			return isPassable(cell, direction);
		}
		boolean passable;
		passable = isPassable(cell, direction);
		Point target = getNeighbor(cell, direction);
		passable |= isClosedDoor(target.x, target.y);
		return passable;
	}

	/**
	 * No bounds check here, unlike the int overload; an off-grid point throws.
	 */
	public boolean isClosedDoor(Point point) {
		if (cellMap[point.x][point.y] == null) {
			return false;
		}
		if (cellMap[point.x][point.y].hasDoor()) {
			Door door = getDoor(point.x, point.y);
			return door.isClosed();
		}
		return false;
	}
	
	/**
	 * Off-grid coordinates and empty cells give false, so callers can probe freely.
	 */
	public boolean isClosedDoor(int x, int y) {
		if (x < 0 || x >= horizontalSize || y < 0 || y >= verticalSize) {
			return false;
		}
		if (cellMap[x][y] == null) {
			return false;
		}
		if (cellMap[x][y].hasDoor()) {
			Door door = getDoor(x, y);
			return door.isClosed();
		}
		return false;
	}
	
	public boolean isClosedDoor(Point cell, int direction) {
		Point target = getNeighbor(cell, direction);
		if (target.x < 0) {
			return false;
		}
		if (target.x >= horizontalSize) {
			return false;
		}
		if (target.y < 0) {
			return false;
		}
		if (target.y >= verticalSize) {
			return false;
		}
		return isClosedDoor(target.x, target.y);
	}
	
	public boolean isOpenDoor(Point point) {
		if (cellMap[point.x][point.y] == null) {
			return false;
		}
		if (cellMap[point.x][point.y].hasDoor()) {
			Door door = getDoor(point.x, point.y);
			return !door.isClosed();
		}
		return false;
	}
	
	/**
	 * No bounds check; off-grid coordinates throw.
	 */
	public boolean isOpenDoor(int x, int y) {
		if (cellMap[x][y] == null) {
			return false;
		}
		if (cellMap[x][y].hasDoor()) {
			Door door = getDoor(x, y);
			return !door.isClosed();
		}
		return false;
	}
	
	public boolean isOpenDoor(Point cell, int direction) {
		Point target = getNeighbor(cell, direction);
		if (target.x < 0) {
			return false;
		}
		if (target.x >= horizontalSize) {
			return false;
		}
		if (target.y < 0) {
			return false;
		}
		if (target.y >= verticalSize) {
			return false;
		}
		return isOpenDoor(target.x, target.y);
	}
	
	/**
	 * Returns a new Point and leaves cell unchanged; an unknown direction returns an unmoved copy.
	 * Example: (5,5) with NORTH_EAST gives (6,4).
	 */
	public static Point getNeighbor(Point cell, int direction) {
		Point target = new Point(cell);
		switch (direction) {
			case NORTH:
				target.y--;
				break;
			case NORTH_EAST:
				target.x++;
				target.y--;
				break;
			case EAST:
				target.x++;
				break;
			case SOUTH_EAST:
				target.x++;
				target.y++;
				break;
			case SOUTH:
				target.y++;
				break;
			case SOUTH_WEST:
				target.x--;
				target.y++;
				break;
			case WEST:
				target.x--;
				break;
			case NORTH_WEST:
				target.x--;
				target.y--;
				break;
		}
		return target;
	}
	
	/**
	 * True when both axis differences are at most 1, so diagonal cells count and a point is its
	 * own neighbor.
	 */
	public static boolean isNeighbor(Point one, Point two) {
		if (Math.abs(one.x - two.x) <= 1 && Math.abs(one.y - two.y) <= 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * A door on an empty cell is silently dropped. An existing door on the same cell is removed
	 * first so the list keeps one door per cell.
	 */
	public void addDoor(Door door) {
		if (cellMap[door.getX()][door.getY()] != null) {
			if (cellMap[door.getX()][door.getY()].hasDoor()) {
				removeDoor(door.getX(), door.getY());
			}
			cellMap[door.getX()][door.getY()].setDoor(true);
			doors.add(door);
		}
	}
	
	/**
	 * Removes the Door from the list and resets the cell's wall value to -1. Throws if the cell is
	 * empty; addDoor only calls it on existing cells.
	 */
	public void removeDoor(int x, int y) {
		if (cellMap[x][y].hasDoor()) {
			Door theDoor = getDoor(x, y);
			doors.remove(theDoor);
			cellMap[x][y].setWall(-1);
		}
	}
	
	/**
	 * Scans every door and keeps the last match, or returns null when none is there; callers that
	 * call isOpen on the result rely on the cell's door flag to guarantee one exists.
	 */
	public Door getDoor(int x, int y) {
		Door theDoor = null;
		for (int i = 0; i < doors.size(); i++) {
			if (((Door)doors.elementAt(i)).isLocatedIn(x, y)) {
				theDoor = (Door)doors.elementAt(i);
			}
		}
		return theDoor;
	}
	
	/**
	 * After opening, the call recurses into the neighbor the door faces, so a paired door opens
	 * too. Example: a door at (4,4) facing EAST opens, then the door at (5,4) opens if it is
	 * closed and unlocked; if that door faces WEST the recursion returns to (4,4), finds it
	 * already open and stops. Locked doors are left untouched.
	 */
	public void openDoor(Point point) {
		if (cellMap[point.x][point.y].hasDoor()) {
			Door door = getDoor(point.x, point.y);
			if (door.isClosed() && !door.isLocked()) {
				door.setOpen(true);
				openDoor(getNeighbor(point, door.getDirection()));
			}
		}
	}
	
	/**
	 * Mirrors openDoor: the recursion stops at a door that is already closed, locked or missing.
	 */
	public void closeDoor(Point point) {
		if (cellMap[point.x][point.y].hasDoor()) {
			Door door = getDoor(point.x, point.y);
			if (!door.isClosed() && !door.isLocked()) {
				door.setOpen(false);
				closeDoor(getNeighbor(point, door.getDirection()));
			}
		}
	}

	/**
	 * Once locked, doors are ignored by openDoor and closeDoor, and the canOpenDoors passability
	 * checks treat them as blocked.
	 */
	public void lockAllDoors() {
		for (int i = 0; i < doors.size(); i++) {
			((Door)doors.elementAt(i)).setLocked(true);
		}
	}
	
	/**
	 * Moves every cell of the object one step without checking the targets, so canMoveObject
	 * should approve first; an empty target cell would throw here. After calculateSize refreshes
	 * the object's bounds, every cell of every object is flagged again, so a cell shared with
	 * another object keeps its flag.
	 */
	public void moveObject(MapObject mapObject, int direction) {
		MapObjectCell[] cells = mapObject.getCells();
		for (int i = 0; i < cells.length; i++) {
			Point point = getNeighbor(new Point(cells[i].getX(), cells[i].getY()), direction);
			cells[i].setPosition(point.x, point.y);
			MapCell mapCell = getCell(point);
			mapCell.setObjects(false);
		}
		mapObject.calculateSize();
		for (int o = 0; o < objects.size(); o++) {
			MapObject theObject = (MapObject)objects.elementAt(o);
			cells = theObject.getCells();
			for (int c = 0; c < cells.length; c++) {
				Point point = new Point(cells[c].getX(), cells[c].getY());
				MapCell mapCell = getCell(point);
				mapCell.setObjects(true);
			}
		}		
	}
	
	/**
	 * Every target cell must be on the grid, non-empty, free of walls and closed doors, free of
	 * other undestroyed objects, and free of objectives larger than 50. The moving object itself
	 * is skipped, so it may step into its own footprint. Example: an object on (3,3) and (4,3)
	 * moving EAST only needs (5,3) to be free, since (4,3) is its own cell.
	 */
	public boolean canMoveObject(MapObject mapObject, int direction) {
		boolean canMove = true;
		MapObjectCell[] cells = mapObject.getCells();
		for (int i = 0; i < cells.length && canMove; i++) {
			Point check = getNeighbor(new Point(cells[i].getX(), cells[i].getY()), direction);
			if (check.x < 0 || check.x >= horizontalSize || check.y < 0 || check.y >= verticalSize) {
				return false;
			}
			MapCell mapCell = getCell(check);
			if (mapCell == null) {
				return false;
			}
			if (mapCell.getWall() > -1) {
				canMove = false;
			}
			if (isClosedDoor(check)) {
				canMove = false;
			}
			if (mapCell.hasObjects()) {
				for (int o = 0; o < objects.size() && canMove; o++) {
					MapObject checkObject = (MapObject)objects.elementAt(o);
					if (checkObject != mapObject && checkObject.isLocatedIn(check) && !checkObject.isDestroyed()) {
						canMove = false;
					}
				}
			}
			for (int o = 0; o < game.getNumberOfObjectives() && canMove; o++) {
				Objective objective = game.getObjective(o);
				if (objective.isLocatedIn(check) && objective.getSize() > 50) {
					canMove = false;
				}
			}
		}
		return canMove;
	}
	
	/**
	 * The arc is centred on from, and setAngles measures counterclockwise from the point directly
	 * north of from to to, giving an extent in [0, 360). The int cast truncates it, and the
	 * sectors are bounded near the 22.5 degree midpoints. Example: from (5,5) to (3,5) gives 90,
	 * so WEST; from (5,5) to (6,4) gives 315, so NORTH_EAST. Equal points keep originalDirection.
	 */
	public static int getDirection(Point from, Point to, int originalDirection) {
		int direction = originalDirection;
		if (!from.equals(to)) {
			Arc2D.Double helper = new Arc2D.Double(from.x - 1, from.y - 1, 2, 2, 0, 0, Arc2D.OPEN);
			helper.setAngles(new Point(from.x, from.y - 1), to);
			int angle = (int)helper.getAngleExtent();
			// each direction covers a 45 degree sector, counted counter-clockwise from north
			if (angle < 23) {
				direction = NORTH;
			}
			if (angle >= 23 && angle < 68) {
				direction = NORTH_WEST;
			}
			if (angle >= 68 && angle < 113) {
				direction = WEST;
			}
			if (angle >= 113 && angle < 158) {
				direction = SOUTH_WEST;
			}
			if (angle >= 158 && angle < 203) {
				direction = SOUTH;
			}
			if (angle >= 203 && angle < 248) {
				direction = SOUTH_EAST;
			}
			if (angle >= 248 && angle < 293) {
				direction = EAST;
			}
			if (angle >= 293 && angle < 338) {
				direction = NORTH_EAST;
			}
			if (angle >= 338) {
				direction = NORTH;
			}
		}
		return direction;
	}

	/**
	 * Both endpoints must be on the grid. The start cell is never tested, but the end cell is, so
	 * a wall or closed door at the end gives false.
	 */
	public boolean hasLineOfSight(Point start, Point end) {
		if (start.x < 0 || start.x >= getHorizontalSize()) {
			return false;
		}
		if (start.y < 0 || start.y >= getVerticalSize()) {
			return false;
		}
		if (end.x < 0 || end.x >= getHorizontalSize()) {
			return false;
		}
		if (end.y < 0 || end.y >= getVerticalSize()) {
			return false;
		}
		int dX = Math.abs(end.x - start.x);
		int dY = Math.abs(end.y - start.y);
		int checkX = start.x, checkY = start.y;
		int xIncr, yIncr;
		if (start.x > end.x) {
			xIncr = -1;
		}
		else {
			xIncr = 1;
		}
		if (start.y > end.y) {
			yIncr = -1;
		}
		else {
			yIncr = 1;
		}
		// Steps along the longer axis and moves on the shorter axis only when the error term p is
		// positive. Example: (0,0) to (4,2) gives dPr 4, dPru -4 and p 0, visiting (1,0), (2,1),
		// (3,1) and (4,2).
		if (dX >= dY) {
			int dPr = dY * 2;
			int dPru = dPr - dX * 2;
			int p = dPr - dX;
			
			for (; dX > 0; dX--) {
				if (p > 0) {
					checkX += xIncr;
					checkY += yIncr;
					p += dPru;
				}
				else {
					checkX += xIncr;
					p += dPr;
				}
				if (!isViewable(checkX, checkY)) {
					return false;
				}
			}
		}
		else {
			int dPr = dX * 2;
			int dPru = dPr - dY * 2;
			int p = dPr - dY;
			
			for (; dY > 0; dY--) {
				if (p > 0) {
					checkX += xIncr;
					checkY += yIncr;
					p+=dPru;
				}
				else {
					checkY += yIncr;
					p +=dPr;
				}
				if (!isViewable(checkX, checkY)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Inhabitants larger than 50 block the shot by default.
	 */
	public Point getLineOfFire(Point start, Point end) {
		return getLineOfFire(start, end, 50);
	}
	
	/**
	 * Walks the same Bresenham line with no endpoint bounds check; off-grid steps fail isViewable
	 * and stop the walk. Returns the first cell that is not viewable or holds an inhabitant larger
	 * than minBlockingSize, which may be the end cell itself. Returns end unchanged when nothing
	 * blocks, including when start equals end.
	 */
	public Point getLineOfFire(Point start, Point end, int minBlockingSize) {
		int dX = Math.abs(end.x - start.x);
		int dY = Math.abs(end.y - start.y);
		int checkX = start.x, checkY = start.y;
		int xIncr, yIncr;
		if (start.x > end.x) {
			xIncr = -1;
		}
		else {
			xIncr = 1;
		}
		if (start.y > end.y) {
			yIncr = -1;
		}
		else {
			yIncr = 1;
		}
		if (dX >= dY) {
			int dPr = dY * 2;
			int dPru = dPr - dX * 2;
			int p = dPr - dX;
			
			for (; dX > 0; dX--) {
				if (p > 0) {
					checkX += xIncr;
					checkY += yIncr;
					p += dPru;
				}
				else {
					checkX += xIncr;
					p += dPr;
				}
				if (!isViewable(checkX, checkY) || isBlockedByInhabitant(checkX, checkY, minBlockingSize)) {
					return new Point(checkX, checkY);
				}
			}
		}
		else {
			int dPr = dX * 2;
			int dPru = dPr - dY * 2;
			int p = dPr - dY;
			
			for (; dY > 0; dY--) {
				if (p > 0) {
					checkX += xIncr;
					checkY += yIncr;
					p+=dPru;
				}
				else {
					checkY += yIncr;
					p +=dPr;
				}
				if (!isViewable(checkX, checkY) || isBlockedByInhabitant(checkX, checkY, minBlockingSize)) {
					return new Point(checkX, checkY);
				}
			}
		}
		return end;	
	}
	
	/**
	 * Sets every cost to 0 so both searches can treat 0 as unreached.
	 */
	public void resetUtilityMap() {
		for (int i = 0; i < horizontalSize; i++) {
			for (int j = 0; j < verticalSize; j++) {
				utilityMap[i][j] = 0;
			}
		}
	}

	/**
	 * Straight steps cost 1 and diagonal steps cost 3, starting from 1 at start. Example: with
	 * start at 1, an east neighbor gets 2 and a north-east neighbor gets 4. The target is
	 * recognised when its node is pulled from the search list, not when it is pushed. The result
	 * holds MapNode elements from start to end, except that start equal to end gives the start
	 * Point alone; an unreachable end gives an empty Vector.
	 */
	public Vector findShortestPathFromPoint(Point start, Point end, boolean canOpenDoors) {
		Vector path = new Vector();
		resetUtilityMap();
		utilityMap[start.x][start.y] = 1;
		LinkedMapNodeList search = new LinkedMapNodeList(); 
		MapNode node = new MapNode(start, 8, false);
		if (node.getX() == end.x && node.getY() == end.y) {
			path.add(start);
			return path;
		}
		do {			
			if (node.getX() == end.x && node.getY() == end.y) {
				path.addElement(node);
				// findPrevious moves to the neighbor with the lowest positive cost not above the
				// current one, and each recorded step raised the cost, so the walk descends to the
				// start cell, which holds the minimum of 1. Inserting at index 0 keeps the path
				// ordered from start to end.
				while (!(node.getX() == start.x && node.getY() == start.y)) {
					Point point = node.getPoint();
					node = new MapNode(findPrevious(point), 1, true);
					path.insertElementAt(node, 0);
				}
				return path;
			}
			do {
				int direction = node.nextDirection();
				node.setChecked(direction);
				Point npoint = getNeighbor(node.getPoint(), direction);
				// Off-grid neighbors fail isPassable, so the utilityMap indexing below stays in
				// range.
				if (isPassable(npoint, canOpenDoors)) {
					// A cell is pushed again when it is unvisited, or when its stored cost exceeds
					// this node's cost plus the step's: 3 diagonally, else 1.
					if (utilityMap[npoint.x][npoint.y] == 0 || utilityMap[npoint.x][npoint.y] > utilityMap[(node.getX())][(node.getY())]+(direction % 2 == 1 ? 3 : 1)) {
						MapNode neighbor = new MapNode(new Point(npoint), 8, false);
						search.push(neighbor);
						if (direction % 2 == 1){
							utilityMap[neighbor.getX()][neighbor.getY()] = (short)(utilityMap[(node.getX())][(node.getY())] + 3);
						}
						else {
							utilityMap[neighbor.getX()][neighbor.getY()] = (short)(utilityMap[(node.getX())][(node.getY())] + 1);
						}
					}
				}
			} while (!node.checkedAll());
			node = search.pull();
		} while (node != null);
		System.out.println("No path found!");
		return path;
	}
	
	/**
	 * Passability comes from the game's movement rules for this character, and the end cell is
	 * always enterable even if occupied. Otherwise it matches findShortestPathFromPoint, including
	 * its return shapes.
	 */
	public Vector findShortestPath(Character character, Point end, boolean canOpenDoors) {
		Point start = character.getLocation();
		Vector path = new Vector();
		resetUtilityMap();
		utilityMap[start.x][start.y] = 1;
		LinkedMapNodeList search = new LinkedMapNodeList(); 
		// Computed once, so every neighbor test in this search uses the same view of other
		// characters.
		Character[] visibleCharacters = game.getVisibleCharacters(character);
		MapNode node = new MapNode(start, 8, false);
		if (node.getX() == end.x && node.getY() == end.y) {
			path.add(start);
			return path;
		}
		do {			
			if (node.getX() == end.x && node.getY() == end.y) {
				path.addElement(node);
				while (!(node.getX() == start.x && node.getY() == start.y)) {
					Point point = node.getPoint();
					node = new MapNode(findPrevious(point), 1, true);
					path.insertElementAt(node, 0);
				}
				return path;
			}
			do {
				int direction = node.nextDirection();
				node.setChecked(direction);
				Point npoint = getNeighbor(node.getPoint(), direction);
				if (game.canCharacterMove(character, npoint, visibleCharacters, false, canOpenDoors) || npoint.equals(end)) {
					// A revisit is allowed when the stored cost exceeds this node's cost plus 1,
					// whatever the direction, but the stored value is the minimum of old and new,
					// so a cell never gets costlier. Example: stored 5, diagonal from a node at 3
					// gives 6; since 5 > 4 the cell is pushed again but keeps 5.
					if (utilityMap[npoint.x][npoint.y] == 0 || utilityMap[npoint.x][npoint.y] > utilityMap[(node.getX())][(node.getY())]+1) {
						MapNode neighbor = new MapNode(new Point(npoint), 8, false);
						search.push(neighbor);
						short oldVal = utilityMap[neighbor.getX()][neighbor.getY()];
						short newVal = 0;
						if (direction % 2 == 1){
							newVal = (short)(utilityMap[(node.getX())][(node.getY())] + 3);
						}
						else {
							newVal = (short)(utilityMap[(node.getX())][(node.getY())] + 1);
						}
						if (oldVal != 0) {
							newVal = (short)Math.min((double)oldVal, (double)newVal);
						}
						utilityMap[neighbor.getX()][neighbor.getY()] = newVal;
					}
				}
			} while (!node.checkedAll());
			node = search.pull();
		} while (node != null);
		System.out.println("No path found!");
		return path;
	}
	
	/**
	 * Falls back to a full search when either room is unknown, both points share a room, the rooms
	 * are directly linked, or the straight-line distance is at most 1.5 times APCutOff; with
	 * APCutOff 10 that means within 15 cells. Otherwise the returned path leads only to an
	 * intermediate target, so callers must search again from there.
	 */
	public Vector findShortestPath(Character character, Point end, int APCutOff, boolean canOpenDoors) {
		// If in same room, or end is in a linked room, or within 1.5 times the cut off, we need not search by hotspots
		Room startRoom = getClosestRoomForPoint(character.getLocation());
		Room endRoom = getClosestRoomForPoint(end);
		
		if (startRoom == null || endRoom == null || startRoom == endRoom || startRoom.hasLinked(endRoom) || character.getLocation().distance(end) <= (APCutOff * 1.5)) { 
			return findShortestPath(character, end, canOpenDoors);
		}

		// We are not in same room, and room is distant, so lets search by hotspots
		
		Vector path = new Vector();
		
		// The stack has startRoom on top and endRoom at the bottom.
		Stack roomPath = findPathToRoom(startRoom, endRoom, new Vector());
		
		if (roomPath.size() > 1) {
			// Drops the start room so the next pop yields the first room to head for.
			roomPath.pop();
		}

		Room nextRoom;
		
		// Skips rooms whose hotspot is closer than APCutOff to the character, stopping at the
		// first one at least that far away or at the last room left.
		do {
			nextRoom = (Room)roomPath.pop();
		} while(roomPath.size() > 0 && character.getLocation().distance(nextRoom.getHotSpot()) < APCutOff);
		
		Point newTarget = nextRoom.getHotSpot();
		
		// The last room is the destination room, so the real end point replaces its hotspot.
		if (nextRoom == endRoom) {
			newTarget = end;
		}
		
		path = findShortestPath(character, newTarget, canOpenDoors);

		return path;
	}

	/**
	 * Depth-first search over room links. Each branch gets its own copy of visited, so sibling
	 * branches do not block each other, and the shortest non-empty result found is kept. The room
	 * that links directly to endRoom is not pushed: for a chain A-B-C-D this returns D at the
	 * bottom, then B, then A on top. An empty stack means no route.
	 */
	public Stack findPathToRoom(Room startRoom, Room endRoom, Vector visited) {
		Stack stack = new Stack();
		if (startRoom.hasLinked(endRoom)) {
			stack.push(endRoom);
			return stack;
		}
		Stack newStack = null;
		String[] linkedRoomIds = startRoom.getLinkedRoomIds();
		for (int i = 0; i < linkedRoomIds.length; i++) {
			Room room = getRoom(linkedRoomIds[i]);
			if (room != null && !visited.contains(room)) {
				Vector newVisited = new Vector(visited);
				newVisited.add(startRoom);
				newStack = findPathToRoom(room, endRoom, newVisited);
				if ((newStack.size() > 0 && newStack.size() < stack.size()) || stack.size() == 0) {
					stack = newStack;
				}
			}
		}
		if (stack.size() > 0) {
			stack.push(startRoom);
		}
		return stack;
	}
	
	/**
	 * Neighbors are scanned from NORTH_WEST down to NORTH, and because ties are accepted with <=,
	 * the lower direction number wins. Unreached cells (0) are ignored. Starting from the cell's
	 * own cost means an equal-cost neighbor is acceptable. With no candidate, the whole cost grid
	 * is printed row by row and null is returned.
	 */
	private Point findPrevious(Point point) {
		int level = utilityMap[point.x][point.y];
		Point previous = null;
		int smallest = level;
		for (int i = 7; i >= 0; i--) {
			Point testPoint = getNeighbor(point, i);
			if (testPoint.x < 0 || testPoint.x >= horizontalSize || testPoint.y < 0 || testPoint.y >= verticalSize) {
				continue;
			}
			if (utilityMap[testPoint.x][testPoint.y] <= smallest && utilityMap[testPoint.x][testPoint.y] > 0) {
				smallest = utilityMap[testPoint.x][testPoint.y];
				previous = testPoint;
			}
		}
		if (previous == null) {
			System.out.println("Previous node on path not found! Point: " + point.toString() + " at level " + level);
			for (int i = 0; i < verticalSize; i++) {
				for (int j = 0; j < horizontalSize; j++) {
					System.out.print(utilityMap[j][i] + " ");
					if (utilityMap[j][i] < 10) {
						System.out.print(" ");
					}
				}
				System.out.print("\n");
			}
		}
		return previous;
	}
	
	/**
	 * Creates the cell on first use, so painting a floor is what brings an empty spot into the
	 * map.
	 */
	public void setCellFloor(int x, int y, int type) {
		if (cellMap[x][y] == null) {
			cellMap[x][y] = new MapCell();
		}
		cellMap[x][y].setFloor(type);
	}
	
	/**
	 * A new cell gets its first floor; an existing cell gets another floor layered on top.
	 */
	public void addCellFloor(int x, int y, int type) {
		if (cellMap[x][y] == null) {
			cellMap[x][y] = new MapCell();
			cellMap[x][y].setFloor(type);
		}
		else {
			cellMap[x][y].addFloor(type);
		}
	}
	
	public void setCellWall(int x, int y, int type) {
		if (cellMap[x][y] == null) {
			cellMap[x][y] = new MapCell();
		}
		cellMap[x][y].setWall(type);
	}
	
	/**
	 * Empty cells read as light 0; there is no bounds check.
	 */
	public byte getLight(int x, int y) {
		if (cellMap[x][y] != null) {
			return cellMap[x][y].getLight();
		}
		return 0;
	}
	
	public byte getLight(Point point) {
		if (cellMap[point.x][point.y] != null) {
			return cellMap[point.x][point.y].getLight();
		}
		return 0;
	}

	/**
	 * Writes to an empty cell are ignored rather than creating one.
	 */
	public void setLight(int x, int y, byte light) {
		if (cellMap[x][y] != null) {
			cellMap[x][y].setLight(light);
		}
	}
	
	public int getUtility(int x, int y) {
		return utilityMap[x][y];
	}
	
	/**
	 * The value is narrowed to short, so anything outside the short range wraps.
	 */
	public void setUtility(int x, int y, int value) {
		utilityMap[x][y] = (short)value;
	}
	
	/**
	 * An object already in the list is ignored. Only cells inside its bounding box that the object
	 * actually occupies are flagged, and those cells must already exist.
	 */
	public void addObject(MapObject object) {
		if (!objects.contains(object)) {
			objects.add(object);
			for (int x = object.getTopLeft().x; x <= object.getBottomRight().x; x++) {
				for (int y = object.getTopLeft().y; y <= object.getBottomRight().y; y++) {
					if (object.isLocatedIn(x, y)) {
						cellMap[x][y].setObjects(true);
					}
				}
			}
		}
	}
	
	/**
	 * Removes every object touching (x,y), whole; the i-- keeps the next element from being
	 * skipped after removeElementAt shifts the list. Only this cell's object flag is cleared.
	 */
	public void removeObjects(int x, int y) {
		if (cellMap[x][y] != null && cellMap[x][y].hasObjects()) {
			for (int i = 0; i < objects.size(); i++) {
				if (((MapObject)objects.elementAt(i)).isLocatedIn(x, y)) {
					objects.removeElementAt(i);
					i--;
				}
			}
			cellMap[x][y].setObjects(false);
		}
	}
	
	public int getNumberOfObjects() {
		return objects.size();
	}
	
	public MapObject getObject(int index) {
		return (MapObject)objects.elementAt(index);
	}
	
	/**
	 * Returns the first object with a matching id, or null; each stored object's id must be
	 * non-null.
	 */
	public MapObject getObject(String id) {
		MapObject object = null;
		boolean found = false;
		for (int i = 0; i < objects.size() && !found; i++) {
			if (((MapObject)objects.elementAt(i)).getId().equals(id)) {
				object = (MapObject)objects.elementAt(i);
				found = true;
			}
		}
		return object;
	}
	
	/**
	 * Only objects with strength above 0 are returned, first in list order.
	 */
	public MapObject getObjectForPoint(Point point) {
		if (cellMap[point.x][point.y] == null) {
			return null;
		}
		if (cellMap[point.x][point.y].hasObjects()) {
			for (int i = 0; i < objects.size(); i++) {
				MapObject object = getObject(i);
				if (object.isLocatedIn(point.x, point.y) && object.getStrength() > 0) {
					return object;
				}
			}
		}
		return null;
	}
	
	/**
	 * The first room registered under an id wins; later rooms with the same id are ignored.
	 */
	public void addRoom(Room room) {
		if (!rooms.containsKey(room.getId())) {
			rooms.put(room.getId(), room);
		}
	}
	
	public Room getRoom(String id) {
		return (Room)rooms.get(id);
	}
	
	/**
	 * Bounds are inclusive on both corners. With overlapping rooms, the match depends on HashMap
	 * iteration order, which is unspecified.
	 */
	public Room getRoomForPoint(Point point) {
		Room theRooms[] = getRooms();
		for (int i = 0; i < theRooms.length; i++) {
			if (point.x >= theRooms[i].getTopLeft().x && point.x <= theRooms[i].getBottomRight().x) {
				if (point.y >= theRooms[i].getTopLeft().y && point.y <= theRooms[i].getBottomRight().y) {
					return theRooms[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * Outside every room, picks the room whose hotspot is nearest by Euclidean distance truncated
	 * to int; ties keep the earlier room. Returns null only when there are no rooms.
	 */
	public Room getClosestRoomForPoint(Point point) {
		Room room = null;
		
		room = getRoomForPoint(point);
		if (room != null) {
			return room;
		}
		
		int distance = Integer.MAX_VALUE;
		Room theRooms[] = getRooms();
		for (int i = 0; i < theRooms.length; i++) {
			int roomDistance = (int)theRooms[i].getHotSpot().distance(point);
			if (roomDistance < distance) {
				room = theRooms[i];
				distance = roomDistance;
			}
		}
		
		return room;
	}
	
	/**
	 * Builds a fresh array each call, so callers may reorder it without touching the map.
	 */
	public Room[] getRooms() {
		Collection collection = rooms.values();
		Room theRooms[] = new Room[collection.size()];
		Iterator iterator = collection.iterator();
		for (int i = 0; iterator.hasNext();) {
			theRooms[i++] = (Room)iterator.next();
		}
		return theRooms;
	}
	
	/**
	 * Only rooms named in the removed room's own link list are updated; a one-way link from
	 * another room to it is left in place.
	 */
	public void removeRoom(Room room) {
		if (rooms.containsKey(room.getId())) {
			String[] linkedRoomIds = room.getLinkedRoomIds();
			// remove all links to removed room
			for (int i = 0; i < linkedRoomIds.length; i++) {
				String id = linkedRoomIds[i];	
				Room otherRoom = (Room)rooms.get(id);
				if (otherRoom != null) {
					otherRoom.removeLinkedRoom(room);
				}
			}
			// remove the room
			rooms.remove(room.getId());
		}
	}
	
	public void addWallSet(String setName) {
		wallSetNames.add(setName);
	}
	
	/**
	 * Returns the live Vector, so callers' changes alter the map. A set's position in it is the
	 * index that load checks against the file.
	 */
	public Vector getWallSets() {
		return wallSetNames;
	}
	
	public void addFloorSet(String setName) {
		floorSetNames.add(setName);
	}
	
	public Vector getFloorSets() {
		return floorSetNames;
	}
	
	public void addDoorSet(String setName) {
		doorSetNames.add(setName);
	}
	
	public Vector getDoorSets() {
		return doorSetNames;
	}
	
	public void addObjectSet(String setName) {
		objectSetNames.add(setName);
	}
	
	public Vector getObjectSets() {
		return objectSetNames;
	}
	
	public void setName(String name) {
		this.name = new String(name);
	}
	
	public String getName() {
		return new String(name);
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getHorizontalSize() {
		return horizontalSize;
	}

	public int getVerticalSize() {
		return verticalSize;
	}
	
	/**
	 * Returns null when the file is missing or unreadable. Malformed XML, a stream that is not
	 * gzip, or a missing or non-numeric required attribute throws. Sections are read in order, and
	 * that order matters: cells must exist before doors and objects, because addDoor drops doors
	 * on empty cells and addObject flags existing cells.
	 */
	public static Map load(File file) throws Exception {
		Map newMap = null;
		if (file.exists() && file.canRead()) {
			DocumentBuilderFactory documentBuilderFactory;
			DocumentBuilder documentBuilder;
			Document document = null;
			
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// map files need no external entities or DTDs
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.getDOMImplementation();
			// The try-with-resources block closes both streams even if parsing fails.
			try (FileInputStream fis = new FileInputStream(file); GZIPInputStream gis = new GZIPInputStream(fis)) {
				document = documentBuilder.parse(gis);
			}
			
			Element element = null;
			
			Element root = document.getDocumentElement();
			
			String mapName = root.getAttribute("name");
			System.out.println("Map name: " + mapName);
			int mapWidth = Integer.parseInt(root.getAttribute("width"));
			int mapHeight = Integer.parseInt(root.getAttribute("height"));
			newMap = new Map(mapWidth, mapHeight);
			newMap.setName(mapName);
			newMap.fileName = file.getName();
			
			element = XMLUtils.getNamedChild(root, "graphicssets");
			Element[] floorSets = XMLUtils.getNamedChildren(element, "floorset");
			// Sets are appended in document order; the index attribute is only compared, and a
			// mismatch is printed, not corrected.
			for (int i = 0; i < floorSets.length; i++) {
				if (i != Integer.parseInt(floorSets[i].getAttribute("index"))) {
					System.out.println("Index mismatch!");
				}
				String setName = floorSets[i].getAttribute("file");
				if (setName != null) {
					newMap.addFloorSet(setName);
				}
			}
			Element[] wallSets = XMLUtils.getNamedChildren(element, "wallset");
			for (int i = 0; i < wallSets.length; i++) {
				if (i != Integer.parseInt(wallSets[i].getAttribute("index"))) {
					System.out.println("Index mismatch!");
				}
				String setName = wallSets[i].getAttribute("file");
				if (setName != null) {
					newMap.addWallSet(setName);
				}
			}
			Element[] objectSets = XMLUtils.getNamedChildren(element, "objectset");
			for (int i = 0; i < objectSets.length; i++) {
				if (i != Integer.parseInt(objectSets[i].getAttribute("index"))) {
					System.out.println("Index mismatch!");
				}
				String setName = objectSets[i].getAttribute("file");
				if (setName != null) {
					newMap.addObjectSet(setName);
				}
			}
			Element[] doorSets = XMLUtils.getNamedChildren(element, "doorset");
			for (int i = 0; i < doorSets.length; i++) {
				if (i != Integer.parseInt(doorSets[i].getAttribute("index"))) {
					System.out.println("Index mismatch!");
				}
				String setName = doorSets[i].getAttribute("file");
				if (setName != null) {
					newMap.addDoorSet(setName);
				}
			}
			
			element = XMLUtils.getNamedChild(root, "cells");
			Element[] cellElements = XMLUtils.getNamedChildren(element, "cell");
			// Each listed cell replaces whatever was at its position; unlisted positions stay
			// empty and therefore blocked.
			for (int c = 0; c < cellElements.length; c++) {
				MapCell cell = new MapCell(); 
				int x = Integer.parseInt(cellElements[c].getAttribute("x"));
				int y = Integer.parseInt(cellElements[c].getAttribute("y"));
				byte light = Byte.parseByte(cellElements[c].getAttribute("light"));
				cell.setLight(light);
				Element[] floorElements = XMLUtils.getNamedChildren(cellElements[c], "floor");
				if (floorElements != null) {
					// Floors are layered in document order through addFloor.
					for (int f = 0; f < floorElements.length; f++) {
						int index = Integer.parseInt(floorElements[f].getAttribute("index"));
						if (index != f) {
							System.out.println("Index mismatch!");
						}
						cell.addFloor(Integer.parseInt(floorElements[f].getAttribute("tile")));
					}
				}
				Element wallElement = XMLUtils.getNamedChild(cellElements[c], "wall"); 
				if (wallElement != null) {
					cell.setWall(Integer.parseInt(wallElement.getAttribute("type")));
				}
				newMap.setCell(x, y, cell);
			}
			
			element = XMLUtils.getNamedChild(root, "doors");
			if (element != null) {
				Element[] doorElements = XMLUtils.getNamedChildren(element, "door");
				for (int d = 0; d < doorElements.length; d++) {
					int x = Integer.parseInt(doorElements[d].getAttribute("x"));
					int y = Integer.parseInt(doorElements[d].getAttribute("y"));
					int direction = Integer.parseInt(doorElements[d].getAttribute("direction"));
					// DOM getAttribute returns an empty string for a missing attribute, so an
					// absent flag reads as false.
					boolean locked = doorElements[d].getAttribute("locked").trim().equalsIgnoreCase("true");
					boolean open = doorElements[d].getAttribute("open").trim().equalsIgnoreCase("true");
					Door door = new Door(x, y, direction);
					door.setLocked(locked);
					door.setOpen(open);
					newMap.addDoor(door);
				}
			}
			
			element = XMLUtils.getNamedChild(root, "objects");
			if (element != null) {
				Element[] objectElements = XMLUtils.getNamedChildren(element, "object");
				for (int o = 0; o < objectElements.length; o++) {
					String objId = objectElements[o].getAttribute("id");
					String name = objectElements[o].getAttribute("name");
					int strength = Integer.parseInt(objectElements[o].getAttribute("strength"));
					int moveCost = Integer.parseInt(objectElements[o].getAttribute("movecost"));
					MapObject mapObject = new MapObject(objId, name, strength, moveCost);
					Element[] objectCellElements = XMLUtils.getNamedChildren(objectElements[o], "objectcell");
					if (objectCellElements != null) {
						for (int c = 0; c < objectCellElements.length; c++) {
							int x = Integer.parseInt(objectCellElements[c].getAttribute("x"));
							int y = Integer.parseInt(objectCellElements[c].getAttribute("y"));
							int type = Integer.parseInt(objectCellElements[c].getAttribute("type"));
							int destroyedType = Integer.parseInt(objectCellElements[c].getAttribute("destroyedtype"));
							int hitPoints = Integer.parseInt(objectCellElements[c].getAttribute("hitpoints"));
							boolean blocksMovement = objectCellElements[c].getAttribute("blocksmovement").trim().equalsIgnoreCase("true");
							boolean blocksSight = objectCellElements[c].getAttribute("blocksvision").trim().equalsIgnoreCase("true");
							MapObjectCell objectCell = new MapObjectCell(x, y, type, hitPoints, blocksMovement, blocksSight);
							objectCell.setDestroyedType(destroyedType);
							mapObject.addObjectCell(objectCell);
						}
					}
					mapObject.setStrength(strength);
					newMap.addObject(mapObject);
				}
			}
			
			element = XMLUtils.getNamedChild(root, "rooms");
			if (element != null) {
				Element[] roomElements = XMLUtils.getNamedChildren(element, "room");
				for (int r = 0; r < roomElements.length; r++) {
					String id = roomElements[r].getAttribute("id");
					String name = roomElements[r].getAttribute("name");
					int minX = Integer.parseInt(roomElements[r].getAttribute("minx"));
					int maxX = Integer.parseInt(roomElements[r].getAttribute("maxx"));
					int minY = Integer.parseInt(roomElements[r].getAttribute("miny"));
					int maxY = Integer.parseInt(roomElements[r].getAttribute("maxy"));
					int hotSpotX = Integer.parseInt(roomElements[r].getAttribute("hotspotx"));
					int hotSpotY = Integer.parseInt(roomElements[r].getAttribute("hotspoty"));
					Room room = new Room(id, name, minX, minY, maxX, maxY);
					room.setHotSpot(new Point(hotSpotX, hotSpotY));
					// Links are stored as target ids, so a link may name a room defined later in
					// the file; getRoom resolves it during searches.
					Element[] linkElements = XMLUtils.getNamedChildren(roomElements[r], "link");
					if (linkElements != null) {
						for (int l = 0; l < linkElements.length; l++) {
							room.addLink(linkElements[l].getAttribute("target"));
						}
					}
					newMap.addRoom(room);
				}
			}
		}
		return newMap;
	}
}
