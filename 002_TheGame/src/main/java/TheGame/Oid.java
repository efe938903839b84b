package TheGame;

import java.awt.Point;

/**
 * An aggressive life form that lives to eat other living
 * creatures.  While not being terribly intelligent, the
 * intense hunger (plus a desire not to die) drive this
 * creature to attack and feed on whatever it can encounter
 * on Cacciagione Prime including the player and her companions.
 */
public class Oid extends Monster {
    /**
     * Creates a new instance of Oid.  The new creature
     * will have maximum action and hit points.
     */
    public Oid(){
        super();

        location = new Point(0, 0);
        direction = 0;
        alive = true;
        // Start with a move in place so lastAction is never null; playAction returns it unchanged
        // while the Oid is dead.
        lastAction = new MoveAction(this, location, location);

        maximumActionPoints = 1;   //initial actionPoints
        currentActionPoints = maximumActionPoints;

        maximumHitPoints = 3;
        currentHitPoints = maximumHitPoints;
    }

    /**
     * Returns the Oid's attack ability.  The return value
     * is interpreted using the same rules as for the player's
     * attribute attackAbility.
     * @return An integer value to compare against the defense
     * ability of a target hit by an Oid.
     */
    public int getMeleeAbility(){
        // Fixed value, compared against the target's defense ability in the same way as the
        // player's attackAbility.
        return 5;
    }

    /**
     * An Oid attacks a living player character standing next to it.
     * If no such character is adjacent the Oid will attempt to move
     * in a random direction.
     * @return A GameAction associated with the planned action.
     */
    public GameAction playAction() {
        int x, y;

        if (alive){
            if (currentActionPoints > 0){

                    // Directions are checked 0 to 7 and players by index, so the first match wins:
                    // the lowest direction, then the lowest player index. direction is saved so
                    // the sprite faces the target.
                    for (int dir=0; dir<8; dir++){
                        for (int n=0; n<activeGame.getPlayerCharacters().size(); n++){
                            if (activeGame.getPlayerCharacter(n).isAlive()){

                                if (activeGame.getPlayerCharacter(n).getLocation().equals(Map.getNeighbor(location, dir))){
                                    direction = dir;
                                    lastAction= new MeleeAction(this, activeGame.getPlayerCharacter(n));
                                    return lastAction;
                                }
                            }
                        }
                    }

                //Otherwise wander randomly
                do {
                    // Reset to the current cell on every attempt so the offsets from rejected
                    // tries do not add up.
                    x = location.x;
                    y = location.y;
                    // (int)(Math.random()*3)-1 gives -1, 0 or 1 on each axis, so the Oid may also
                    // pick its own cell.
                    x+= (int)(Math.random()*3)-1;
                    y+= (int)(Math.random()*3)-1;
                } while (!activeGame.getMap().isPassable(x, y));
                // Both points are copies, so later changes to location do not alter this action.
                lastAction = new MoveAction(this, (new Point(location)), (new Point(x, y)));
            } else {
                // With no action points left the Oid waits in place; no points are spent here.
                lastAction = new WaitAction(this, new Point(location));
            }
        }
        return lastAction;
    }

    /**
     * Applies the specified amount of damage to the Oid
     * killing the creature if its hit points are reduced
     * to zero.
     * @param damage The amount of damage to apply to
     * the creature.
     * @return True if the creature remains alive, false if
     * otherwise.
     */
    public boolean applyDamage(int damage) {
        currentHitPoints -= damage;
        // Any hit clears a previous melee or wait action back to standing in place.
        lastAction = new MoveAction(this, location, location);
        // Zero counts as dead: 3 hit points minus 3 damage leaves 0 and kills. A dead Oid that is
        // hit again gets a fresh DeadAction and returns false.
        if (currentHitPoints <= 0){
            alive = false;
            lastAction = new DeadAction(this, new Point(location));
        }
        return alive;
    }

    /**
     * Returns the alive status of the Oid.
     * @return True if the Oid is alive.
     */
    public boolean isAlive() {
        return alive;
    }

}
