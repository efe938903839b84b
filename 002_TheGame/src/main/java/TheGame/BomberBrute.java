package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * The bomber attacks by exploding next to an adjacent player character. It also explodes when
 * killed, and the blasted flag makes sure either path fires only once.
 */
public class BomberBrute extends Monster implements Armed
{
	public static final int ROAMING = 0;
	public static final int SEEKING = 1;
	public static final int ATTACKING = 2;
	public static final int WAITING = 3;

	private Character target = null;
	private Point targetPoint = null;
	private boolean hasMoreActions = false;

	// State.
	private int state = ROAMING;

	// Weapon.
	private Weapon weapon;

	/**
	 * Set by whichever explosion happens first, so a later applyDamage call does not explode
	 * again.
	 */
	private boolean blasted = false;
	// Makes sure the corpse is only left once.
	private boolean leftCorpse = false;

	public BomberBrute()
	{
		location = new Point(0, 0);
		direction = 0;
		alive = true;
		lastAction = new WaitAction(this, location);
		maximumActionPoints = 4;
		currentActionPoints = 4;
		maximumHitPoints = 8;
		currentHitPoints = 8;
		// Mount a weapon.
		weapon = new AssaultRifle();
		weapon.setFiringMode(AssaultRifle.GRENADE);
	}

	/**
	 * An unseen sighting only records the last known point. Any current target is kept.
	 */
	public void setSpottedPlayer(Character character, boolean canSee)
	{
		super.setSpottedPlayer(character, canSee);
		// Engage soon.
		if(canSee)
		{
			target = character;
			state = SEEKING;
		}
		else
		{
			targetPoint = character.getLocation();
			state = SEEKING;
		}
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public Weapon getWeapon()
	{
		return weapon;
	}

	public void setWeapon(Weapon weapon)
	{
	}

	public GameAction playAction()
	{
		// Player characters in line of sight.
		Vector enemies = new Vector();
		// Assume we'll be allowed to move.
		hasMoreActions = true;
		if(alive)
		{
			// Look for player characters.
			for(int i = 0; i < activeGame.getPlayerCharacters().size(); i++)
			{
				Character check = activeGame.getPlayerCharacter(i);
				if(activeGame.getMap().hasLineOfSight(check.getLocation(), location))
					enemies.add(check);
			}
			// Check on the current target, if set.
			if(target != null)
			{
				// A dead target is dropped, and the bomber roams unless it finds a new one.
				if(!target.isAlive())
				{
					target = null;
					state = ROAMING;
				}
				else
					state = SEEKING;
			}
			// In the ATTACKING state, or with no action points, the bomber only waits.
			if(currentActionPoints > 0 && state != ATTACKING)
			{
				// Explode next to an adjacent enemy.
				for(int i = 0; i < enemies.size(); i++)
				{
					Character check = (Character)enemies.elementAt(i);
					if(check.isAlive())
					{
						Point cell = check.getLocation();
						if(activeGame.getMap().isNeighbor(location, cell))
						{
							if(currentActionPoints >= 1)
							{
								// Turn to face him.
								direction = Map.getDirection(location, cell, direction);
								// Explode!
								currentHitPoints = 0;
								// Hit points are zeroed here, but alive stays true. Blasted stops
								// applyDamage from exploding a second time.
								blasted = true;
								// Recharge.
								currentActionPoints = (weapon.getActionsToFire());
								lastAction = new ShootAction(this, weapon, location, true);
								return lastAction;
							}
							else
							{
								lastAction = new WaitAction(this, new Point(location));
								hasMoreActions = false;
								return lastAction;
							}
						}
						else
							state = SEEKING;
					}
				}
				// No target yet, pick the closest enemy in sight.
				if(target == null && enemies.size() > 0)
				{
					// With no current target, it picks the closest player character in line of
					// sight.
					state = SEEKING;
					double range = Double.MAX_VALUE;
					for(int i = 0; i < enemies.size(); i++)
					{
						Character check = (Character)enemies.elementAt(i);
						double checkRange = location.distance(check.getLocation());
						if(checkRange < range && check.isAlive())
						{
							target = check;
							range = checkRange;
						}
					}
				}
				if(state == SEEKING && (target != null || targetPoint != null))
				{
		    		// A live target refreshes targetPoint every turn. targetPoint alone remains
		    		// once the target is dropped.
		    		if(target != null)
		        		targetPoint = target.getLocation();
					// Seek.
					GameAction action = SeekerAI.seek(this, targetPoint);
					if(action != null)
					{
						lastAction = action;
						return lastAction;
					}
					else
					{
						// Failed to find path. Lost him.
						state = ROAMING;
						// Both target and targetPoint are cleared, so the bomber roams until it is
						// spotted again.
						target = null;
						targetPoint = null;
					}
				}
				if(state == ROAMING)
				{
					GameAction action = RoamerAI.roam(this, 0.5);
					lastAction = action;
					return lastAction;
				}
				// Waiting, with no one in sight: done for this turn.
				hasMoreActions = false;
				lastAction = new WaitAction(this, new Point(location));
			}
			else
			{
				// Done. No use trying again.
				hasMoreActions = false;
				lastAction = new WaitAction(this, new Point(location));
			}
		}
		return lastAction;
	}

	public GameAction getLastAction()
	{
		return lastAction;
	}

	/**
	* Reset the action points to their maximum value.
	*/
	public void resetActionsPoints()
	{
		currentActionPoints = maximumActionPoints;
	}

	public int getWeaponSkill()
	{
		return 10;
	}

	/**
	* Adds a kill the bomber has made. Does nothing.
	*/
	public void addKill()
	{
	}

	public void registerHit()
	{
	}

	/**
	* Check to see if the bomber is done acting.
	* @return true if the bomber has more actions to perform.
	*/
	public boolean hasMoreActions()
	{
		// Both action points and the flag must allow acting. Waiting clears the flag even if
		// points remain.
		if(currentActionPoints > 0 && hasMoreActions)
			return true;
		return false;
	}

	/**
	* Check to see whether the bomber is alive.
	* @return true if the bomber is alive.
	*/
	public boolean isAlive()
	{
		return alive;
	}

	/**
	* Always returns false.
	*/
	public boolean leavesCorpse()
	{
		return false;
	}


	public boolean applyDamage(int damage)
	{
		currentHitPoints -= damage;
		// Register wound action.
		lastAction = new WoundAction(this, location);
		if(currentHitPoints <= 0)
		{
			alive = false;
			if(!blasted)
			{
				blasted = true;
				// Explode.
				currentActionPoints = (weapon.getActionsToFire());
				// Dying without having exploded sets off the blast at its own location.
				activeGame.handleRangedAttack(this, location);
			}
			// Repeated damage after death must not add a second corpse. The corpse is added here
			// directly, even though leavesCorpse() returns false.
			if(!leftCorpse)
			{
				// Leave remains.
				activeGame.addCorpse(this);
				leftCorpse = true;
				lastAction = new DeadAction(this, new Point(location));
			}
			// Down for the count.
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}

	public int getMeleeAbility()
	{
		return 4;
	}

	public int getSize()
	{
		return 75;
	}

}
