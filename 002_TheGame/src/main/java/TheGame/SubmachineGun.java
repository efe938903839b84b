/*
 * Models a single-target weapon with one firing mode and one action per shot. Damage is 1 to 3, or
 * a fixed 3 on a critical, and drops at long range but never below 1. All instances share one
 * icon, loaded by the first constructor.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;

public class SubmachineGun extends Weapon
{
    private String[] firingModes = {"Normal"};
    private static Image icon = null;
    public static final int COST = 2;
    
    public SubmachineGun()
    {
        if(icon == null)icon = ResourceManager.loadImage("WeaponGraphics/SubmachineGunIcon.png");
    }
    
    public int getDamage()
    {
        // Math.random() * 3 truncates to 0, 1 or 2, so the result is 1 to 3.
        return (int)(Math.random() * 3) + 1;
    }
    
    public int getDamage(boolean critical)
    {
        if(critical)
        {
            return 3;
        }
        return getDamage();    
    }

    public int getDamage(int range, boolean critical)
    {
        int damage;
        if(critical)
        {
            damage = 3;
        }
        else
        {
            damage = getDamage();    
        }
        
        // Past range 10, damage loses one point for every four cells beyond 8, using integer
        // division. Range 12 loses 1 and range 20 loses 3, so a critical 3 falls to 0 and is then
        // raised to 1.
        if(range > 10)
        {
            damage -= ((range - 8) / 4); 
        }
        if(damage <= 0) damage = 1;
        
        return damage;
    }

    public int getActionsToFire()
    {
        return 1;
    }
    
    public int getCost()
    {
        return COST;
    }

    public boolean hasAreaEffect()
    {
        return false;
    }

    public String getName()
    {
        return "Submachine gun";
    }

    public Point[] getArea(Game theGame, Point fireFrom, Point fireTo)
    {
        Point[] area = new Point[1];
        area[0] = fireTo;
        return area;
    }

    public String[] getFiringModeNames(){return firingModes;}
    public int getNumberOfFiringModes(){return 1;}
    public int getFiringMode(){return 0;}
    public void setFiringMode(int mode){}

    public int getRequiredAttribute()
    {
        return 6;
    }
    
    public Image getIcon()
    {
        return icon;
    }
}
