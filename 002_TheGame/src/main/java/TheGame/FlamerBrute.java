package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * A FlamerBrute monster within the game.
 *
 */
public class FlamerBrute extends Monster implements Armed {
    // State IDs
    /**
     * Wandering around
     */
    public static final int ROAMING = 0;
    /**
     * Hunting down the player
     */
    public static final int SEEKING = 1;
    /**
     * Attacking the player in melee
     */
    public static final int ATTACKING = 2;
    /**
     * Firing ranged attack at the player.
     */
    public static final int SHOOTING = 3;
    /**
     * Waiting until it has enough action points to attack.
     */
    public static final int WAITING = 4;
    /**
     * Player character currently being pursued.
     */
    private Character target = null;
    /**
     * True if more actions are still to be taken this turn.
     */
    private boolean hasMoreActions = false;
    /**
     * The AI state of this FlamerBrute.
     *
     * @see TheGame.FlamerBrute#ROAMING
     * roaming around the level
     * @see TheGame.FlamerBrute#ATTACKING attacking
     * @see TheGame.FlamerBrute#SEEKING hunting
     * @see TheGame.FlamerBrute#SHOOTING shooting
     * @see TheGame.FlamerBrute#WAITING waiting
     */
    private int state = 0;
    /**
     * The FlamerBrute's weapon.
     */
    private Weapon weapon;
    /**
     * WeaponSkill
     */
    private int skill = 3;
    /**
     * True if exploded.
     */
    private boolean blasted = false;

    /**
     * Create a new FlamerBrute.
     *
     * @see TheGame.FlamerBrute#location
     * @see TheGame.FlamerBrute#direction
     * @see TheGame.FlamerBrute#alive
     * @see TheGame.FlamerBrute#lastAction
     * @see TheGame.FlamerBrute#maximumActionPoints
     * @see TheGame.FlamerBrute#currentActionPoints
     * @see TheGame.FlamerBrute#maximumHitPoints
     * @see TheGame.FlamerBrute#currentHitPoints
     */
    public FlamerBrute() {
        location = new Point(0, 0);
        direction = 0;
        alive = true;
        // The starting action is a move from this cell to the same cell, so getLastAction never
        // returns null before the first turn.
        lastAction = new MoveAction(this, location, location);

        maximumActionPoints = 5;
        currentActionPoints = 5;
        maximumHitPoints = 6;
        currentHitPoints = 6;
        weapon = new Flamer();
    }

    /**
     * Updates information on any spotted player characters.
     */
    public void setSpottedPlayer(Character character, boolean visible) {
        super.setSpottedPlayer(character, visible);
        if (visible) {
            target = character;
            // Sighting a player makes it the target and switches to SEEKING. Losing sight does not
            // clear the target.
            state = SEEKING;
        }
    }

    /**
     * Sets the FlamerBrute's AI state.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the FlamerBrute's weapon.
     */
    public Weapon getWeapon() {
        return weapon;
    }

    /**
     * Sets the weapon for the monster. The FlamerBrute's default weapon
     * cannot be changed.
     *
     * @param weapon the weapon to assign to the monster.
     */
    public void setWeapon(Weapon weapon) {
    }

