/*
 * Game action pairing a character with a map point; both are stored as passed and returned
 * unchanged.
 */
package TheGame;

import java.awt.Point;

public class NewCorpseAction	implements GameAction
{
	Point point;
	Character actor;
	
	public NewCorpseAction(Character actor, Point point)
	{
	   this.actor = actor;
	   this.point = point;	
	}
	
	public Character getActor()
	{
	   return actor;	
	}
	
	public Point getPoint()
	{
	   return point;	
	}
}
