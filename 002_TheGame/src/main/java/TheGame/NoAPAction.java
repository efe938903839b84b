package TheGame;

import java.awt.Point;

/*
    This action is issued to indicate a character has no action points remaining for this turn
*/
public class NoAPAction implements GameAction
{

   Point point;
   Character actor;
   public NoAPAction(Character actor, Point point)
   {
      this.actor = actor;
      // Copied, so later changes to the caller's point do not move this action.
      this.point = new Point(point);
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
