package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Represents a shotgunbrute.
 *
 */
public class ShotgunBrute extends Monster implements Armed {
    
    //  State Constants
    public static final int ROAMING = 0;
    public static final int SEEKING = 1;
    public static final int ATTACKING = 2;
    public static final int SHOOTING = 3;
    public static final int WAITING = 4;
 
    private Character target = null; //  The current target
    private Point targetPoint = null; //  Last known location of target
    
    private boolean hasMoreActions = false;
    
    private int state = ROAMING; //  The current state

    private Weapon weapon; //  The weapon used by the shotgunbrute
    
    /**
     * Used as the weapon skill: 2, or 5 for a veteran.
     */
    private int skill = 2; //  Weapon Skill
    
    /**
     * Instantiates a shotgunbrute.
     */
    public ShotgunBrute() {
        location = new Point(0, 0);
        direction = 0;
        alive = true;
        lastAction = new MoveAction(this, location, location);
        
        // Base stats are 4 action points and 7 hit points. A 1 in 4 roll raises them to 5 and 8
        // and sets skill to 5.
        maximumActionPoints = 4;
        currentActionPoints = 4;
        maximumHitPoints = 7;
        currentHitPoints = 7;
        
        // 1 in 4 chance of being veteran
        if (Math.random() < .25) {
            
            //  Veteran Attributes
            
            maximumActionPoints = 5;
            currentActionPoints = 5;
            maximumHitPoints = 8;
            currentHitPoints = 8;
            skill = 5;
        }
        
        weapon = new Shotgun();
    }
    
    /**
     * Set that the shotgunbrute has spotted a player, and can now seek it.
     */
    public void setSpottedPlayer(Character character, boolean canSee) {
        
        //  Turn on
        setDormant(false);
        
        //  Try to find us the character
        if (canSee) {
            // With sight, the character is kept and its location is re-read each turn. Without
            // sight, only its location now is stored as the place to head for.
            target = character;
            state = SEEKING;
        }
        else {
            targetPoint = character.getLocation();
            state = SEEKING;
        }
    }

    /**
     * Set the shotgunbrute's state.
     */
    public void setState(int state) {
        this.state = state;
    }
    
    /**
     * Returns the shotgunbrute's weapon.
     */
    public Weapon getWeapon() {
    	return weapon;
    }
    
    /**
     * Does nothing; the shotgunbrute keeps its own weapon.
     */
    public void setWeapon(Weapon weapon) {
    }
    
