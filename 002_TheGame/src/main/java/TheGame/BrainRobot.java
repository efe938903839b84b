package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * A monster that runs from visible enemies and fights only when it has no path left. When the last
 * BrainRobot dies, every other Robot in the game is disabled.
 */
public class BrainRobot extends Monster implements Robot{
	public static final int ROAMING = 0;
	public static final int ESCAPING = 1;
	public static final int ATTACKING = 2;
	public static final int PANICKING = 3;

	/**
	 * Shared by all instances. It goes up on each construction and down on each death; reaching 0
	 * shuts down all Robots.
	 */
	private static int count = 0;
	private boolean hasMoreActions = false;
	
	private boolean rightHanded = true;
	private boolean alarmed = false;
	private boolean disabled = false;
	Character target = null;
	
	private Point goal = null;
	
	private int state = ROAMING;
	
	public BrainRobot(){
		location = new Point(0, 0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this, location, location);
		maximumActionPoints = 6;
		currentActionPoints = 6;
		maximumHitPoints = 7;
		currentHitPoints = 7;
		count++;
	}//end default constructor
	
	public void setSpottedPlayer(Character character, boolean canSee){
		super.setSpottedPlayer(character, canSee);
		target = character;
		if(canSee){
			alarmed = true;
		}
	}//end setSpottedPlayer
	
	public void preAction(){
		Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
		if (visibleEnemies.length > 0){			
			// Picks a safe point to run to whenever an enemy is in sight.
			goal = SeekerAI.getSafePointForCharacter(this);
			state = ESCAPING;			
		}

	}//end preAction
	
	public GameAction playAction(){
		if(alive){
			if(currentActionPoints > 0){
				Character [] enemies = activeGame.getVisibleEnemies(this);
				//check state again to make sure it is correct
				if(enemies.length > 0){
					// If enemies are in sight, the goal is a safe point away from them, as in
					// preAction.
					goal = SeekerAI.getSafePointForCharacter(this, enemies);
					state = ESCAPING;
				}

				if(state == ESCAPING){
					if(goal == null){
						state = PANICKING;
					}
					else{
						Vector path = activeGame.getMap().findShortestPath(this, goal, true);
						// Element 1 of the path is taken as the next step. A shorter path means
						// there is nowhere left to move toward the goal.
						if(path.size() >= 2){
							Point cell = ((MapNode)path.elementAt(1)).getPoint();
							direction = Map.getDirection(location, cell, direction);
							lastAction = new MoveAction(this, new Point(location), new Point(cell));
							return lastAction;
						}
						else{
							// Next to the goal, escaping is over. Otherwise there is no route, so
							// it fights.
							if(Map.isNeighbor(goal, location)){
								state = ROAMING;
								goal = null;
							}
							else{
								state = ATTACKING;
							}
						}//end if path size >= 2
					}//end if goal == null
				}//end ESCAPING				
				
				if(state == ATTACKING){
					boolean hasEnemies = false;
					// Scans all 8 neighbouring cells for a living player. Melee needs 2 action
					// points; with fewer it waits instead.
					for(int i = 0; i < 8; i++){
						for(int j = 0; j < activeGame.getPlayerCharacters().size(); j++){
							if(activeGame.getPlayerCharacter(j).isAlive()){
								Point cell = activeGame.getPlayerCharacter(j).getLocation();
								if(cell.equals(Map.getNeighbor(location, i))){
									hasEnemies = true;
									if(currentActionPoints >= 2){
										direction = i;
										lastAction = new MeleeAction(this, activeGame.getPlayerCharacter(j));
										return lastAction;	
									}
									else{
										lastAction = new WaitAction(this, new Point(location));
										hasMoreActions = false;
										return lastAction;
									}
								}//end if has enemy equals neighbor
							}// end if alive
						}
						if(!hasEnemies){
							state = ROAMING;
						}
					}//end for i
				}//end if state is attacking
					
				if(state == PANICKING){
					Character target = this;
					double range = Double.MAX_VALUE;
					int newDirection = -1;
					int tempDirection = -1;
					// Picks the nearest living visible enemy. With none, target stays this robot
					// and the direction is computed against its own cell.
					for(int i = 0; i < enemies.length; i++){
						Character check = enemies[i];
						double checkRange = this.location.distance(check.getLocation());
						if(checkRange < range && check.isAlive()){
							range = checkRange;
							target = check;
						}
					}
					tempDirection = Map.getDirection(location, target.getLocation(), direction);
					// It flees to the opposite side first (+4 of 8), then to either side of that
					// (+3, then +5). For example, an enemy in direction 1 gives tries of 5, then
					// 4, then 6.
					newDirection = (tempDirection +4) % 8;
					if(activeGame.getMap().isPassable(location, newDirection)){
						direction = newDirection;
					}
					else{
						newDirection = (tempDirection + 3) % 8;
						if(activeGame.getMap().isPassable(location, newDirection)){
							direction = newDirection;
						}
						else{
							newDirection = (tempDirection + 5) % 8;
							if(activeGame.getMap().isPassable(location, newDirection)){
								direction = newDirection;
							}
							else{
								newDirection = -1;
							}
						}
					}
					
					if(newDirection > -1){
						lastAction = new MoveAction(this, new Point(location), Map.getNeighbor(location, direction));
						return lastAction;
					}
					else{
						state = ROAMING;
					}
				}
				
				if(state == ROAMING){
					//keep moving in the current direction
					if(activeGame.canCharacterMove(this, direction, false)){
						Point cell = Map.getNeighbor(location, direction);
						lastAction = new MoveAction(this, new Point(location), new Point(cell));
						return lastAction;
					}
					else {
						// When blocked, it picks a random direction for the next call, and this
						// call ends in a wait.
						direction= (int)(Math.random() * 8);
					}
				}
				//if everything else fails
				
			}
			// Reached when no action points are left or no state produced a move.
			lastAction = new WaitAction(this, new Point(location));
		}
		return lastAction;
	}//end playAction
	
