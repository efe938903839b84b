package TheGame;

/**
 * Armed character.
 *
 */
public interface Armed
{
  /**
   * Returns current weapon.
   *
   * @return
   *      current weapon.
   */
  public Weapon getWeapon();


  /**
   * Sets current weapon.
   *
   * @param newWeapon
   *      new weapon to use.
   */
  public void setWeapon(Weapon newWeapon);


  /**
   * Informs character that attack has hit.
   *
   */
  public void registerHit();


  /**
   * Informs character of kill.
   *
   */
  public void addKill();


  /**
   * Returns weapon skill value of this character.
   *
   * @return weapon skill for current weapon.
   */
  public int getWeaponSkill();
}
