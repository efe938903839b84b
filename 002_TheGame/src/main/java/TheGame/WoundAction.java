package TheGame;

import java.awt.Point;

/**
 * An action representing a hit by a weapon on the map.
 */
public class WoundAction implements GameAction
{
	private Point point;

	private Character actor;

	/**
	 * Create a new action representing a hit on the map.
	 * @param actor the attacker.
	 * @param point the location on the map of the hit.
	 */
	public WoundAction(Character actor, Point point)
	{
		this.actor = actor;
		// Copied so later changes to the caller's Point do not move the hit.
		this.point = new Point(point);
	}

	/**
	 * Get the actor performing this action
	 * @return the actor
	 */
	public Character getActor()
	{
		return actor;
	}

	/**
	 * Get the location of the hit.
	 * @return the location
	 */
	public Point getPoint()
	{
		// A copy, so callers cannot change the stored hit location.
		return new Point(point);
	}
}
