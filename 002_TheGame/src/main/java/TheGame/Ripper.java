/*
 * A melee monster whose playAction picks one action per call within a turn. It tracks a target and
 * a state of ROAMING, SEEKING or ATTACKING. setSpottedPlayer sets the first seen character as
 * target. playAction attacks an adjacent enemy when it has 3 action points, otherwise moves toward
 * the target through SeekerAI, or roams through RoamerAI when it has none. hasMoreActions tells
 * the caller whether to ask again, and applyDamage can end it with a DeadAction.
 */
package TheGame;

import java.awt.Point;

public class Ripper extends Monster{

    public static final int ROAMING = 0;
    public static final int SEEKING = 1;
    public static final int ATTACKING = 2;
	
    private Character target = null;
    private boolean hasMoreActions = false;
    private int state;
	
    private boolean rightHanded=true;
	
    public Ripper ()
    {
	location = new Point (0, 0);
	
	direction = 0;
	
	alive = true;

	lastAction = new WaitAction(this, location);
	
	maximumActionPoints = 6;
	currentActionPoints = maximumActionPoints;
	
	maximumHitPoints = 7;
	currentHitPoints = maximumHitPoints;
	
	state = ROAMING;
	
	// An even chance of being left-handed.
	if (Math.random() < 0.5)
	    rightHanded = false;
    }
    
    public void setSpottedPlayer (Character character, boolean canSee)
    {
	super.setSpottedPlayer(character, canSee);
	if (canSee)
	    {
		// The first character spotted stays the target; later sightings only switch the state to
		// SEEKING.
		if (target == null)
		    target = character;
		state = SEEKING;
	    }
    }
    
    public GameAction playAction ()
    {
	// Reset for each call; only the wait paths below clear it, which ends the turn through
	// hasMoreActions.
	hasMoreActions = true;
	
	if (alive)
	    {
		Character [] enemies = activeGame.getVisibleEnemies(this);

		// A target from setSpottedPlayer is dropped once dead. Without one, the ripper attacks an
		// adjacent enemy, picks the nearest visible one, or roams.
		if (target != null)
		    {	
			// The target is checked before the wait test below, so a living target puts the state
			// back to SEEKING first.
			if (!target.isAlive())
			    {
				target = null;
				state = ROAMING;
			    }
			else
			    state = SEEKING;
		    }
			
			// No actions left - just get out of the way
			if ((currentActionPoints <= 0) ||
			    (state == ATTACKING))
			    {
				hasMoreActions = false;
				lastAction = new WaitAction(this, new Point(location));
				return lastAction;
			    }

			// See if there is a potential target so close one can make
			// an attack
			
			for (int i=0; i < enemies.length; i++)
			    {
				Character check = enemies[i];

				if (check.isAlive())
				    {					
					Point cell = check.getLocation();
					Map map = activeGame.getMap();
					
					if (map.isNeighbor(location, cell))
					    {
						// Check that enough AP
						if (currentActionPoints >= 3)
						    {
							// Face the target
							direction = map.getDirection(location,cell,direction);
							
							// Melee attack!
							target = check;
							
							lastAction = new MeleeAction(this, check);
							state = ATTACKING;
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
			
			// If no target now, pick the nearest visible enemy
			
			if (target == null)
			    {
				if (enemies.length > 0)
				    {
					state = SEEKING;
					double range = Double.MAX_VALUE;
					// Straight-line distance; dead enemies are never chosen, so if all are dead
					// the target stays null.
					for (int i=0; i < enemies.length; i++)
					    {
						Character check = enemies[i];
						double checkRange = location.distance(check.getLocation());
						if (checkRange < range && check.isAlive())
						    {
							target = check;
							range = checkRange;
						    }
					    }
				    }
			    }
			
			if ((state == SEEKING) && (target != null))
			    {
				GameAction action = SeekerAI.seek(this,
								  target.getLocation());
				
				// A null from SeekerAI means no route, so the target is dropped and the roaming
				// branch below runs in the same call.
				if (action != null)
				    {
					lastAction = action;
					return lastAction;
				    }
				else
				    {
					// No route to target, give up.
					state = ROAMING;
					target = null;
				    }
			    }
			
			if (state == ROAMING)
			    {
				lastAction = RoamerAI.roam(this,0.25);
				return lastAction;
			    }
	    }
	// Reached when dead, returning the DeadAction set by applyDamage.
	return lastAction;
    }
	
    public GameAction getLastAction()
    {
	return lastAction;
    }
	
    public int getMeleeAbility ()
    {
	return 5;
    }
	
    public int getMeleeCost ()
    {
	return 3;
    }
	
    public void resetActionsPoints()
    {
	currentActionPoints = maximumActionPoints;
    }
	
    public boolean hasMoreActions()
    {
	if ((currentActionPoints > 0) && hasMoreActions)
	    return true;
	else
	    return false;
    }
	
    public boolean applyDamage (int damage)
    {
	// The wound action is set first and replaced by a DeadAction on death. Both point pools are
	// zeroed, so resetActionsPoints keeps a dead ripper at 0 points. From 7 hit points, hits of 4
	// and 3 kill it, and the result is false.
	currentHitPoints -= damage;
	lastAction = new WoundAction(this, location);
	if (currentHitPoints <= 0)
	    {
		alive = false;
		lastAction = new DeadAction(this, new Point(location));
		maximumActionPoints = 0;
		currentActionPoints = 0;
	    }
	
	return alive;
    }
	
    public int getSize()
    {
	return 75;
    }
}
