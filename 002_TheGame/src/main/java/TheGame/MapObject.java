/*
 * Groups MapObjectCell pieces into one multi-cell map object with a name, id, strength and move
 * cost. Each added cell widens the bounding box and can raise the strength. Position queries ask
 * each cell whether it covers a point, and applyDamage lowers the shared strength and marks every
 * cell destroyed once it falls to zero or below. A static counter keeps generated ids apart from
 * ids loaded through the full constructor.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * MapObject.java
 * <p/>
 * The object that contains all the information about
 * the map objects that exist in tiles.
 *
 */
public class MapObject {

    /**
     * Highest id number issued or loaded so far, shared by all instances; starting at -1 makes the
     * first generated id Object0.
     */
    private static int lastId = -1;

    //Object information
    private String name = "";
    private String id;
    private Vector cells;
    /**
     * -1 marks a bound as unset until the first cell arrives, and addObjectCell relies on this.
     */
    private int minX = -1;
    private int minY = -1;
    private int maxX = -1;
    private int maxY = -1;
    /**
     * Stays -1 until it is set, or until addObjectCell raises it to the largest cell hit points.
     */
    private int strength = -1;
    private int costToMove = -1;

    public MapObject() {
        this.id = "Object" + String.valueOf(++lastId);
        this.cells = new Vector();
    }

    public MapObject(String id, String name, int strength, int costToMove) {
        this.id = id;
        this.name = name;
        this.strength = strength;
        this.costToMove = costToMove;
        this.cells = new Vector();
        // The id must be a six-character prefix followed by digits, or parseInt throws. Loading
        // Object7 while lastId is 3 sets lastId to 7, so the next generated id is Object8.
        int idNumber = Integer.parseInt(id.substring(6));
        if (this.lastId <= idNumber) {
            this.lastId = idNumber;
        }
    }

    public void addObjectCell(MapObjectCell cell) {
        // A cell already present by equals is ignored, leaving bounds and strength unchanged.
        if (!this.cells.contains(cell)) {
            this.cells.add(cell);
            if (this.minX < 0) {
                this.minX = cell.getX();
            } else {
                this.minX = Math.min(this.minX, cell.getX());
            }
            if (this.maxX < 0) {
                this.maxX = cell.getX();
            } else {
                this.maxX = Math.max(this.maxX, cell.getX());
            }
            if (this.minY < 0) {
                this.minY = cell.getY();
            } else {
                this.minY = Math.min(this.minY, cell.getY());
            }
            if (this.maxY < 0) {
                this.maxY = cell.getY();
            } else {
                this.maxY = Math.max(this.maxY, cell.getY());
            }
            // Strength only rises here: an object at 50 that gains an 80-hit-point cell becomes
            // 80.
            if (this.strength < cell.getHitPoints()) {
                this.strength = cell.getHitPoints();
            }
        }
    }

    /**
     * Rebuilds the bounds from scratch over the current cells; with no cells, the extremes
     * MAX_VALUE and MIN_VALUE remain.
     */
    public void calculateSize() {
        this.minX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.maxX = Integer.MIN_VALUE;
        this.maxY = Integer.MIN_VALUE;
        MapObjectCell[] cells = getCells();
        for (int i = 0; i < cells.length; i++) {
            this.minX = Math.min(this.minX, cells[i].getX());
            this.minY = Math.min(this.minY, cells[i].getY());
            this.maxX = Math.max(this.maxX, cells[i].getX());
            this.maxY = Math.max(this.maxY, cells[i].getY());
        }
    }

    public int getCostToMove() {
        return this.costToMove;
    }

    public void setCostToMove(int costToMove) {
        this.costToMove = costToMove;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Point getTopLeft() {
        return new Point(this.minX, this.minY);
    }

    public Point getBottomRight() {
        return new Point(this.maxX, this.maxY);
    }

    /**
     * Bounds are inclusive: minX 2 and maxX 4 give a width of 3.
     */
    public int getWidth() {
        return this.maxX - this.minX + 1;
    }

    public int getHeight() {
        return this.maxY - this.minY + 1;
    }

    public int getStrength() {
        return this.strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public boolean isBlockingMovement(Point point) {
        // Checked first so the getCells call below finds at least one cell.
        if (isLocatedIn(point)) {
            MapObjectCell[] cells = getCells(point.x, point.y);
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isBlockingMovement()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBlockingSight(Point point) {
        if (isLocatedIn(point)) {
            MapObjectCell[] cells = getCells(point.x, point.y);
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isBlockingSight()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLocatedIn(Point point) {
        return isLocatedIn(point.x, point.y);
    }

    public boolean isDestroyed() {
        return this.strength <= 0;
    }

    public boolean isLocatedIn(int x, int y) {
        for (int i = 0; i < this.cells.size(); i++) {
            MapObjectCell cell = (MapObjectCell) this.cells.elementAt(i);
            if (cell.isLocatedIn(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the cells into a new array on each call.
     */
    public MapObjectCell[] getCells() {
        MapObjectCell[] cells = new MapObjectCell[this.cells.size()];
        for (int i = 0; i < this.cells.size(); i++) {
            cells[i] = (MapObjectCell) this.cells.elementAt(i);
        }
        return cells;
    }

    /**
     * Returns null, not an empty array, when no cell covers the point.
     */
    public MapObjectCell[] getCells(int x, int y) {
        MapObjectCell[] cells = null;
        Vector help = new Vector();
        for (int i = 0; i < this.cells.size(); i++) {
            MapObjectCell cell = (MapObjectCell) this.cells.elementAt(i);
            if (cell.isLocatedIn(x, y)) {
                help.add(cell);
            }
        }
        if (help.size() > 0) {
            cells = new MapObjectCell[help.size()];
            for (int i = 0; i < help.size(); i++) {
                cells[i] = (MapObjectCell) help.elementAt(i);
            }
        }
        return cells;
    }

    /**
     * applyDamage
     *
     * @param damage
     * @return destroyed
     */
    public boolean applyDamage(int damage) {
        //only damage above half of the current strength reduces it
        if ((damage > (this.strength / 2)) && (this.strength > 0)) {
            // Halving uses integer division. Strength 10 loses nothing to damage 4, since 4 is not
            // above 5, and damage 8 leaves 10 - (8 - 5) = 7.
            this.strength -= damage - (this.strength / 2);
        }
        // Also reached when strength was already zero or below, so a destroyed object keeps
        // returning true.
        if (this.strength <= 0) {
            for (int i = 0; i < this.cells.size(); i++) {
                ((MapObjectCell) this.cells.elementAt(i)).setDestroyed(true);
            }
            return true;
        }
        return false;
    }

    public String toString() {
        return this.name + " (" + this.id + "), " + this.cells.size() + " components";
    }
}