    /**
     * Plays a turn for the shotgunbrute, using simple unintelligent AI.
     */
     public GameAction playAction() {
        Vector enemies = new Vector();

        // Set before the alive check. Only the melee wait below clears it.
        hasMoreActions = true;
        
        if (alive){
            
            //  Look for foes!
            for (int i = 0; i < activeGame.getPlayerCharacters().size(); ++i) {
                
                Character check = activeGame.getPlayerCharacter(i);

                // Every player character in line of sight is collected, alive or not. The melee
                // loop skips the dead ones.
                if (activeGame.getMap().hasLineOfSight(check.getLocation(), location)) {
                    enemies.add(check);
                }
            }
            
            //  Get me on my old target?
            if (target != null) {
                
                //  Stop roaming after it if it's dead
                if (!target.isAlive()) {
                    // A dead target sends the brute back to roaming. A living one keeps it
                    // seeking, even when out of sight.
                    target = null;
                    state = ROAMING;
                }
                
                //  Otherwise keep seeking it
                else {
                    state = SEEKING;
                }
            }
            
            //  Out of actions?
            if (currentActionPoints <= 0) {
                // With no points left it returns a zero-length move.
                lastAction = new MoveAction(this, new Point(location), new Point(location));
                return lastAction;
            }
            
            //  First,  attack if foes in melee range!
            for (int i = 0; i < enemies.size(); ++i) {
                
                Character check = (Character)enemies.elementAt(i);
                
                if (check.isAlive()) {
                    
                    Point cell = check.getLocation();

                    //  Is it in melee range?
                    if (activeGame.getMap().isNeighbor(location, cell)) {

                        //  Attack if we have enough actions, otherwise wait
                        if (currentActionPoints >= this.getMeleeAbility()) {
                            // Needs at least 3 points, the value of getMeleeAbility.
                            state = ATTACKING;
                            direction = Map.getDirection(
                                    location, cell, direction);
                            lastAction = new MeleeAction(this, check);
                            return lastAction;
                        }
                        else {
                            // An adjacent foe but too few points means it waits and ends the turn
                            // rather than shooting or moving.
                            state = WAITING;
                            lastAction = new MoveAction(this, new Point(location), new Point(location));
                            
                            //  This will end our action!
                            hasMoreActions = false;
                            return lastAction;
                        }
                    }
                }
            }
            
            //  Next, fire at the closest enemy in range if able.
            if (enemies.size() > 0) {
                
                // The target is replaced by the closest visible enemy on every step.
                target = activeGame.getClosestCharacter(this, enemies);
                
                //  Check that the target is shootable
                if (activeGame.getMap().getLineOfFire(
                        location, target.getLocation(), weapon.getBlockingSize()
                    ).equals(target.getLocation())
                    && location.distance(target.getLocation()) <= 16.0
                    && currentActionPoints > 2) {
                    
                    // A shot needs a clear line of fire to the target, a distance of at most 16,
                    // and at least 3 points.
                    state = SHOOTING;
                    
                    //  Turn to face the target
                    direction = Map.getDirection(
                            location, target.getLocation(), direction);
                    
                    lastAction = new ShootAction(this, weapon, target.getLocation(), true);
                    return lastAction;
                }
                else {
                    state = SEEKING;
                }
            }
            
            //  If seeking, continue seeking if we can
            
            //  Ok we can't use our melee or weapons, so move in!
            if (state == SEEKING && (target != null || targetPoint != null)) {

                //  Can move towards target?
                
                if (target != null) {
                    // A living target's position is refreshed so that seeking follows it.
                    targetPoint = target.getLocation();
                }
                
                GameAction action = SeekerAI.seek(this, targetPoint);

                if (action != null) {
                    lastAction = action;
                    return lastAction;
                }
                
                // When SeekerAI.seek finds no step, both target and targetPoint are dropped and
                // the brute roams on this same step.
                state = ROAMING;
                target = null;
                targetPoint = null;
            }
            
            //  All else failing just wander
            if (state == ROAMING) {
                
                //  Move to a random passable neighbouring space.
                int x, y;
                // Each axis moves by -1, 0 or +1, so staying put is possible. The loop repeats
                // until isPassable accepts the cell.
                do {
                    x = location.x;
                    y = location.y;                             
                    x = x + (int)(Math.random() * 3) - 1;
                    y = y + (int)(Math.random() * 3) - 1;
                } while (!activeGame.getMap().isPassable(x, y, false));
                
                lastAction = new MoveAction(this, new Point(location), new Point(x, y));
            }
        }
        return lastAction;
    }
     
    /**
     * Returns the last action performed by the shotgunbrute.
     */
    public GameAction getLastAction() {
        return lastAction;
    }
    
    /**
     * Restores the shotgunbrute's action points to the maximum.
     *
     */
    public void resetActionPoints() {
        currentActionPoints = maximumActionPoints;
    }
    
    /**
     * Returns whether the shotgunbrute has action points left and
     * has not ended its turn.
     *
     */
    public boolean hasMoreActions() {
        // True only with points left and the turn not ended by a melee wait.
        if (currentActionPoints > 0
			&& hasMoreActions) {
            return true;
        }
			
        return false;
    }
    
    /**
     * Returns the shotgunbrute's melee ability, 3.
     *
     */
    public int getMeleeAbility() {
        return 3;
    }
    
    /**
     * Returns the shotgunbrute's melee cost, 2.
     *
     */
    public int getMeleeCost() {
        return 2;
    }
    
    /**
     * Returns the shotgunbrute's weapon skill.
     *
     */
    public int getWeaponSkill() {
        return skill;
    }
    
    /**
     * Returns whether the shotgunbrute is alive.
     *
     */
    public boolean isAlive() {
        return alive;
    }
    
    /**
     * This does nothing.
     *
     */
    public void addKill() { }
    
    /**
     * This does nothing.
     */
    public void registerHit() { }
    
    /**
     * Decreases the shotgunbrute's health, set to die if needed.
     *
     */
    public boolean applyDamage(int damage) {
        currentHitPoints -= damage;
        // Every hit records a WoundAction, and a lethal one replaces it with DeadAction.
        lastAction = new WoundAction(this, location);
        
        if (currentHitPoints <= 0) {
            
            //  Dude, you're dead...
            alive = false;
            lastAction = new DeadAction(this, new Point(location));
            // Zeroing the maximum keeps resetActionPoints from giving a dead brute points again.
            maximumActionPoints = 0;
            currentActionPoints = 0;
        }
        
        return alive;
    }
    
    /**
     * Returns the shotgunbrute's size.
     *
     */
    public int getSize() {
        return 75;
    }
}