    /**
     * Plays a monster's action for this turn.
     */
    public GameAction playAction() {
        Character check;
        Vector enemies = new Vector();
        // Reset on every call. Only the WAITING branch below clears it, which ends this monster's
        // turn early.
        hasMoreActions = true;
        if (alive) {
            // List of characters in sight.
            for (int i = 0; i < activeGame.getPlayerCharacters().size(); i++) {
                check = activeGame.getPlayerCharacter(i);
                // Every player character in line of sight is listed, dead or alive. Dead ones are
                // filtered out in the melee check.
                if (activeGame.getMap().hasLineOfSight(check.getLocation(), location)) {
                    enemies.add(check);
                }
            }

            // Current target still alive?
            if (target != null) {
                // If not switch to roaming state
                if (!target.isAlive()) {
                    target = null;
                    state = ROAMING;
                } else {
                    // A living target always forces SEEKING here, overriding whatever state the
                    // previous call left behind.
                    state = SEEKING;
                }
            }

            // Is the monster going to stand there doing nothing...?
            if (currentActionPoints <= 0) {
                // Out of action points: stand still with a move from this cell to itself.
                lastAction = new MoveAction(this, new Point(location),
                        new Point(location));
                return lastAction;
            }

            // Time to start killing...
            // Adjacent to an enemy?
            for (int i = 0; i < enemies.size(); i++) {
                check = (Character) enemies.elementAt(i);
                if (check.isAlive()) {
                    Point cell = check.getLocation();
                    // The first living adjacent enemy in list order is attacked, not necessarily
                    // the nearest.
                    if (Map.isNeighbor(location, cell)) {
                        // Enough APs to melee?
                        if (currentActionPoints >= getMeleeCost()) {
                            state = ATTACKING;
                            direction = Map.getDirection(location,
                                    cell,
                                    direction);
                            lastAction = new MeleeAction(this, check);
                            return lastAction;
                        } // Not enough APs now, wait for later.
                        else {
                            state = WAITING;
                            lastAction = new MoveAction(this,
                                    new Point(location), new Point(location));
                            // The monster still has points, but it stops acting this turn instead
                            // of waiting for its next call. hasMoreActions() now returns false.
                            hasMoreActions = false;
                            return lastAction;
                        }
                    }
                }
            }

            // No adjacent enemy, time to shoot maybe?
            // Any targets in sight?
            if (enemies.size() > 0) {
                // Nearest target
                target = activeGame.getClosestCharacter(this, enemies);
                // In range and enough APs to shoot?
                if (activeGame.getMap().getLineOfFire(location, 
                        target.getLocation(), weapon.getBlockingSize()).equals(target.getLocation())
                        && location.distance(target.getLocation()) <= 6
                        && currentActionPoints > 2) {
                    // Enough distance to shoot?
                    if (location.distance(target.getLocation()) <= 2) {
                        // Within two cells the flamer is not fired, and the monster falls through
                        // to a random step instead. For example, a target 2 across and 1 down is
                        // about 2.24 away and gets shot; one exactly 2 across does not.
                        state = ROAMING;
                    } else {
                        // Shoot!
                        state = SHOOTING;
                        direction = Map.getDirection(location,
                                target.getLocation(),
                                direction);
                        lastAction = new ShootAction(this, weapon,
                                target.getLocation(), true);
                        return lastAction;
                    }
                } else {
                    // Pursue
                    state = SEEKING;
                }
            }

            // Going after the player?
            if (state == SEEKING && target != null) {
                // If seek returns null, the target is dropped and the monster roams this call.
                GameAction action = SeekerAI.seek(this, target.getLocation());
                if (action != null) {
                    lastAction = action;
                    return lastAction;
                } // Screw it, nothing to do.
                else {
                    state = ROAMING;
                    target = null;
                }
            }

            // Time to get bored...
            if (state == ROAMING) {
                int newx;
                int newy;

                // Each axis moves by -1, 0 or +1, because (int)(random * 3) is 0 to 2. The step is
                // redrawn until the map reports the cell passable.
                do {
                    newx = location.x;
                    newy = location.y;
                    newx += (int) (Math.random() * 3.0) - 1;
                    newy += (int) (Math.random() * 3.0) - 1;
                } while (!activeGame.getMap().isPassable(newx, newy, false));
                lastAction = new MoveAction(this,
                        new Point(location), new Point(newx, newy));
            }

        }

        // Reached when dead or when no branch above set an action. The previous lastAction is then
        // returned again, for a dead monster its DeadAction.
        return lastAction;
    }

    /**
     * Gets the last action taken by this monster.
     */
    public GameAction getLastAction() {
        return lastAction;
    }

    /**
     * Resets the monster's action points to their maximum value.
     */
    public void resetActionPoints() {
        currentActionPoints = maximumActionPoints;
    }

    /**
     * Returns true if there are more actions to be taken by this monster this
     * turn.
     */
    public boolean hasMoreActions() {
        // Both conditions must hold: points left and the turn not ended by waiting.
        if (currentActionPoints > 0 && hasMoreActions) {
            return true;
        }
        return false;
    }

    /**
     * Returns the chance to hit in melee of the monster.
     *
     * @return chance to hit
     */
    public int getMeleeAbility() {
        return 3;
    }

    /**
     * Returns the APs needed to do a melee attack.
     *
     * @return APs needed.
     */
    public int getMeleeCost() {
        return 2;
    }

    /**
     * Returns the Weapon Skill of the monster.
     */
    public int getWeaponSkill() {
        return skill;
    }

    /**
     * Returns true if this FlamerBrute is alive.
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * Returns true if this FlamerBrute exploded.
     */
    public boolean isBlasted() {
        return blasted;
    }

    /**
     * Records a new kill by this FlamerBrute.
     */
    public void addKill() {
    }

    /**
     * Notes a hit on the FlamerBrute for statistical purposes.
     */
    public void registerHit() {
    }

    /**
     * Causes damage to this monster.
     * 
     * @param damage Amount of damage
     *
     * @return true if it's still alive.
     */
    public boolean applyDamage(int damage) {
        currentHitPoints -= damage;
        lastAction = new WoundAction(this, location);

        // Hit hard enough to blow it up?
        if (damage > 4+((int)(Math.random()*6)) && !blasted) {
            blasted = true;
            // Action points are set to the flamer's firing cost before the ranged attack centred
            // on its own cell is handled.
            currentActionPoints = weapon.getActionsToFire();
            // Zeroing hit points guarantees the death block below runs after a blast.
            currentHitPoints = 0;
            activeGame.handleRangedAttack(this, location);
        }

        if (currentHitPoints <= 0) {
            alive = false;
            // Replaces the WoundAction so the corpse, not the wound, is shown.
            lastAction = new DeadAction(this, new Point(location));
            // Zero maximum means resetActionPoints keeps a dead monster at zero points.
            maximumActionPoints = 0;
            currentActionPoints = 0;
        }

        return alive;
    }

    /**
     * Returns the size of the monster.
     * 
     * @return Size of monster
     */
    public int getSize() {
        return 75;
    }
}
