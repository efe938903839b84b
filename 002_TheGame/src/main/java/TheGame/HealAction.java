/*
 * Carries the acting character and an int status; HEAL, FULL_HEALTH, ERROR and FUMBLE are defined
 * as status codes, though any int is accepted.
 */
package TheGame;

public class HealAction implements GameAction{
	public static final int HEAL = 0;
	public static final int FULL_HEALTH = -1;
	public static final int ERROR = 1;
	public static final int FUMBLE = 2;
	private Character actor;
	private int status;
	public HealAction(Character actor, int status){
		this.actor = actor;
		this.status = status;
	}
	
	public Character getActor(){
		return actor;
	}
	
	public int getStatus(){
		return status;
	}
	
}
