package TheGame;

/**
 * MapCell.java
 *
 * The object that represents one maps square location.
 * Has the background image indices for the floor
 * and the wall/door.  Also has light effects.
 *
 */
public class MapCell {

    /**
     * Stack of floor images. Index 0 is the bottom, and the last element is the one setFloor(int)
     * and getFloor() use.
     */
    private int[] floors = new int[1];
    private int wall;
    private byte weight;
    private byte light;
    private boolean hasObjects;

    public MapCell() {
        this.floors[0] = -1;
        this.wall = -1;
        this.weight = 0;
        this.light = 0;
    }

    /**
     * isPassable
     *
     * @return boolean
     */
    public boolean isPassable() {
        // A door (-2) also counts as no wall here. The bottom floor must be set (0 or more).
        if ((this.wall < 0) && (this.floors[0] > -1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * setFloor
     *
     * @param floor 0 or more
     */
    public void setFloor(int floor) {
        this.floors[this.floors.length - 1] = floor;
    }

    public void setFloor(int index, int floor) {
        this.floors[index] = floor;
    }

    /**
     * Keeps the given array itself, so later changes to that array show in this cell.
     */
    public void setFloor(int[] floors) {
        this.floors = floors;
    }

    public void addFloor(int floor) {
        int[] newFloors = new int[this.floors.length + 1];
        for (int i = 0; i < this.floors.length; i++) {
            newFloors[i] = this.floors[i];
        }
        newFloors[this.floors.length] = floor;
        this.floors = newFloors;
    }

    /**
     * Places floor just above index after: [a,b,c] with after 0 becomes [a,floor,b,c]. An after of
     * -1 puts it at the bottom.
     */
    public void insertFloor(int after, int floor) {
        int[] newFloors = new int[this.floors.length + 1];
        for (int i = after + 1; i < this.floors.length; i++) {
            newFloors[i + 1] = this.floors[i];
        }
        newFloors[after + 1] = floor;
        for (int i = 0; i <= after; i++) {
            newFloors[i] = this.floors[i];
        }
        this.floors = newFloors;
    }

    /**
     * setDoor
     *
     * @param door only set to an open door or remove door
     */
    public void setDoor(boolean door) {
        if (door) {
            // Wall codes: -1 means none, -2 an open door, and 0 or more a wall image.
            this.wall = -2;
        } else {
            this.wall = -1;
        }
    }

    public boolean hasDoor() {
        if (this.wall < -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * setObjects
     *
     * @param hasObjects true or false
     */
    public void setObjects(boolean hasObjects) {
        this.hasObjects = hasObjects;
    }

    public boolean hasObjects() {
        return this.hasObjects;
    }

    /**
     * getFloorSize
     *
     * @return int
     */
    public int getFloorSize() {
        return this.floors.length;
    }

    /**
     * getFloor
     *
     * @param index of the array containing the floor stack
     * @return int
     */
    public int getFloor(int index) {
        return this.floors[index];
    }

    public int getFloor() {
        return this.floors[this.floors.length - 1];
    }

    /**
     * setWall
     *
     * @param wall 0 or more
     */
    public void setWall(int wall) {
        this.wall = wall;
    }

    /**
     * getWall
     *
     * @return int
     */
    public int getWall() {
        return this.wall;
    }

    /**
     * setLight
     *
     * @param light
     */
    public void setLight(byte light) {
        this.light = light;
    }

    /**
     * getLight
     *
     * @return byte
     */
    public byte getLight() {
        return this.light;
    }

}
