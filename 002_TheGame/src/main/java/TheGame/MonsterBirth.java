/*
 * Game action that carries only its character, returned by getActor.
 */
package TheGame;

public class MonsterBirth implements GameAction
{
   
   Character actor;
   public MonsterBirth(Character actor)
   {
      this.actor = actor;
   }
	
	public Character getActor()
	{
	   return actor;
	}  
}
