package TheGame;

import java.awt.Point;

public class Brute extends Monster{
	public static final int ROAMING = 0;
	public static final int SEEKING = 1;
	public static final int ATTACKING = 2;
	
	private Character target = null;
	private Point targetPoint = null;
	private boolean hasHit = false;
	private boolean hasMoreActions = false;

	
	private int state;
	
	public Brute(){
		location = new Point(0, 0);
		direction = 0;
		alive = true;
		lastAction = new WaitAction(this, location);
		maximumActionPoints = 4;
		currentActionPoints = 4;
		maximumHitPoints = 8;
		currentHitPoints = 8;

	}//end default constructor
	
	public void setSpottedPlayer(Character character, boolean canSee){
		// A seen player becomes the target. An unseen one only leaves its location, so the brute
		// heads for the last known spot.
		super.setSpottedPlayer(character, canSee);
		if(canSee){
			target = character;
			state = SEEKING;
		}
		else{
			target = null;
			targetPoint = character.getLocation();
			state = SEEKING;
		}
	}//end setSpottedPlayer
	
	public GameAction playAction(){
		hasMoreActions = true;
		if(alive){
			Character[] enemies = activeGame.getVisibleEnemies(this);
			if(target != null){
				// A dead target is dropped, and the brute goes back to roaming.
				if(!target.isAlive()){
					target = null;
					state = ROAMING;
				}
				else{
					state = SEEKING;
				}
			}
			if(currentActionPoints > 0){				
					for(int i = 0; i < enemies.length; i++){
						Character check = enemies[i];
						if(check.isAlive()){
							Point cell = check.getLocation();
							if(Map.isNeighbor(location, cell)){
								// hasHit allows only one melee per turn; resetActionPoints clears
								// it. Next to an enemy with no hit allowed, the brute waits and
								// ends its turn.
								if(currentActionPoints >= getMeleeCost() && !hasHit){
									direction = Map.getDirection(location, cell, direction);
									target = check;
									lastAction = new MeleeAction(this, check);
									state = ATTACKING;
									hasHit = true;
									return lastAction;
								}
								else{
									lastAction = new WaitAction(this, new Point(location));
									hasMoreActions = false;
									return lastAction;
								}
							}// end if cell is a neighbor
							else{
								//go to seeking state
								state = SEEKING;
							}
						}

					}//end for i
				// With no target, one visible enemy is picked at random.
				if((target == null) && enemies.length > 0){
					state = SEEKING;
					int newTarget = (int)(Math.random() * enemies.length);
					target = enemies[newTarget];
				}
				
				if(state == SEEKING){
					if(target != null || targetPoint != null){
						if(target != null){
							// A live target refreshes targetPoint to the target's current cell on
							// every call.
							targetPoint = target.getLocation();
						}						
						GameAction action = SeekerAI.seek(this, targetPoint);
						// A null result means the target cannot be reached, so the brute forgets
						// it and roams.
						if(action == null){
							state = ROAMING;
							target = null;
							targetPoint = null;
						}//end if action == null
						else{
							lastAction = action;
							return lastAction;
						}
					}
				}//end if state seeking
				if(state == ROAMING){
					GameAction action = RoamerAI.roam(this, 0.5);
					lastAction = action;
					return lastAction;

				}
			}//end if current action points > 0				
				else{
					hasMoreActions = false;
					lastAction = new WaitAction(this, new Point(location));
				}
		}//end if is alive
		return lastAction;
	}//end playAction
	
	public GameAction getLastAction(){
		return lastAction;
	}
	
	/**
	 * Returns the base chance of hitting in melee.
	 */
	public int getMeleeAbility(){
		return 6;
	}//end getMeleeAbility
	
	/**
	 * Returns how much a melee attack costs.
	 */
	public int getMeleeCost(){
		return 2;
	}//end getMeleeCost
	
	/**
	 * Restore all action points.
	 */
	public void resetActionPoints(){
		currentActionPoints = maximumActionPoints;
		hasHit = false;
	}//end resetActionPoints
	
	/**
	 * Return true if the character has more actions to play.
	 * Return false otherwise.
	 */
	public boolean hasMoreActions(){
		// True only while action points remain and this call did not force a wait. playAction sets
		// the flag back to true at the start of each call.
		if(currentActionPoints > 0 && hasMoreActions){
			return true;
		}
		return false;
	}//end hasMoreActions
	
	public boolean applyDamage(int damage){
		// Damage is taken in full, with no reduction.
		currentHitPoints -= damage;

		lastAction = new WoundAction(this, location);
		if(currentHitPoints <= 0){
			alive = false;
			lastAction = new DeadAction(this, new Point(location));
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}//end applyDamage

	public int getSize(){
		return 75;
	}//end getSize

}//end class Brute
