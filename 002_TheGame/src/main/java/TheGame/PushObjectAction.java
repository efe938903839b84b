/*
 * Holds the data for one push of a map object by a character: the actor, the object, start and end
 * points, an action-point cost and a bounce flag. The constructor, the point getters and
 * setEndPoint copy each Point, so callers cannot change the stored coordinates through a shared
 * reference.
 */
package TheGame;

import java.awt.Point;

public class PushObjectAction implements GameAction {
    private Point startPoint;
    private Point endPoint;
    private Character actor;
    /**
     * Starts at 1 and can be replaced after construction through setCost.
     */
    private int cost = 1;
    private MapObject object;
    private boolean bounce = false;
    
    public PushObjectAction(Character actor, MapObject object,
    				Point startPoint, Point endPoint) {
        this.actor = actor;
        this.startPoint = new Point(startPoint);
        this.endPoint = new Point(endPoint);
        this.object = object;
    }

    public Character getActor() {
        return actor;
    }
    
    public Point getStartPoint() {
        return new Point(startPoint);
    }

    public Point getEndPoint() {
        return new Point(endPoint);
    }

    public void setEndPoint(Point point) {
        endPoint = new Point(point);
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
    
    public MapObject getObject() {
		return object;
	}

	public void setBounce(boolean bounce) {
        this.bounce = bounce;
    }
    
    public boolean isBounce() {
        return bounce;
    }
}
