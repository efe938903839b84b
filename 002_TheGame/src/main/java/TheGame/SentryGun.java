package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Represents a sentry gun, a computer-controlled set machine set to  
 * shoot enemies.
 *
 */
public class SentryGun extends Monster implements Armed {
    
    //  State Constants
    public static final int ROAMING = 0;
    public static final int SEEKING = 1;
    public static final int SHOOTING = 2;
    public static final int WAITING = 3;
 
    private Character target = null; //  The current target

    private boolean hasMoreActions = false;
    
    private int state = ROAMING; //  The current state

    private Weapon weapon; //  The weapon used by the sentry gun

    private boolean blasted = false;    //  Destroyed
    private boolean armed = false;  //  Armed flag

    /**
     * When true, player characters are never collected as targets and isFoe spares Marine and Bob.
     * When false, only Marine is a foe.
     */
    private boolean setByPlayer = true; //  Set by player characters
    
    /**
     * One burst is spent per shot chosen in playAction. At 0 the gun only waits, so it fires at
     * most 36 times.
     */
    private int burstsLeft = 36; //  Remaining bursts
    
    /**
     * Starts with 6 action points and 8 hit points. lastAction is a zero-length move at the
     * origin, so it is never null before the first turn.
     */
    public SentryGun() {
        location = new Point(0, 0);
        direction = 0;
        alive = true;
        lastAction = new MoveAction(this, location, location);
        
        maximumActionPoints = 6;
        currentActionPoints = 6;
        maximumHitPoints = 8;
        currentHitPoints = 8;
        
        weapon = new SmartGun();
    }
    
    public GameAction doAction(GameAction action) {
        
        // Only actions whose actor is this gun are applied. Any other action gets null back and
        // changes nothing.
        if (action.getActor() != this) {
            System.out.println("Illegal action passed to "+getClass().getName());
            return null;
        }
        
        if (action instanceof MoveAction) {
            // Facing is worked out from the old location, so it must come before location is
            // overwritten. A move spends no action points here.
            direction = Map.getDirection(
                new Point(location), new Point(((MoveAction)action).getEndPoint()), direction);
            
            location = ((MoveAction)action).getEndPoint();
        }
        
        if (action instanceof ShootAction) {
            
            direction = Map.getDirection(
                    new Point(location), new Point(((ShootAction)action).getEndPoint()), direction);
            
            
            // Shooting spends the weapon's actions-to-fire, not the ShootAction's own cost.
            currentActionPoints -= ((ShootAction)action).getWeapon().getActionsToFire();
        }
        
        if (action instanceof UseAction) {
            
            direction = Map.getDirection(
                    new Point(location), new Point(((UseAction)action).getPoint()), direction);
            
            
            currentActionPoints -= ((UseAction)action).getCost();
        }

        lastAction = action;
        return action;
    }

    /**
     * Set the character's location directly.
     */
    public void setLocation(Point point) {
        location = new Point(point);
        
        // Keeps lastAction in step with the new position, as a zero-length move.
        lastAction = new MoveAction(this, location, location);
    }

    /**
     * Set the sentry gun's state.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets whether this sentry gun was or wasn't set by the player.
     */
    public void setSetByPlayer(boolean setByPlayer) {
        this.setByPlayer = setByPlayer;
    }

    /**
     * Returns whether the sentry gun was set by a player.
     */
    public boolean isSetByPlayer() {
        return setByPlayer;
    }
    
    /**
     * Returns the sentry gun's weapon.
     */
    public Weapon getWeapon() {
    	return weapon;
    }
    
    /**
     * Does nothing; the sentry gun keeps its own weapon.
     */
    public void setWeapon(Weapon weapon) {
    }
    
