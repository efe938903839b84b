package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/**
 * This class represents a shotgun.
 */
public class Shotgun extends Weapon {

    private String[] firingModes = {"Normal"};

    private static Image icon = null;
    
    public static final int COST = 1;
    
    /**
     * Set by getArea and read by getDamage(). Before any getArea call it is 0, which gives
     * unreduced damage.
     */
    private int theRange = 0;
    
    public Shotgun() {
        if (icon == null) {
            icon = ResourceManager.loadImage("WeaponGraphics/ShotgunIcon.png");
        }
    }
    
    /**
     * Return a base character damage points for the gun
     */
    private int getBaseDamage() {
        // A uniform roll from 2 to 7.
        return (int)(Math.random() * 6) + 2;
    }
    
    /**
     * Returns a random damage value for the range of the last shot.
     */
    public int getDamage() {
        return getDamage(theRange, false);
    }
    
    /**
     * A critical is a flat 7 with no range reduction. Otherwise damage uses the range from the
     * last getArea call.
     */
    public int getDamage(boolean critical) {
        if (critical) {
            return 7;
        }
        
        return getDamage();
    }
    
    /**
     * Returns a random damage value for the given range, at least 1.
     */
    public int getDamage(int range, boolean critical) {
        // Worked case: a roll of 5 at range 10 with a second roll of 6 gives 5 - 3 = 2. At range
        // 17 any hit does 1.
        int damage = 0;

        if (critical) {
            damage = 7;
        }
        else {
            damage = getBaseDamage();
        }
        
        //  Reduce damage past range 8
        if (range > 8) {
            // A fresh roll halved gives 1 to 3, so past range 8 even a critical can drop to 4.
            damage -= getBaseDamage() / 2;
        }
        
        //  1 damage past range 16
        if (range > 16) {
            damage = 1;
        }

        // A hit never deals less than 1, even after the range cut.
        if (damage <= 0) {
            return 1;
        }
        
        return damage;
    }

    
    /**
     * Return the number of actions that a shotgun consumes
     * when fired (2).
     */
    public int getActionsToFire() {
        // Firing spends 2 actions, while getCost reports COST, which is 1.
        return 2;
    }
    
    /**
     * Return the base action cost of an shotgun fire.
     */
    public int getCost() {
        return COST;
    }
    
    /**
     * This method must be implemented.
     */
    public int getMovementCost() {
        return COST;
    }
    
    /**
     * Returns whether the shotgun has an area effect or not.
     */
    public boolean hasAreaEffect() {
        return true;
    }
    
    /**
     * Return the weapon's name
     */
    public String getName() {
        return "Shotgun";
    }
    
    /**
     * Returns the cells hit: the target, plus up to two neighbouring
     * cells in line of sight when firing from range 8 or more.
     */
    public Point[] getArea(Game theGame, Point fireFrom, Point fireTo) {
        
        Point[] area = null;
        
        // The distance is truncated. A shot from (0,0) to (5,6) measures 7.81, so the range is 7
        // and only the target cell is hit.
        theRange = (int)(fireFrom.distance(fireTo));
        
        //  If closer than a range of 8, just hit the target.
        if (theRange < 8) {
            area = new Point[1];
            area[0] = fireTo;
        }
        else {
            Vector points = new Vector();
            points.add(fireTo);
            Point point = null;
            
            // Each of the eight directions adds two neighbours of the target, kept only if the
            // shooter has line of sight to them. Any other direction value leaves just the target.
            switch (Map.getDirection(fireFrom, fireTo, 0)) {
                // Directions 0 and 4 spread left and right, and 2 and 6 spread up and down.
                // Diagonals take one horizontal and one vertical neighbour.
                case 0: case 4:
                    //  Add points to the sides
                    point = new Point(fireTo.x - 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x + 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
                case 1:
                    
                    //  Use the other directions
                    point = new Point(fireTo.x, fireTo.y - 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x + 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
                case 2: case 6:
                    //  Add points above and below
                    point = new Point(fireTo.x, fireTo.y - 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x, fireTo.y + 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
                case 3:
                    point = new Point(fireTo.x + 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x, fireTo.y + 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
                    
                case 5:
                    point = new Point(fireTo.x - 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x, fireTo.y + 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
                case 7:
                    point = new Point(fireTo.x, fireTo.y - 1);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    point = new Point(fireTo.x - 1, fireTo.y);
                    if (theGame.getMap().hasLineOfSight(fireFrom, point)) {
                        points.add(point);
                    }
                    
                    break;
            }
            
            // The target comes first, then the neighbours in the order they were added.
            area = new Point[points.size()];
            for (int i = 0; i < points.size(); ++i) {
                area[i] = (Point)points.elementAt(i);
            }
        }
        
        return area;
    }
        
    public String[] getFiringModeNames() {
        return firingModes;
    }
    
    public int getNumberOfFiringModes() {
        return 1;
    }
    
    public int getFiringMode() {
        return 0;
    }
    
    public void setFiringMode(int mode) {
    }
    
    public int getRequiredAttribute() {
        return 12;
    }
    
    public Image getIcon() {
        return icon;
    }
}
