package TheGame;

import java.awt.Point;

/**
 * Bob's turn runs preAction, then playAction, then postAction. Each step can rewrite state, so the
 * order of the checks inside them matters.
 */
public class Bob extends Monster implements Subordinate
{
	// States.
	public static final int ROAMING = 0;
	public static final int SHELTERING = 1;
	public static final int ESCAPING = 2;
	public static final int WAITING = 3;
	public static final int PANICKING = 4;

	public static final int DISABLED = -1;

	// Behaviors.
	public static final int FOLLOW = 0;
	public static final int ESCAPE = 1;
	public static final int AVOID = 2;

	public static final int FOLLOW_DISTANCE = 11;
	public static final int PROXIMITY_ROAM_THRESHOLD = 2;

	// Who does he find to be foes?
	private String[] foeTypes = {"Ripper", "Brute", "BomberBrute", "CyberBrute", "ShotgunBrute", "Slasher", "Juve", "FlamerBrute" };

	/**
	 * The state field also takes the behavior constants ESCAPE (1) and AVOID (2). State
	 * comparisons go by these numbers, so 1 and 2 also equal SHELTERING and ESCAPING.
	 */
	private int state = ROAMING;
	private boolean hasMoreActions = false;

	private int behavior = FOLLOW;

	// Points for the different behaviors.
	private Point exit = null;
	private Point target = null;

	private Character leader = null;
	private Character[] oldVisibleEnemies = new Character[0];

	// The character's type is regularly 'Bob', but can be returned as 'TraitorBob' if it has been
	// turned to evil. Set once set traitor.
	private String type = "Bob";

	public Bob()
	{
		location = new Point(0, 0);
		direction = 0;
		alive = true;
		lastAction = new WaitAction(this, location);
		maximumActionPoints = 6;
		currentActionPoints = 6;
		maximumHitPoints = 8;
		currentHitPoints = 8;
	}

	public int getBehavior()
	{
		return behavior;
	}

	public void setBehavior(int behavior)
	{
		this.behavior = behavior;
	}

	// Take him out of play.
	public void disable()
	{
		// The point (-10,-10) takes him off the map. With zero action points, hasMoreActions()
		// returns false, and playAction keeps returning this standing move.
		location = new Point(-10,-10);
		maximumActionPoints = 0;
		currentActionPoints = 0;
		hasMoreActions = false;
		state = DISABLED;
		// Reset last action.
		lastAction = new MoveAction(this, location, location);
	}

	/**
	* Helper method for moving Bob around.
	* @return Whether Bob eventually managed to move.
	*/
	public boolean move()
	{
		// Did it work?
		boolean moved = false;
		// Try to use pathfinding.
		int newDirection = direction;
		// A path step is taken only when seek returns a MoveAction. Any other result leaves moved
		// false.
		if(target != null)
		{
			GameAction action = SeekerAI.seek(this, target);
			if(action != null && action instanceof MoveAction)
			{
				newDirection = Map.getDirection(location, ((MoveAction)action).getEndPoint(), direction);
				activeGame.handleMessage(new Message(this, "\"Yes, ser!\""));
				activeGame.moveCharacter(this, newDirection);
				moved = true;
			}
		}
		else
		{
			// Randomize direction now and then.
			if(Math.random() < 0.4)
				newDirection = (int)(Math.random() * 8);
			// Try to move him in a direction. If direction is blocked, try the next.
			for(int i = 0; i < 8 && !moved; i++)
			{
				// Each of the 8 directions is tried once, stepping with wrap-around. Starting at
				// 6, the order is 6,7,0,1,2,3,4,5.
				if(activeGame.canCharacterMove(this, newDirection, false))
				{
					moved = true;
					activeGame.handleMessage(new Message(this, "\"Yes, ser!\""));
					activeGame.moveCharacter(this, newDirection);
				}
				newDirection = (newDirection+1)%8;
			}
		}
		// If every direction is blocked, or no path step is found, the game is told he is out of
		// action points.
		if(!moved)
			activeGame.handleOutOfAP(this);
		return moved;
	}

	public void setSpottedPlayer(Character character, boolean canSee)
	{
		super.setSpottedPlayer(character, canSee);
		// Only the first sighting sets the exit or the leader. Later sightings leave both
		// unchanged.
		if(behavior == SHELTERING)
		{
			// Set coordinates of exit.
			if(canSee && exit == null)
			{
				state = AVOID;
				// Use the first player starting point as the exit.
				exit = new Point(((MapNode)activeGame.getPlayerStartingPoints().elementAt(0)).getPoint());
				target = exit;
			}
		}
		// Follow them.
		if(behavior == FOLLOW)
		{
			if(canSee && leader == null)
			{
				state = ESCAPE;
				leader = character;
			}
		}
	}