    /**
     * Plays a turn for the sentry gun, using simple AI.
     */
     public GameAction playAction() {
        // One step of the turn: shoot the closest visible foe if possible, otherwise wait. A dead
        // gun returns its lastAction unchanged.
        Vector enemies = new Vector();
  
        if (alive){
            hasMoreActions = true;

            //  No Target
            
            state = WAITING;
            
            //  Look for targets; player characters only count if not set by the player
            for (int i = 0; i < activeGame.getPlayerCharacters().size(); ++i) {

                // Player characters are candidates only for a gun not set by the player.
                Character check = activeGame.getPlayerCharacter(i);
                
                if (activeGame.getMap().hasLineOfSight(check.getLocation(), location)
                    && (!setByPlayer) && check.isAlive()) {
                    enemies.add(check);
                }
            }
            
            for (int i = 0; i < activeGame.getMonsters().size(); ++i) {
                Character check = activeGame.getMonster(i);
                
                // The gun is in the monster list itself, but isFoe always rejects sentry guns, so
                // it never targets itself.
                if (activeGame.getMap().hasLineOfSight(check.getLocation(), location)
                    && isFoe(check) && check.isAlive()) {
                    enemies.add(check);
                }
            }
            
            //  Out of actions or ammo?
            if (currentActionPoints <= 0 || burstsLeft <= 0) {
                // With no points or bursts left it waits without spending points, so repeated
                // calls keep returning a wait.
                lastAction = new WaitAction(this, new Point(location));
                return lastAction;
            }
            
            if (enemies.size() > 0) {
                
                // A shot needs three things: a line of fire that ends on the target's cell, a
                // distance of at most 20, and at least 2 action points.
                target = activeGame.getClosestCharacter(this, enemies);
                
                //  Check that the target is shootable
                if (activeGame.getMap().getLineOfFire(
                        location, target.getLocation(), weapon.getBlockingSize()
                    ).equals(target.getLocation())
                    && location.distance(target.getLocation()) <= 20.0
                    && currentActionPoints > 1) {
                    
                    state = SHOOTING;
                    // The burst is taken when the shot is chosen, before doAction applies it.
                    --burstsLeft;
                    //  Turn to face the target
                    direction = Map.getDirection(
                            location, target.getLocation(), direction);
                    
                    lastAction = new ShootAction(this, weapon, target.getLocation(), true);
                    return lastAction;
                }
                else {
                    state = WAITING;
                }
            }

            //  Just wait if can't shoot
            if (state == WAITING) {
                // Always reached when no shot is taken, because state was set to WAITING above.
                // Each wait costs 1 point, so a full gun reaches 0 after 6 idle steps.
                currentActionPoints--;
                lastAction = new WaitAction(this, new Point(location));
            }
        }
        return lastAction;
    }
     
     /**
      * Returns the last action performed by the sentry gun.
      */
    public GameAction getLastAction() {
        return lastAction;
    }
    
    /**
     * Restores the sentry gun's action points to the maximum.
     *
     */
    public void resetActionsPoints() {
        currentActionPoints = maximumActionPoints;
    }
    
    /**
     * Returns a meaningless value for the monster's melee ability.
     *
     */
    public int getMeleeAbility() {
        return -1;
    }
    
    /**
     * Returns a meaningless value for the sentry gun's weapon skill.
     *
     */
    public int getWeaponSkill() {
        return 12;
    }
    
    /**
     * Monsters do not have more actions.
     *
     */
    public boolean hasMoreActions() {
        // Always false, whatever action points remain.
        return false;
    }
    
    /**
     * Returns whether the sentry gun is alive.
     *
     */
    public boolean isAlive() {
        return alive;
    }
    
    /**
     * Returns whether the given character is an opponent of the
     * sentry gun, based on who set it or not.
     */
    public boolean isFoe(Character character) {
        
        //  Default setting is for player sentry spawns
        boolean enemy = true;
        
        // Set by the player: Marine and Bob are spared and everything else is a foe. Otherwise
        // only Marine is a foe. Another SentryGun is never a foe in either case.
        boolean marine = character instanceof Marine;
        
        if (setByPlayer && (marine || character instanceof Bob)) {
            enemy = false;
        }
        
        if (!setByPlayer) {
            if (marine) {
                enemy = true;
            }
            else {
                enemy = false;
            }
        }
        
        //  Don't attack fellow sentry guns
        if (character instanceof SentryGun) {
            enemy = false;
        }

        return enemy;
    }
    
    /**
     * Returns whether the monster is shown on the map or not.
     */
    public boolean isShownOnMap() {
        return true;
    }

    /**
     * Returns whether the sentry gun is armed.
     */
    public boolean isArmed() {
        return armed;
    }
    
    /**
     * Sets whether the sentry gun is armed or not.
     */
    public void setArmed(boolean armed) {
        this.armed = armed;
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
     * Decreases the sentry gun's health, set to be blasted if needed.
     *
     */
    public boolean applyDamage(int damage) {

        //  Toughen up a bit.
        damage -= 2;
        
        // Every hit is reduced by 2 and floored at 0. Damage 5 becomes 3, and 1 becomes 0.
        if (damage < 0) {
            damage = 0;
        }
        
        currentHitPoints -= damage;
        
        if (currentHitPoints <= 0) {
            
            alive = false;
            // blasted lets this block run only once. Later lethal hits still refresh DeadAction
            // and zero the points.
            if (!blasted) {
                blasted = true;
                hasMoreActions = false;
            }
            
            lastAction = new DeadAction(this, new Point(location));
            // Zeroing the maximum too keeps resetActionsPoints from giving a dead gun points
            // again.
            maximumActionPoints = 0;
            currentActionPoints = 0;
        }

        return alive;
    }
    
    /**
     * Returns the sentry gun's size.
     *
     */
    public int getSize() {
        return 20;
    }
}
