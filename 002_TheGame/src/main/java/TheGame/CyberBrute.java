/*
 * A monster AI with three health stages. It starts with a grenade-firing assault rifle. When its
 * hit points first run out it loses the rocket, sets off a nearby blast and gets 16 hit points,
 * and on its next turn it switches to a pistol. When they run out again it dies in a series of
 * grenade blasts. playAction chooses the next GameAction each step (melee, shot, door use, path
 * step or random roam), and doAction charges that action's point cost and turns the brute to face
 * it. CyberBruteSprite reads healthState to pick its frames.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class CyberBrute extends Monster implements Armed
{
	// Constants
	static public final int ROAMING = 0;
	static public final int SEEKING = 1;
	static public final int ATTACKING = 2;
	static public final int SHOOTING = 3;
	static public final int WAITING = 4;

	/**
	 * Health stages in order; LOSING_ROCKET lasts only until the next playAction, which swaps in
	 * the pistol and moves on to PISTOL.
	 */
	static public final int ROCKET = 0;
	static public final int LOSING_ROCKET = 1;
	static public final int PISTOL = 2;
	static public final int FINAL_DEATH = 3;

	// Member variables
	private Character target = null;
	/**
	 * Set true at the start of every playAction and cleared only when an enemy is adjacent but
	 * melee points are short, which ends the turn through hasMoreActions().
	 */
	private boolean hasMoreActions = false;
	private int state = ROAMING;
	private int healthState = ROCKET;

	private Weapon weapon;
	/**
	 * Weapon skill returned by getWeaponSkill: 0 normally, 4 for the tougher variant rolled in the
	 * constructor.
	 */
	private int skill = 0;

	// Constructor
	public CyberBrute()
	{
		location = new Point(0,0);
		direction = 0;
		alive = true;
		lastAction = new WaitAction(this, location);
		maximumActionPoints = 5;
		currentActionPoints = 5;
		maximumHitPoints = 25;
		currentHitPoints = 25;

		// On average one brute in eight is a tougher variant with 30 hit points and skill 4
		// instead of 25 and 0; action points stay at 5.
		if(Math.random() < .125)
		{
			maximumActionPoints = 5;
			currentActionPoints = 5;
			maximumHitPoints = 30;
			currentHitPoints = 30;
			skill = 4;
		}

		weapon = new AssaultRifle();
		weapon.setFiringMode(AssaultRifle.GRENADE);
	}

	// Public methods from Monster
	public GameAction doAction(GameAction action)
	{
		// Only actions whose actor is this brute are applied; any other is reported and yields
		// null with no change of state.
		if(action.getActor() != this)
		{
			System.out.println("Illegal action passed to " +
				getClass().getName());
			return null;
		}
		if(action instanceof MoveAction)
		{
			direction = Map.getDirection(new Point(location),
				new Point(((MoveAction)action).getEndPoint()), direction);
			location = ((MoveAction)action).getEndPoint();
			currentActionPoints -= ((MoveAction)action).getCost();
		}
		if(action instanceof ShootAction)
		{
			// While the brute is losing the rocket or dying, shooting leaves its facing unchanged,
			// so those blasts do not turn it.
			if(healthState != LOSING_ROCKET && healthState != FINAL_DEATH)
				direction = Map.getDirection(new Point(location),
					new Point(((ShootAction)action).getEndPoint()), direction);
			currentActionPoints -=
				((ShootAction)action).getWeapon().getActionsToFire();
		}
		if(action instanceof UseAction)
		{
			direction = Map.getDirection(new Point(location),
				new Point(((UseAction)action).getPoint()), direction);
			currentActionPoints -= ((UseAction)action).getCost();
		}
		if(action instanceof MeleeAction)
		{
			MeleeAction mAction = (MeleeAction)action;
			direction = Map.getDirection(mAction.getAttacker().getLocation(),
				mAction.getDefender().getLocation(), direction);
			currentActionPoints -= mAction.getCost();
		}
		lastAction = action;
		return action;
	}

	public void setSpottedPlayer(Character player, boolean canSee)
	{
		super.setSpottedPlayer(player, canSee);
		// Seeing a player makes that player the target and sets SEEKING; losing sight keeps the
		// current target.
		if(canSee)
		{
			target = player;
			state = SEEKING;
		}
	}

	public void setState(int state)
	{
		this.state = state;
	}

	// Public methods from Armed
	public Weapon getWeapon()
	{
		return weapon;
	}

	public void setWeapon(Weapon weapon)
	{
		// Do nothing. CyberBrute manages its own weapon.
	}

	// Public methods from Monster
	public GameAction playAction()
	{
		Vector enemies = new Vector();

		hasMoreActions = true;
		// Completes the rocket loss begun in applyDamage: the pistol replaces the grenade rifle
		// and the stage becomes PISTOL.
		if(healthState == LOSING_ROCKET)
		{
			healthState = PISTOL;
			weapon = new Pistol();
		}

		if(alive)
		{
			// Collects every player character in line of sight, dead or alive; the dead are
			// skipped later.
			for(int i = 0; i < activeGame.getPlayerCharacters().size(); i++)
			{
				Character check =
					activeGame.getPlayerCharacter(i);
				if(activeGame.getMap().hasLineOfSight(
					check.getLocation(), location))
					enemies.add(check);
			}

			if(target != null)
			{
				if(!target.isAlive())
				{
					target = null;
					state = ROAMING;
				}
				else
					state = SEEKING;
			}

			// Bail if we have no actions left.
			if(currentActionPoints <= 0)
			{
				lastAction = new WaitAction(this, new Point(location));
				return lastAction;
			}

			// An adjacent living enemy comes first. Melee costs 2 points (getMeleeCost); with
			// fewer points the brute waits and ends its turn rather than moving or shooting.
			for(int i = 0; i < enemies.size(); i++)
			{
				Character check = (Character)enemies.elementAt(i);
				if(check.isAlive())
				{
					Point cell = check.getLocation();
					if(Map.isNeighbor(location, cell))
					{
						if(currentActionPoints >= getMeleeCost())
						{
							state = ATTACKING;
							direction =
								Map.getDirection(location, cell, direction);
							lastAction = new MeleeAction(this, check);
							return lastAction;
						}
						else
						{
							state = WAITING;
							lastAction = new WaitAction(this, new Point(location));
							hasMoreActions = false;
							return lastAction;
						}
					}
				}
			}

			// Shoots the closest visible enemy only if the line of fire ends on its cell, the
			// distance is over 2 and at most 16, and more than 2 points remain. For example, a
			// target at distance 2.0 is not shot, so the brute seeks it instead.
			if(enemies.size() > 0)
			{
				target = activeGame.getClosestCharacter(this, enemies);
				if(activeGame.getMap().getLineOfFire(location,
					target.getLocation(),
					weapon.getBlockingSize()).equals(target.getLocation()) &&
 					location.distance(target.getLocation())
					<= 16.0 &&
					location.distance(target.getLocation()) > 2.0 &&
					currentActionPoints > 2)
				{
					state = SHOOTING;
					direction =
						Map.getDirection(location, target.getLocation(),
						direction);
					lastAction = new ShootAction(this,
						weapon, target.getLocation(), true);
					System.out.println("CyberBrute shooting at " +
						target.toString() + ", action points: " +
						currentActionPoints);
					return lastAction;
				}
				else
					state = SEEKING;
			}

			// Try and move toward the target if we're in seeking state.
			if(state == SEEKING && target != null)
			{
				// Element 1 of the path is taken as the next step. A path of fewer than 2 nodes
				// gives no step, so the brute drops the target and roams.
				Vector path =
					activeGame.getMap().findShortestPath(this,
					target.getLocation(), true);
				if(path.size() >= 2)
				{
					Point cell =
						((MapNode)path.elementAt(1)).getPoint();
					// A closed door on the next step is used to open it, which takes this action
					// instead of entering the cell.
					if(activeGame.getMap().isClosedDoor(cell))
					{
						lastAction = new UseAction(this, cell);
						return lastAction;
					}
					else
					{
						direction = Map.getDirection(location, cell,direction);
						lastAction =
							new MoveAction(this, new Point(location), new Point(cell));
						location = new Point(cell);
						return lastAction;

					}
				}
				else
				{
					state = ROAMING;
					target = null;
				}
			}

			if(state == ROAMING)
			// Move randomly.
			{
				// Each axis shifts by -1, 0 or +1, and the roll repeats until the cell is
				// passable; a 0,0 shift is accepted, giving a move in place.
				int x,y;
				do
				{
					x = location.x;
					y = location.y;
					x += (int)(Math.random() * 3) - 1;
					y += (int)(Math.random() * 3) - 1;
				}
				while(!activeGame.getMap().isPassable(x, y, false));

				lastAction = new MoveAction(this, new Point(location),
					new Point(x, y));
			}
		}
		// else do nothing
		return lastAction;
	}

	public GameAction getLastAction()
	{
		return lastAction;
	}

	public void resetActionsPoints()
	{
		currentActionPoints = maximumActionPoints;
	}

	public boolean hasMoreActions()
	{
		// Needs both points left and the per-turn flag, which only the melee-wait case clears.
		if(currentActionPoints > 0 && hasMoreActions)
			return true;
		else
			return false;
	}

	// Public methods from Character
	public int getWeaponSkill()
	{
		return skill;
	}

	public boolean isAlive()
	{
		return alive;
	}

	public boolean applyDamage(int damage)
	{
		if(damage > 100)
		// Anything over 100 points is an instant kill.
		{
			finalDeathSequence();
			return false;
		}
		// Damage is ignored while losing the rocket or dying. In ROCKET, running out triggers the
		// rocket loss and resets hit points to 16: 25 hit points taking 30 damage leaves -5 and
		// the call returns true. In PISTOL, running out starts the final death.
		if(healthState != LOSING_ROCKET && healthState != FINAL_DEATH)
		{
			currentHitPoints -= damage;
			lastAction = new WoundAction(this, location);
			if(currentHitPoints <= 0)
			{
				if(healthState == ROCKET)
				{
					loseRocketSequence();
					maximumHitPoints = 16;
					currentHitPoints = 16;
					return true;
				}
				else if(healthState == PISTOL)
				{
					finalDeathSequence();
				}
			}
			return alive;
		}
		else
			return alive;
	}

	public void addKill()
	{
	}

	public void registerHit()
	{
	}

	// Private methods
	private void loseRocketSequence()
	{
		healthState = LOSING_ROCKET;
		// The blast hits the neighbor six direction steps from the facing, modulo 8; for example,
		// facing 3 gives (3+6)%8 = 1.
		int rocketDir = (direction + 6) % 8;
		Point point = Map.getNeighbor(location, rocketDir);
		activeGame.handleRangedAttack(this, point);
		// Restore the action points.
		currentActionPoints = maximumActionPoints;
	}
	private void finalDeathSequence()
	{
		Point point = new Point();
		// The grenade rifle is restored so the death blasts use it even after the pistol swap.
		weapon = new AssaultRifle();
		weapon.setFiringMode(AssaultRifle.GRENADE);
		lastAction = new WoundAction(this, location);
		healthState = FINAL_DEATH;
		System.out.println("CyberBrute dying at: " + location.x + ", " +
			location.y);
		// Two to four explosions at random points around the brute.
		for(int i = 0; i < 2 + (int)(Math.random() * 3); i++)
		{
			// Points are set to the firing cost before each blast, and offsets of -2 to +2 on each
			// axis keep the blasts inside a 5x5 square around the brute.
			currentActionPoints = weapon.getActionsToFire();
			point.x = location.x + (int)(Math.random() * 5) - 2;
			point.y = location.y + (int)(Math.random() * 5) - 2;
			System.out.println("Going boom at: " + point.x + ", " +
				point.y);
			activeGame.handleRangedAttack(this, new Point(point));
		}
		// A last blast lands on the brute's own cell, then it is marked dead with no action
		// points.
		currentActionPoints = weapon.getActionsToFire();
		activeGame.handleRangedAttack(this, location);
		lastAction = new DeadAction(this, new Point(location));
		maximumActionPoints = 0;
		currentActionPoints = 0;
		alive = false;
	}

	// Public methods
	public int getHealthState()
	{
		return healthState;
	}

	// Overridden methods
	public int getMeleeAbility()
	{
		return 10;
	}

	public int getMeleeCost()
	{
		return 2;
	}
	public int getSize()
	{
		return 95;
	}
}
