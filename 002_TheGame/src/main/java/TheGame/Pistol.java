package TheGame;

import java.awt.Image;
import java.awt.Point;

/**
 * The Pistol is a basic, free weapon that does little damage
 * and hits a single target.
 */
public class Pistol extends Weapon{
    private String firingModes[] = {"Normal"};
    private static Image icon = null;

    public static final int COST = 0;

    /**
     * Creates a new instance of Pistol
     */
    public Pistol() {
        if (icon == null){
            // Loaded once and shared by all pistols.
            icon = ResourceManager.loadImage("WeaponGraphics/PistolIcon.png");
        }
    }

    /**
     * Returns 1 or 2 at random.  The Pistol can do a maximum of 2
     * points of damage per turn.
     * @return The amount of damage normally done by the
     * Pistol.
     */
    public int getDamage(){
        // Math.random() is in [0, 1), so this yields 1 or 2 with equal chance.
        return ((int)(Math.random()*2)+1);
    }

    /**
     * Returns the amount of damage of a shot; a critical hit
     * always does the maximum amount.
     * @param critical True if a critical hit was made (the shooter
     * had an exceptional rolled vs. a defender)
     * @return The amount of damage that the shot did.
     */
    public int getDamage(boolean critical){
        // A critical hit skips the roll and does the maximum of 2.
        if (critical)
            return 2;
        else {
            return getDamage();
        }
    }

    /**
     * Returns the amount of damage of a shot, lowered for long
     * range; a critical hit starts from the maximum amount.
     * @param critical True if a critical hit was made (the shooter
     * had an exceptional rolled vs. a defender)
     * @param range The distance to the defender.
     * @return The amount of damage that the shot did (at least 1).
     */
    public int getDamage(int range, boolean critical){
        int damage;
        
        if (critical)
            damage = 2;
        else {
            damage = getDamage();
        }
        //Beyond a range of 10, lower damage by 1 for every 4 squares past 8
        if (range>8+2){
            // Integer division: range 11 loses 0, range 12 loses 1, range 16 loses 2. So the first
            // actual reduction starts at 12.
            damage -= (range-8)/4;
        }

        // A hit never does less than 1, however far away the target is.
        if (damage <= 0)
            damage = 1;

        return damage;
    }

    public int getActionsToFire(){
        return 1;
    }

    public int getCost(){
        return COST;
    }

    public boolean hasAreaEffect(){
        return false;
    }

    public String getName(){
        return "Pistol";
    }

    public Point[] getArea(Game theGame, Point fireFrom, Point fireTo){
        Point[] area = new Point[1];
        // A single cell, holding the same Point object that was passed in.
        area[0] = fireTo;
        return area;
    }

    public String[] getFiringModeNames(){
        return firingModes;
    }

    /**
     * Returns the number of modes that this weapon has
     */
    public int getNumberOfFiringModes(){
        return 1;
    }

    public int getFiringMode(){
        return 0;
    }

    /**
     * There is only one firing mode, so any mode value is ignored.
     */
    public void setFiringMode(int mode){
    }

    public int getRequiredAttribute(){
        return 6;
    }

    public Image getIcon(){
        return icon;
    }

}