	public void setTraitor()
	{
		type = "TraitorBob";
		String[] newFoes = {"Marine"};
		foeTypes = newFoes;
	}

	/**
	 * A character is a foe on a case-insensitive exact match of its type. setTraitor swaps the
	 * whole list for Marines only.
	 */
	public boolean isFoe(Character character)
	{
		for(int i = 0; i < foeTypes.length; i++)
		{
			if(character.getType().equalsIgnoreCase(foeTypes[i]))
				return true;
		}
		return false;
	}

	public void preAction()
	{
		if(alive && state != DISABLED)
		{
			// Panic.
			Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
			if(visibleEnemies.length > 0)
			{
				// Unless sheltering, he will seek cover.
				if(behavior != SHELTERING)
				{
					state = ESCAPE;
					// Find cover.
					target = SeekerAI.getSafePointForCharacter(this);
					// With no safe point available, he panics and flees instead.
					if(target == null)
						state = PANICKING;
				}
			}
			else
			{
				if(state != AVOID)
					state = ROAMING;
			}
			// If sheltering and an exit is known, head for it.
			if(behavior == SHELTERING && exit != null)
			{
				// This runs after the enemy check, so a sheltering Bob with a known exit always
				// heads for it.
				state = AVOID;
				target = exit;
			}
		}
	}

	/**
	 * A disabled Bob returns his last action without spending anything.
	 */
	public GameAction playAction()
	{
		// Disabled Bobs do nothing.
		if(state == DISABLED)
			return lastAction;
		if(alive)
		{
			// Assume we'll be allowed to move.
			hasMoreActions = true;
			// Waited long enough?
			if(currentActionPoints <= 0)
			{
				// With no action points left, he waits and ends his turn.
				hasMoreActions = false;
				lastAction = new WaitAction(this, location);
				return lastAction;
			}
			// Visibility.
			Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
			// Some action reactions.
			if(behavior == FOLLOW)
			{
				// Wait for further orders when player is close.
				if(activeGame.isCellVisibleToPlayer(location))
				{
					// He waits while the player can see his cell. He only breaks off if the leader
					// is more than FOLLOW_DISTANCE away.
					state = WAITING;
					// And escape if the player veers away...
					if(leader != null && location.distance(leader.getLocation()) > FOLLOW_DISTANCE)
					{
						state = ESCAPE;
						this.target = leader.getLocation();
					}
				}
				else
				{
					// Check for leader out of sight.
					if(leader != null)
					{
						if(leader.isAlive())
						{
							// Catch up.
							state = ESCAPE;
							this.target = leader.getLocation();
						}
						else
						{
							// Leader is dead, go back to roaming.
							leader = null;
							state = ROAMING;
						}
					}
					else
						state = ROAMING;
				}
			}
			// Enemies in sight: look for cover.
			if((state == WAITING || state == ROAMING) && visibleEnemies.length > 0)
			{
				state = ESCAPE;
				// Find cover.
				this.target = SeekerAI.getSafePointForCharacter(this);
				if(this.target == null)
					state = PANICKING;
			}
			// Once the target is reached, or if there is none, escaping turns into waiting.
			if((state == AVOID || state == ESCAPE) && (this.target == null || location.equals(this.target)))
				state = WAITING;
			if(state == PANICKING && visibleEnemies.length == 0)
				state = ROAMING;
			// Escaping or seeking shelter.
			if(state == AVOID || state == ESCAPE)
			{
				// If no path is found, he roams instead of standing still.
				GameAction action = SeekerAI.seek(this, this.target);
				if(action != null)
				{
					lastAction = action;
					return lastAction;
				}
				else
				{
					lastAction = RoamerAI.roam(this, 0.15);
					return lastAction;
				}
			}
			// Wait for orders.
			else if(state == WAITING)
			{
				// In a quarter of cases he roams without ending his turn. Otherwise he faces the
				// nearest player character and spends all his action points.
				if(Math.random() < 0.25)
				{
					lastAction = RoamerAI.roam(this, 0.15);
					// Didn't use actionpoints...
				}
				else
				{
					// Face someone.
					Character friend = null;
					friend = activeGame.getClosestCharacter(this, activeGame.getPlayerCharacters());
					if(friend != null && !friend.isHostile(this))
					{
						direction = Map.getDirection(location, friend.getLocation(), direction);
						double range = friend.getLocation().distance(location);
						if(range <= PROXIMITY_ROAM_THRESHOLD && Math.random() < 0.75)
						{
							lastAction = RoamerAI.roam(this, 0.75);
							return lastAction;
						}
					}
					lastAction = new WaitAction(this, new Point(location));
					// Out of AP, force turn.
					hasMoreActions = false;
					currentActionPoints = 0;
				}
			}
			// No cover found, flee from the closest enemy.
			if(state == PANICKING)
			{
				// Bob himself is the starting point, in case every visible enemy is dead.
				Character target = this;
				double range = Double.MAX_VALUE;
				int newDirection = -1;
				int tempDirection = -1;
				// Panic.
				for(int i = 0; i < visibleEnemies.length; i++)
				{
					Character check = visibleEnemies[i];
					double checkRange = location.distance(check.getLocation());
					if(checkRange < range && check.isAlive())
					{
						target = check;
						range = checkRange;
					}
				}
				tempDirection = Map.getDirection(location, target.getLocation(), direction);
				// He flees straight away from the enemy, then tries one step to either side. An
				// enemy in direction 2 gives tries at 6, then 5, then 7.
				newDirection = (tempDirection + 4) % 8;
				// Try to find a direction away, starting with the one farthest away.
				if(activeGame.getMap().isPassable(location, newDirection))
					direction = newDirection;
				else
				{
					// Might be blocked, try first available direction to the right.
					newDirection = ((tempDirection + 3) % 8);
					if(activeGame.getMap().isPassable(location, newDirection))
						direction = newDirection;
					else
					{
						// If that is blocked too, try the same to the left.
						newDirection = (tempDirection + 5) % 8;
						if(activeGame.getMap().isPassable(location, newDirection))
							direction = newDirection;
						else
							newDirection = -1;
					}
				}
				// Was it blocked in all directions?
				if(newDirection > -1)
				{
					Point point = new Point(location);
					lastAction = new MoveAction(this, point, activeGame.getMap().getNeighbor(location, direction));
					return lastAction;
				}
				else
					// Big, bad enemy. Stop panicking and try next time.
					state = ROAMING;
			}
			// This also catches a panic where every direction was blocked, so he still roams on
			// this turn.
			if(state == ROAMING)
				lastAction = RoamerAI.roam(this, 0.15);
		}
		return lastAction;
	}

