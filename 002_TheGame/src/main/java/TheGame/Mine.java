/*
 * A stationary monster that never takes a turn and explodes when triggered, using an assault rifle
 * in grenade mode as its blast. The mine objective reads and flips its armed, discovered and
 * set-by-player flags when it handles moves and use actions, and calls setGoingBoom to set it off.
 * Lethal damage in applyDamage can also trigger the blast, and the blasted flag stops the blast
 * from firing a second time.
 */
package TheGame;

import java.awt.Point;

public class Mine extends Monster implements Armed {
  
  public static final int ROAMING = 0;
  public static final int SEEKING = 1;
  public static final int ATTACKING = 2;
  public static final int WAITING = 3;
  
  private Character target = null;
  private boolean hasMoreActions = false;
  private int state = ROAMING;
  private Weapon weapon;
  /**
   * Set once the mine has exploded; applyDamage checks it so that the blast fires at most once.
   */
  private boolean blasted = false;
  private boolean discovered = false; // has player discovered this mine?
  private boolean armed = false;
  private boolean setByPlayer = false; // was this mine set up by the player? 
  
  public Mine() {
    location = new Point(0, 0);
    direction = 0;
    alive = true;
    // A move from the location to itself, so playAction has an action to return even before the
    // mine is placed.
    lastAction = new MoveAction(this, location, location);
    maximumActionPoints = 1;
    currentActionPoints = 1;
    maximumHitPoints = 5;
    currentHitPoints = 5;
    weapon = new AssaultRifle();
    weapon.setFiringMode(AssaultRifle.GRENADE);
  }
  
  public void setLocation(Point location) {
    // Copies the point and resets the last action to a zero-length move at the new spot, so the
    // mine never reports its old position.
    this.location = new Point(location);
    lastAction = new MoveAction(this, this.location, this.location);
  }
  
  public void setSpottedPlayer(Character character, boolean spotted) {
  }
  
  public void setState(int state) {
    this.state = state;
  }
  
  public void setDiscovered(boolean set) {
    this.discovered = set;
  }
  
  public boolean isDiscovered() {
    return discovered;
  }
  
  public void setSetByPlayer(boolean set) {
    this.setByPlayer = set;
  }
  
  public boolean isSetByPlayer() {
    return setByPlayer;
  }
  
  public Weapon getWeapon() {
    return weapon;
  }
  
  public void setWeapon(Weapon weapon) {
  }
  
  /**
   * A mine never acts: it keeps replaying its last action, either a stand-still move or, after
   * death, the dead action.
   */
  public GameAction playAction() {
    return lastAction;
  }
  
  public GameAction getLastAction() {
    return lastAction;
  }
  
  public void resetActionsPoints() {
    currentActionPoints = maximumActionPoints;
  }
  
  public int getWeaponSkill() {
    return 10;
  }
  
  public boolean hasMoreActions() {
    return false;
  }
  
  public boolean isAlive() {
    return alive;
  }

  public boolean isFoe(Character character) {
    return false;
  }
  
  public boolean isShownOnMap() {
    return false;
  }
  
  public boolean isArmed() {
    return armed;
  }
  
  public void setArmed(boolean set) {
    armed = set;
  }
  
  public void setGoingBoom() {
    // Gives the mine action points and marks it discovered before the blast is resolved at its own
    // location, then leaves it as a corpse.
    currentActionPoints = 10;
    currentHitPoints = 0;
    blasted = true;
    discovered = true;
    activeGame.handleRangedAttack(this, location);
    activeGame.addCorpse(this);
  }
  
  public void addKill() {
  }
  
  public void registerHit() {
  }
  
  public boolean applyDamage(int damage) {
    if (damage >= currentHitPoints) {
      alive = false;
      // Fires only if setGoingBoom has not already set off the blast.
      if (!blasted) {
        blasted = true;
        currentActionPoints = 10;
        activeGame.handleRangedAttack(this, location);
      }
      lastAction = new DeadAction(this, new Point(location));
      maximumActionPoints = 0;
      currentActionPoints = 0;
    } else {
      // Smaller hits add up.
      currentHitPoints -= damage;
    }
    return alive;
  }
  
  public int getMeleeAbility() {
    return -1;
  }
  
  public int getSize() {
    return 10;
  }
  
}
