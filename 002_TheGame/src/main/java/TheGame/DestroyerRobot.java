/*
 * A robot monster with a smart gun that acts each turn while alive and not disabled. playAction
 * returns a shot at the closest visible enemy, a path step toward its target, or a straight-line
 * roam. setSpottedPlayer sets the target. applyDamage absorbs one point per hit and, at first
 * death, may set off a grenade blast on the robot's own cell. setDisabled(true) shuts the robot
 * down as dead.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class DestroyerRobot extends Monster implements Armed, Robot
{
	// Constants
	static public final int ROAMING = 0;
	static public final int SEEKING = 1;
	static public final int ATTACKING = 2;
	static public final int SHOOTING = 3;

	// Member variables
	private int state = ROAMING;
	private Character target = null;
	private boolean hasMoreActions = false;
	/**
	 * Set at the first death so the death-blast chance is rolled only once.
	 */
	private boolean blasted = false;
	private boolean disabled = false;
	private int skill = 2;

	private Weapon weapon;

	// Constructor
	public DestroyerRobot()
	{
		location = new Point(0,0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this, location, location);
		maximumActionPoints = 4;
		currentActionPoints = 4;
		maximumHitPoints = 10;
		currentHitPoints = 10;
		weapon = new SmartGun();
		// One robot in four starts facing direction 1 instead of 0, which the straight-line
		// roaming then follows.
		if(Math.random() < 0.25)
		{
			direction = 1;
		}
	}

	// Public methods from Monster
	public void setSpottedPlayer(Character player, boolean canSee)
	{
		super.setSpottedPlayer(player, canSee);
		if(canSee)
		{
			target = player;
			state = SEEKING;
		}
	}


	// public methods from Robot
	public GameAction playAction()
	{
		if(alive && !disabled)
		{
			if(currentActionPoints > 0)
			{
				hasMoreActions = true;

				Character enemies[] = activeGame.getVisibleEnemies(this);
				int newTarget;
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
				// With no living target, a random visible enemy is picked; the next block replaces
				// it with the closest one.
				if(target == null && enemies.length > 0)
				{
					newTarget = (int)(Math.random() * enemies.length);
					target = enemies[newTarget];
					state = SEEKING;
				}

				if(enemies.length > 0)
				{
					target = activeGame.getClosestCharacter(this, enemies);
					// Fires when the line of fire ends on the target's cell, the target is within
					// 16 and more than 2 points remain; this method itself deducts one point.
					if(activeGame.getMap().getLineOfFire(location,
						target.getLocation(),
						weapon.getBlockingSize()).equals(target.getLocation()) &&
 						location.distance(target.getLocation())
						<= 16.0 &&
						currentActionPoints > 2)
					{
						state = SHOOTING;
						currentActionPoints--;
						direction =
							Map.getDirection(location, target.getLocation(),
							direction);
						lastAction = new ShootAction(this,
							weapon, target.getLocation(), true);
						return lastAction;
					}
					else
						state = SEEKING;
				}

				if(target != null)
				{
					Vector path =
						activeGame.getMap().findShortestPath(this,
						target.getLocation(), false);
					// With fewer than 4 path nodes the robot drops the target and roams instead of
					// closing in.
					if(path.size() >= 4)
					{
						Point cell =
							((MapNode)path.elementAt(1)).getPoint();
						direction = Map.getDirection(location, cell,direction);
						lastAction =
							new MoveAction(this, new Point(location), new Point(cell));
						return lastAction;
					}
					else
					{
						state = ROAMING;
						target = null;
					}
				}
				else // Make sure state is set to ROAMING if there
					// is no target.
					state = ROAMING;

				if(state == ROAMING)
				{
					// Roaming walks straight ahead; when blocked, a random new direction is chosen
					// and the robot stays put for this call.
					if(activeGame.canCharacterMove(this, direction, false))
					{
						Point cell = activeGame.getMap().
							getNeighbor(location, direction);
						lastAction =
							new MoveAction(this, new Point(location), new Point(cell));
						return lastAction;
					}
					else
						direction = (int)(Math.random() * 8);
				}
			}
			// A zero-length move is returned when no points remain or roaming was blocked.
			lastAction = new MoveAction(this, new Point(location), new Point(location));
		}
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
		// Only the points left count here; the hasMoreActions field set in playAction is not
		// checked.
		if(currentActionPoints > 0)
			return true;
		else
			return false;
	}

	// Public methods from Character
	public boolean applyDamage(int damage)
	{
		// Each hit loses one point, floored at zero: 3 damage removes 2 hit points, and 1 or 0
		// damage removes none.
		damage--;
		if(damage < 0)
			damage = 0;
		currentHitPoints -= damage;
		lastAction = new WoundAction(this, location);

		if(currentHitPoints <= 0)
		{
			alive = false;
			if(!blasted)
			{
				// On the first death there is a one-in-three chance of a grenade blast on the
				// robot's own cell, with points set to the firing cost first.
				if(Math.random() < 0.33)
				{
					weapon = new AssaultRifle();
					weapon.setFiringMode(AssaultRifle.GRENADE);
					currentActionPoints = weapon.getActionsToFire();
					activeGame.handleRangedAttack(this, location);
				}
			}
			blasted = true;
			lastAction = new DeadAction(this, new Point(location));
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}

		return alive;
	}

	// Public methods from Armed
	public int getWeaponSkill()
	{
		return skill;
	}

	public Weapon getWeapon()
	{
		return weapon;
	}

	public void setWeapon(Weapon weapon)
	{
		// Do nothing, DestroyerRobot does not have a weapon worth acquiring.
	}

	public void registerHit()
	{
	}
	public void addKill()
	{
		// Do nothing
	}

	// public methods
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
		// Disabling marks the robot dead; enabling only clears the flag and leaves alive false.
		if(disabled)
		{
			alive = false;
			lastAction = new DeadAction(this, new Point(location));
		}
	}

	public boolean getDisabled()
	{
		return disabled;
	}

	public int getSize()
	{
		return 90;
	}
}
