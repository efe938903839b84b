package TheGame;

import java.awt.Image;
import java.awt.Point;

/**
* Implement a single-mode heavy weapon whose damage falls off at long range
* and which carries a large movement penalty.
*
* @see	Weapon
*
* @see	TheGame
*/
public class AutoCannon extends Weapon
{
  /**
   * This weapon has a single mode, so setFiringMode ignores its argument and getFiringMode always
   * returns 0.
   */
  private String[] firingModes = {"Normal"};
  private static Image icon = null;
  public static final int COST = 8;
  
  /**
  * Instantiate an auto-cannon and load its icon.
  */
  public AutoCannon()
  {
    // The icon is static and loaded once for all instances.
    if (icon == null)
      icon = ResourceManager.loadImage("WeaponGraphics/SmartGunIcon.png");
  }
  
  /**
  * Return an amount of damage for this weapon.
  *
  * @return		the amount of raw damage (3 to 10).
  */
  public int getDamage()
  {
    // Truncating random()*8 gives 0 to 7, so damage is 3 to 10.
    return (int)(Math.random()*8.0) + 3;
  }
  
  /**
  * Return an amount of damage for this weapon, with a critical giving
  * a fixed high value.
  *
  * @param critical	true if the weapon causes increased damage from a CRIT.
  *
  * @return		the amount of raw damage (10 for crit, 3 to 10
  * 			otherwise).
  */
  public int getDamage(boolean critical)
  {
    if (critical)
      return 10;
    else
      return getDamage();
  }
  
  /**
  * Return an amount of damage for this weapon, reduced with range.
  *
  * @param range	the range to the target.
  * @param critical	true if the weapon causes increased damage from a CRIT.
  *
  * @return		the amount of raw damage (at least 1).
  */
  public int getDamage(int range, boolean critical)
  {
    int damage = 0;
    
    if (critical)
      damage = 10;
    else
      damage = getDamage();
    
    // The penalty starts only beyond range 20, but it is counted from 8. Range 20 loses nothing,
    // range 21 loses 13/3 = 4, and range 26 loses 6.
    if (range>20)
      damage -= ((range-8)/3);
    
    // Damage never drops below 1, even after a large range penalty.
    if (damage<=0)
      damage = 1;
    
    return damage;
  }
  
  /**
  * Amount of cost when using this weapon - normal speed.
  *
  * @return	costs 3 action points to fire.
  */
  public int getActionsToFire()
  {
    return 3;
  }
  
  /**
  * Cost to move when exclusively using this weapon.
  *
  * @return	subtract 3" of movement when you use this.
  */
  public int getMovementCost()
  {
    return 3;
  }
  
  /**
  * Return the cost to the player to have this item.
  *
  * @return		the cost to buy and bring the item into play.
  */
  public int getCost()
  {
    return COST;
  }
  
  /**
  * No area effect.
  *
  * @return		false.
  */
  public boolean hasAreaEffect()
  {
    return false;
  }
  
  /**
  * Returns the name of the weapon ("Auto-cannon").
  *
  * @return		the name of the weapon.
  */
  public String getName()
  {
    return "Auto-cannon";
  }
  
  /**
  * Return a point on the game board.
  *
  * @return		a point on the game board (individual point).
  */
  public Point[] getArea(Game theGame,Point fireFrom,Point fireTo)
  {
    Point[] area = new Point[1];
    area[0] = fireTo;
    
    return area;
  }
  
  /**
  * Return the names of all of the weapon's firing modes.
  *
  * @return		an array of all of the weapon's firing modes.
  */
  public String[] getFiringModeNames()
  {
    return firingModes;
  }
  
  /**
  * Return the number of possible different firing modes.
  *
  * @return		the number of firing modes (1).
  */
  public int getNumberOfFiringModes()
  {
    return 1;
  }
  
  /**
  * Return the number corresponding to the weapon's
  * firing mode.
  *
  * @return		the number corresponding to the weapon's firing mode.
  */
  public int getFiringMode()
  {
    return 0;
  }
  
  /**
  * Allow the user to set the number corresponding to the
  * firing modes.
  *
  * @param mode	the firing mode to set the weapon into.
  */
  public void setFiringMode(int mode)
  {
  }
  
  /**
  * For the auto-cannon, 7.
  *
  * @return		the attribute required to use this weapon.
  */
  public int getRequiredAttribute()
  {
    return 7;
  }
  
  /**
  * Returns the icon for this weapon.
  *
  * @return		an icon image for the weapon.
  */
  public Image getIcon()
  {
    return icon;
  }
}
