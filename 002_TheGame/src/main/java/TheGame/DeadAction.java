package TheGame;

import java.awt.Point;

public class DeadAction implements GameAction
{
	// Member variables
	Point point;
	Character actor;

	// Constructor
	public DeadAction(Character actor, Point point)
	{
		this.actor = actor;
		// Copies the point, so later changes to the caller's Point do not move the action.
		this.point = new Point(point);
	}

	// Public methods from GameAction
	public Character getActor()
	{
		return actor;
	}

	// Public methods
	public Point getPoint()
	{
		return point;
	}
}
