/*
 * A contract for something that moves toward a target point it can be given.
 */
package TheGame;

import java.awt.Point;

interface Subordinate 
{
    public boolean move();
    public void setTarget(Point target);
    public Point getTarget();
}
