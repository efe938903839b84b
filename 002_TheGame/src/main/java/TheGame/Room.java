package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Room contains a rectangular area of the map.
 *
 */
public class Room {

	
	/**
	 * Starts at -1 so the first default room gets id "Room0". The id-taking constructor raises it
	 * so later default ids keep counting up from there.
	 */
	static private int lastId = -1;
	private String name = "Empty room";
	private String id = "";
	private Point topLeft = new Point(-1,-1);
	private Point bottomRight = new Point(-1,-1);
	private Point hotSpot = new Point(-1,-1);
	private Vector linkedRoomIds = null;

	public Room() {
		id = "Room" + (++lastId);
		linkedRoomIds = new Vector();
	}
	
	/**
	 * The id must be four characters followed by an integer, or parseInt throws
	 * NumberFormatException. For example, "Room12" yields 12, so the next default room becomes
	 * "Room13".
	 */
	public Room(String id, String name, int minX, int minY, int maxX, int maxY ) {
		this.id = id;
		this.name = name;
		topLeft = new Point(minX, minY);
		bottomRight = new Point(maxX, maxY);
		linkedRoomIds = new Vector();
		// If id number is higher than lastID then update, so numbers are not 
		// reused
		int idNumber = Integer.parseInt(id.substring(4));
		if (lastId <= idNumber) { lastId = idNumber; }
	}
	
	//Accessors
	/**
	 * Getter and setter for the hot spot of the room.
	 * @return Returns a copy of the hot spot so the original cannot be 
	 * changed. The setters store a copy of the point passed.
	 */
	public Point getHotSpot() {
		return new Point(hotSpot);
	}
	
	public void setHotSpot( Point hotSpot ) {
		this.hotSpot = new Point(hotSpot);
	}
	
	/**
	 * Unlike getHotSpot, this returns the stored point itself, so changing it changes the room.
	 */
	public Point getTopLeft() {
		return topLeft;
	}
	
	public void setTopLeft(Point topLeft) {
		this.topLeft = new Point(topLeft);
	}
	
	public Point getBottomRight() {
		return bottomRight;
	}
	
	public void setBottomRight(Point bottomRight) {
		this.bottomRight = new Point(bottomRight);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getId() {
		return id;
	}	
	
	/**
	 * Checks to see if this room already has a link to the given room or not.
	 * @param room Room to be checked in the list of linked rooms.
	 * @return true if this room links to and has the id of room.
	 */
	public boolean hasLinked( Room room ) { 
		return linkedRoomIds.contains(room.getId()); 
	}
	
	/**
	 * One-way link by id with no check that the room exists. Duplicate ids are ignored.
	 */
	public void addLink(String target) {
		if (!linkedRoomIds.contains(target)) {
			linkedRoomIds.add(target);
		}
	}
	
	/**
	 * Links both ways. The id is added before the reverse call, so that call finds this room
	 * already linked and the recursion stops after one step.
	 */
	public void addLinkedRoom( Room room ) {
		if (!linkedRoomIds.contains(room.getId())) {
			linkedRoomIds.add(room.getId());
			System.out.println("Linked "+name+" ("+id+") to "+room.getName()+" ("+room.getId()+")" );
			if (!room.hasLinked(this)) {
				room.addLinkedRoom(this);
			}
		}
	}
	
	/**
	 * Removes before the reverse call for the same reason as addLinkedRoom.
	 */
	public void removeLinkedRoom( Room room ) {
		if (linkedRoomIds.contains(room.getId())) {
			linkedRoomIds.remove(room.getId());
			if (room.hasLinked(this)) {
				room.removeLinkedRoom(this);
			}
		}
	}
	
	/**
	 * Returns a new array in insertion order; it is empty when there are no links.
	 */
	public String[] getLinkedRoomIds() {
		String[] theRoomIds = new String[linkedRoomIds.size()];
		for (int i=0; i<linkedRoomIds.size(); i++) {
			theRoomIds[i] = (String)linkedRoomIds.elementAt(i);
		}
		return theRoomIds;
	}
	
	public String toString() {
		return name+" ("+id+")";
	}
}