	public void postAction(){
		Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
		if (visibleEnemies.length < 1){
			state = ROAMING;
		}

	}//end postAction
	
	public GameAction getLastAction(){
		return lastAction;
	}
	
	/**
	 * Returns the base chance of hitting in melee.
	 */
	public int getMeleeAbility(){
		return 4;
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
	public void resetActionsPoints(){
		currentActionPoints = maximumActionPoints;
	}//end resetActionsPoints
	
	/**
	 * Return true if the character has more actions to play.
	 * Return false otherwise.
	 */
	public boolean hasMoreActions(){
		if(currentActionPoints > 0){
			return true;
		}
		return false;
	}//end hasMoreActions
	
	public boolean applyDamage(int damage){
		// Each hit is reduced by 1 and never goes below 0. For example, 3 damage removes 2 hit
		// points and 1 damage removes none.
		damage--;
		if(damage < 0){
			damage = 0;
		}
		currentHitPoints -= damage;

		lastAction = new WoundAction(this, location);
		if(currentHitPoints <= 0){
			alive = false;
			lastAction = new DeadAction(this, new Point(location));
			maximumActionPoints = 0;
			currentActionPoints = 0;
			count--;
			if(count <= 0){
				//turn off all robots
				boolean wasAlive = false;
				for(int i = 0; i < activeGame.getMonsters().size(); i++){
					Character monster = activeGame.getMonster(i);
					// Other Robots are shut down. Those still alive are added as corpses, and
					// afterwards the map is marked changed.
					if(monster instanceof Robot && monster != this){
						wasAlive = monster.isAlive();
						((Robot)monster).setDisabled(true);
						if (wasAlive){
							activeGame.addCorpse(monster);
						}
					}
				}//end for i
				activeGame.setMapChanged();
			}
		}
		return alive;
	}//end applyDamage
	
	
	/**
	 * Set the character's disabled status.
	 * If true, character cannot perform any action
	 */
	public void setDisabled(boolean disabled){
		this.disabled = disabled;
		// Disabling also kills. Passing false later does not set alive back to true.
		if(disabled){
			alive = false;
			lastAction = new DeadAction(this, new Point(location));
		}	
		
	}//end setDisabled
	
	/**
	 * Determine if the character is disabled.
	 * If true, character cannot perform any action
	 */
	public boolean getDisabled(){
		return disabled;
	}//end getDisabled


	public int getSize(){
		return 75;
	}//end getSize
}//end class BrainRobot
