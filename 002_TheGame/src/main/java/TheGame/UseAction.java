/*
 * Records a character acting on one cell. The cost starts at 0 and the consumed flag starts false;
 * callers set both later. The point is copied on the way in and on the way out, so callers cannot
 * change the stored cell.
 */
package TheGame;

import java.awt.Point;

public class UseAction implements GameAction
{
    private Point point;
    private Character actor;
    private int cost;
    private boolean consumed;
    
    public UseAction(Character actor, Point point)
    {
        this.actor = actor;
        this.point = new Point(point);
        this.cost = 0;
    }

    public Character getActor()
    {
        return this.actor;
    }

    public Point getPoint()
    {
        return new Point(point);
    }

    public int getCost()
    {
        return this.cost;
    }
    
    public void setCost(int cost)
    {
        this.cost = cost;
    }
    
    public boolean isConsumed()
    {
        return consumed;
    }
    
    public void setConsumed(boolean consumed)
    {
        this.consumed = consumed;
    }
}
