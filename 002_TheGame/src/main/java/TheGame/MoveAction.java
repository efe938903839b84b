package TheGame;

import java.awt.Point;

/**
 * A step from one cell to a neighbouring one. A start equal to the end means standing still.
 */
public class MoveAction implements GameAction {
    private Point startPoint;
    private Point endPoint;
    private Character actor;
    /**
     * Defaults to 1 until setCost changes it.
     */
    private int cost = 1;

    public MoveAction(Character actor, Point startPoint, Point endPoint) {
        this.actor = actor;
        this.startPoint = new Point(startPoint);
        this.endPoint = new Point(endPoint);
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
}
