package TheGame;

import java.awt.Point;

/**
 * Class for melee attackers like Oids.
 */
public class Slasher extends Monster
{
	public static final int ROAMING = 0;
	public static final int SEEKING = 1;
	public static final int ATTACKING = 2;

	private Character target = null;
	private boolean hasMoreActions = false;
	private int state; //Which behavior the Slasher should be following.
	private boolean rightHanded = true;

	public Slasher()
	{
		location = new Point(0,0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this,location,location);
		maximumActionPoints = 7;
		currentActionPoints = 7;
		maximumHitPoints = 6;
		currentHitPoints = 6;
		state = ROAMING; //Default idle state.
		if(Math.random() < 0.5) //Randomly determine if the Slasher should use its right hand in melee
			rightHanded = false;
	}

	/**
	 * Only a sighting changes anything. When a player goes out of sight, the target and state are
	 * left as they are. A target that is already set is never replaced here.
	 */
	public void setSpottedPlayer(Character theCharacter, boolean visible)
	{
		super.setSpottedPlayer(theCharacter, visible);
		if(visible)
		{
			if(target == null)
				target = theCharacter; //If the slasher doesn't already have a target, immediately target this player
			state = SEEKING;
		}
	}

	public GameAction playAction()
	{
		// Reset on every call. Only the branches that run out of action points clear it.
		hasMoreActions = true; //Assume the CombatManager should ask again after this action.
		if(alive)
		{
			Character[] charArray = activeGame.getVisibleEnemies(this); //If the game ever distributes a non-hostile mob
			//the AI would have to be tweaked to test alignments of characters in this array.

			if(target != null)
			{
				if(!target.isAlive()) //Forget about the target if it dies.
				{
					target = null;
					state = ROAMING;
				}
				else
					state = SEEKING; //Update the finite state machine as necessary.
			}

			// A setting of ATTACKING always comes with a target. The block above has therefore
			// already turned it into SEEKING or ROAMING by this point.
			if(currentActionPoints > 0 && state != ATTACKING)
			{
				// The first living visible player found next to the Slasher is attacked, even if
				// it is not the current target. The target then switches to that player.
				for(int i = 0; i < charArray.length; i++) //Look through all currently visible players
				{
					Character thePlayer = charArray[i]; //If the player is alive, and you have the action points
					if(thePlayer.isAlive()) //and you are standing next to the player.
					{
						Point xy = thePlayer.getLocation();
						if(activeGame.getMap().isNeighbor(location,xy))
						{
							// If the Slasher is next to a player but has fewer than the 3 points
							// melee costs, it stands still and ends its turn instead of moving
							// away.
							if(currentActionPoints >= getMeleeCost())
							{
								direction = Map.getDirection(location,xy,direction); //Face the victim
								target = thePlayer;
								lastAction = new MeleeAction(this,thePlayer);
								state = ATTACKING;
								return lastAction;
							}
							else
							{
								lastAction = new MoveAction(this,new Point(location),new Point(location)); //Not enough action points left to perform any actions
								hasMoreActions = false;
								return lastAction;
							}
						}
						state = SEEKING; //A living player is visible but not adjacent.
					}
				}

				// Nearest means straight-line distance between locations. On a tie, the first
				// player in the array is kept.
				if(target == null && charArray.length > 0) //No target yet,
				{
					state = SEEKING; //so head towards the nearest visible player.
					double distance = Double.MAX_VALUE;
					for(int i = 0; i < charArray.length; i++)
					{
						Character thePlayer = charArray[i];
						double testDistance = location.distance(thePlayer.getLocation());
						if(testDistance < distance && thePlayer.isAlive())
						{
							distance = testDistance;
							target = thePlayer;
						}
					}
				}

				if(state == SEEKING && target != null) //If the AI has a target, but has not reached it
				{
					// A null result means there is no route. The Slasher drops the target and
					// falls through to roaming in the same call.
					GameAction testAction = SeekerAI.seek(this,target.getLocation()); //Keep moving to attack
					if(testAction != null)
					{
						lastAction = testAction;
						return lastAction;
					}
					else
					{
						state = ROAMING; //Give up the chase if no route is available.
						target = null;
					}
				}

				if(state == ROAMING) //If the Slasher has nothing to pursue.
				{
					lastAction = RoamerAI.roam(this,0.25);
					return lastAction;
				}
			}
			else
			{
				hasMoreActions = false;
				lastAction = new MoveAction(this,new Point(location),new Point(location)); //Not enough action points left to move
			}
		}
		return lastAction;
	}

	public GameAction getLastAction()
	{
		return lastAction;
	}

	public int getMeleeAbility()
	{
		return 3;
	}

	public int getMeleeCost()
	{
		return 3;
	}

	public void resetActionsPoints()
	{
		currentActionPoints = maximumActionPoints;
	}

	/**
	 * Both must hold: points left, and no earlier branch has ended the turn.
	 */
	public boolean hasMoreActions()
	{
		if(currentActionPoints > 0 && hasMoreActions)
			return true;
		return false;
	}

	/**
	 * Every hit replaces lastAction with a wound. At zero hit points or below, the action becomes
	 * a death and the action points are zeroed, so hasMoreActions() turns false. Returns true
	 * while still alive.
	 */
	public boolean applyDamage(int damage)
	{
		currentHitPoints -= damage;
		lastAction = new WoundAction(this,location);
		if(currentHitPoints <= 0)
		{
			alive = false;
			lastAction = new DeadAction(this,new Point(location));
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}

	public int getSize()
	{
		return 60;
	}
}
