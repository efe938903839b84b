package TheGame;

/**
 * This class represents a Melee Attack game action.   This is a single attack between characters,
 * which may result in a successful or failed attack.
 */

public class MeleeAction implements GameAction {
	/** The character that is attacking */
	Character attacker;

	/** The character that is being attacked */
	Character defender;

	/** Indicates whether the target is defending or not */
	boolean targetDefends = false;
	
	/**
	 * Action cost. Both constructors set it to 1, and setCost can change it.
	 */
	int cost;
	
	/**
	 * Create a melee action.
	 *
	 * @param attacker The character that is attacking
	 * @param defender The character that is being attacked
	 */
	public MeleeAction( Character attacker, Character defender ) {
		cost = 1;
		this.attacker = attacker;
		this.defender = defender;
	}

	/**
	 * Create a melee action when the target is defending or not.
	 *
	 * @param attacker The character that is attacking
	 * @param defender The character that is being attacked
	 * @param targetDefends If the character will defend or not
	 */
	public MeleeAction( Character attacker, Character defender, boolean targetDefends ) {
		cost = 1;
		this.attacker = attacker;
		this.defender = defender;
		this.targetDefends = targetDefends;
	}

	public Character getAttacker() {
		return attacker;
	}

	/**
	 * The attacker is the acting character for GameAction.
	 */
	public Character getActor() {
		return attacker;
	}

	public int getCost() { 
		return cost; 
	} 

	public void setCost( int c ) { 
		cost = c; 
	}

	public Character getDefender() {
		return defender;
	}

	public boolean getTargetDefends() {
		return targetDefends;
	}
}