	/**
	 * The target is cleared only once no enemy is visible after escaping or panicking.
	 */
	public void postAction()
	{
		// Are the enemies out of sight?
		if(state == ESCAPE || state == PANICKING)
		{
			Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
			if(visibleEnemies.length <= 0)
			{
				state = ROAMING;
				target = null;
			}
		}
	}

	/**
	* Sets the target point to gravitate towards.
	* @param point The target point to find.
	*/
	public void setTarget(Point point)
	{
		// A non-null target makes him escape toward it; null sends him back to roaming.
		target = point;
		if(target != null)
			state = ESCAPE;
		else
			state = ROAMING;
	}

	public Point getTarget()
	{
		return target;
	}

	public String getType()
	{
		return type;
	}

	public GameAction getLastAction()
	{
		return lastAction;
	}

	public int getMeleeAbility()
	{
		return 1;
	}

	public int getMeleeCost()
	{
		return 1;
	}

	/**
	* Reset the action points to their maximum value.
	*/
	public void resetActionsPoints()
	{
		currentActionPoints = maximumActionPoints;
		oldVisibleEnemies = activeGame.getVisibleEnemies(this);
	}

	/**
	* Check to see if Bob is done acting.
	* @return true if Bob has more actions to perform.
	*/
	public boolean hasMoreActions()
	{
		// The result depends only on action points, not on the hasMoreActions field.
		if(currentActionPoints > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Inflict a defined amount of damage to the Bob.
	 * @param damage The damage to be inflicted upon the Bob.
	 * @return Whether the Bob is still alive.
	 */
	public boolean applyDamage(int damage)
	{
		// The wound is recorded first. It is replaced by a DeadAction if hit points drop to zero
		// or below.
		currentHitPoints -= damage;
		// Register wound action.
		lastAction = new WoundAction(this, location);
		if(currentHitPoints <= 0)
		{
			alive = false;
			lastAction = new DeadAction(this, new Point(location));
			// Down for the count.
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}

	public int getSize()
	{
		return 70;
	}

}
