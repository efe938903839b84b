package TheGame;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
* An assault rifle with a normal mode and a grenade mode.
* In GRENADE mode, the grenade affects the target cell and its neighbors.
* In NORMAL mode, damage falls off beyond a range of 10.
*
* @see	Weapon
*
* @see	TheGame
*/
public class AssaultRifle extends Weapon
{
  public static final int GRENADE = 1;
  public static final int COST = 3;
  
  /**
   * Array indices match mode values: 0 is Normal and 1 is GRENADE.
   */
  private final String[] firingModes = {"Normal","Grenade"};
  /**
   * These icons are shared by all rifles. Index 0 is the plain rifle, and index n (1 to 6) shows n
   * grenade marks at x = 10, 20, up to 10n.
   */
  private static Image[] icons = null;
  private int mode = 0;
  private int grenades = 6;
  private boolean showGrenades = false;
  
  /**
  * Instantiate an assault rifle, count its grenades, and make sure to load
  * its icons.
  */
  public AssaultRifle()
  {
    if (icons==null)
    {
      icons = new Image[7];
      Image baseIcon = ResourceManager.loadImage("WeaponGraphics/AssaultRifleIcon.png");
      icons[0] = baseIcon;
      Image grenadeIcon = ResourceManager.loadImage("WeaponGraphics/GrenadeIcon.png");
      // The panel only serves as the ImageObserver that drawImage needs.
      JPanel dummy = new JPanel();
      for (int i=1; i<=6; i++)
      {
        BufferedImage newIcon = new BufferedImage(100,30,BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = newIcon.createGraphics();
        g2d.drawImage(baseIcon,0,0,dummy);
        for (int j=1; j<=i; j++)
          g2d.drawImage(grenadeIcon,j*10,10,dummy);
        g2d.dispose();
        icons[i] = newIcon;
      }
    }
  }
  
  /**
  * Returns a normal amount of damage for what type of attack this is.
  *
  * @return	the amount of raw damage (5 to 10 for grenades, 2 to 6 for
  *		normal shots).
  */
  public int getDamage()
  {
    int damage = 0;
    if (mode == GRENADE)
      damage = (int)(Math.random()*6.0) + 5;
    else
      damage = (int)(Math.random()*5.0) + 2;
    return damage;
  }
  
  /**
  * Returns a normal amount of damage depending on the type of attack, or a
  * fixed amount for a critical hit.
  *
  * @param critical	true if the weapon causes increased damage from a CRIT.
  *
  * @return	the amount of raw damage (10 for critical grenades,
  *		5 for critical normal shots).
  */
  public int getDamage(boolean critical)
  {
    int damage = 0;
    if (mode == GRENADE)
    {
      if (critical)
        damage = 10;
      else
        damage = getDamage();
    }
    else
    {
      if (critical)
        damage = 5;
      else
        damage = getDamage();
    }
    return damage;
  }
  
  /**
  * Returns a normal amount of damage depending on the type of attack, with
  * normal shots suffering a penalty for range.
  *
  * @param range	the range to the target.
  * @param critical	true if the weapon causes increased damage from a CRIT.
  *
  * @return	the amount of raw damage (at least 1).
  */
  public int getDamage(int range,boolean critical)
  {
    int damage = 0;
    
    if (mode == GRENADE)
    {
      damage = getDamage(critical);
    }
    else
    {
      if (critical)
        damage = 5;
      else
        damage = getDamage();
      
      // Each full 5 cells beyond range 10 costs 1 point, using integer division. Ranges 11 to 14
      // have no penalty, and range 22 loses 12/5 = 2.
      if (range>10)
        damage -= ((range-10)/5);
    }
    
    // The floor of 1 applies to both modes.
    if (damage<=0)
      damage = 1;
    
    return damage;
  }
  
  /**
  * Returns the number of action points it takes the rifle to fire.  For
  * grenade attacks, if the rifle is out of grenades this is -1.
  *
  * @return		the action points needed to fire the weapon.
  */
  public int getActionsToFire()
  {
    // Normal fire costs 2 points and a grenade costs 3. The value -1 means no grenades are left,
    // and callers must not treat it as a cost.
    int cost = 2;
    if (mode == GRENADE)
    {
      if (grenades>0)
        cost = 3;
      else
        cost = -1;
    }
    return cost;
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
  * Return the movement penalty from this weapon.  This weapon
  * subtracts 1" of movement from the character carrying it.
  *
  * @return		the number of inches to subtract from movement.
  */
  public int getMovementCost()
  {
    return 1;
  }
  
  /**
  * True if the weapon has area effect.  For assault rifles,
  * this is equivalent to being in grenade mode.
  *
  * @return		true if this is an area effect weapon.
  */
  public boolean hasAreaEffect()
  {
    if (mode == GRENADE)
      return true;
    else
      return false;
  }
  
  /**
  * Return the size of the beam a character can use to target with from minimum distance;
  * used for line of fire simulation.
  *
  * @return		the permissible size for line of sight errors.
  */
  public int getBlockingSize()
  {
    if (mode == GRENADE)
      return 80;
    else
      return 50;
  }
  
  /**
  * Returns the name of the weapon ("Assault Rifle").
  *
  * @return		the name of the weapon.
  */
  public String getName()
  {
    return "Assault Rifle";
  }
  
  /**
  * Return the points on the game board affected by a shot; a shot in grenade mode uses up
  * a grenade.
  *
  * @return		the affected points on the game board.
  */
  public Point[] getArea(Game theGame,Point fireFrom,Point fireTo)
  {
    Point[] area = null;
       
    if (mode == GRENADE)
    {
      Vector temp = new Vector();
      
      temp.add(new Point(fireTo));
      
      for (int i=0; i<8; i++)
      {
        // When the target cell is viewable, all 8 neighbours are included without further checks.
        if (theGame.getMap().isViewable(fireTo.x,fireTo.y))
        {
          Point check = theGame.getMap().getNeighbor(fireTo,i);
          temp.add(new Point(check));
        }
        else
        {
          Point check = theGame.getMap().getNeighbor(fireTo,i);
          // Otherwise a neighbour counts only if it is viewable and the shooter can see it or one
          // of the two cells beside it. (i+7)%8 is direction i-1 wrapped into 0 to 7.
          if (theGame.getMap().isViewable(check.x,check.y))
          {
            Point check2 = theGame.getMap().getNeighbor(fireTo,(i+1)%8);
            Point check3 = theGame.getMap().getNeighbor(fireTo,(i+7)%8);
            
            /* if the player can see the neighbor, show that this
             * area would be affected.
             */
            if (theGame.getMap().hasLineOfSight(fireFrom,check) ||
              theGame.getMap().hasLineOfSight(fireFrom,check2) ||
              theGame.getMap().hasLineOfSight(fireFrom,check3))
            {
              temp.add(new Point(check));
            }
          }
        }
      }
      
      //pack the array if we don't do them all.
      area = new Point[temp.size()];
      for (int i=0; i<temp.size(); i++)
        area[i] = (Point)temp.elementAt(i);
      
      grenades--;
      if (showGrenades)
        System.out.println(((Marine)theGame.getActiveCharacter()).getName()+" has "+grenades+" grenades left");
    }
    else
    {
      area = new Point[1];
      area[0] = fireTo;
    }
    
    return area;
  }
  
  /**
  * Return the names of all of the assault rifle's firing modes.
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
  * @return		the number of firing modes (2).
  */
  public int getNumberOfFiringModes()
  {
    return 2;
  }
  
  /**
  * Return the number corresponding to the assault rifle's
  * firing mode.
  *
  * @return		the number corresponding to the weapon's firing mode.
  */
  public int getFiringMode()
  {
    return mode;
  }
  
  /**
  * Allow the user to set the number corresponding to the
  * firing modes.
  *
  * @param mode	the firing mode to set the weapon into.
  */
  public void setFiringMode(int mode)
  {
    // The value is not checked. Every mode other than GRENADE behaves as Normal.
    this.mode = mode;
  }
  
  /**
  * For assault rifles, 12 for normal shots and 7 for grenades.
  *
  * @return		the attribute required to use this weapon.
  */
  public int getRequiredAttribute()
  {
    if (mode==GRENADE)
      return 7;
    else
      return 12;
  }
  
  /**
  * Restore the number of grenades left in the assault rifle.
  */
  public void resetAmmunition()
  {
    grenades = 6;
  }
  
  /**
  * Determine whether we show ammunition after each shot.
  *
  * @param showGrenades	true if we show grenades.
  */
  public void setShowGrenades(boolean showGrenades)
  {
    this.showGrenades = showGrenades;
  }
  
  /**
  * Returns the icon for this weapon.
  *
  * @return		an icon image for the weapon.
  */
  public Image getIcon()
  {
    // Counts outside 0 to 6 fall back to the plain icon, so the lookup never leaves the array.
    if (mode == GRENADE && grenades>=0 && grenades<=6)
      return icons[grenades];
    else
      return icons[0];
  }
}
