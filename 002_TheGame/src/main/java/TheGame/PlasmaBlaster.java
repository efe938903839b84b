package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/**
 * The plasma blaster is a powerful piece of weaponry with great
 * range and lots of hitting power.  It affects all cells along
 * the line of fire up to its range or the first blocking cell.
 * However, there is a chance that when fired it overheats and
 * explodes, affecting the shooter's cell and all its neighbors.
 */
public class PlasmaBlaster extends Weapon{
    /**
     * Checked once on each getArea call, i.e. a 5% chance per shot.
     */
    public static final double OVERHEAT_PROBABILITY = .05;
    private String firingModes[] = {"Normal"};
    private static Image icon = null;

    public static final int COST = 10;

    /**
     * The largest number of cells the line of fire can cover.
     */
    private int baseRange = 10;
    /**
     * These fields keep the result of the last getArea call and are read by the sprite. They have
     * no meaning until getArea has run.
     */
    private Point area[] = null;
    private Point start = null;
    private Point end = null;

    private boolean overheated = false;

    /**
     * Creates a new instance of PlasmaBlaster
     */
    public PlasmaBlaster() {
        if (icon == null){
            icon = ResourceManager.loadImage("WeaponGraphics/PlasmaBlasterIcon.png");
        }
    }

    /**
     * Returns the amount of damage that is done on a normal hit.
     * @return The amount of damage normally done by this weapon.
     */
    public int getDamage(){
        // Math.random()*8 truncates to 0..7, so the damage is 4 to 11.
        return ((int)(Math.random()*8)+4);
    }

    public int getBlockingSize(){
        return 100;
    }

    public int getActionsToFire(){
        return 2;
    }

    public int getCost(){
        return COST;
    }
    
    public int getMovementCost(){
        return 3;
    }

    public boolean hasAreaEffect(){
        return true;
    }

    public String getName(){
        return "Plasma blaster";
    }

    public Point[] getArea(Game theGame, Point fireFrom, Point fireTo){
        // Cleared on every call so nothing is left over from the previous shot.
        area = null;
        overheated = false;
        Vector points = new Vector();
        start = new Point(fireFrom);
        end = new Point(fireTo);
        //on overheating the blast hits the shooter's cell and its neighbors
        if (Math.random() < OVERHEAT_PROBABILITY){
            overheated = true;
            points.add(new Point(fireFrom));
            for (int j=0; j<8; j++){
                points.add(new Point(Map.getNeighbor(fireFrom, j)));
            }
        }

        if (!overheated){

            boolean blocked= false;    //line of fire starts unblocked

            int dX = Math.abs(fireTo.x-fireFrom.x);
            int dY = Math.abs(fireTo.y-fireFrom.y);
            int checkX = fireFrom.x;
            int checkY = fireFrom.y;
            int xIncr, yIncr;

            if (fireFrom.x > fireTo.x)
                xIncr = -1;
            else
                xIncr = 1;
            if (fireFrom.y > fireTo.y)
                yIncr = -1;
            else
                yIncr = 1;

            //Bresenham line trace towards the target
            if (dX >= dY){
                // Example from (0,0) to (4,2): dX=4, dY=2, dPr=4, dPru=-4, p=0. This visits (1,0),
                // (2,1), (3,1), (4,2) and then keeps going past the target.
                int dPr = dY*2;
                int dPru= dPr - dX*2;
                int p = dPr-dX;

                // dX never changes, so only blocking or the range cap ends the loop. When fireFrom
                // equals fireTo, dX and dY are 0, no cell is visited and the area is empty.
                while (dX>0 && !blocked){
                    if (p>0){
                        checkX+= xIncr;
                        checkY+= yIncr;
                        p+=dPru;
                    } else {
                        checkX+=xIncr;
                        p+= dPr;
                    }
                    points.add(new Point(checkX ,checkY));
                    // The cell is added before the check, so the first blocking cell is itself
                    // part of the area.
                    if (!theGame.getMap().isViewable(checkX ,checkY) ||
                        theGame.getMap().isBlockedByInhabitant(checkX ,checkY, getBlockingSize())){
                        blocked = true;
                    }
                    // Ends the trace after baseRange cells, even if the target lies beyond that.
                    if (points.size() >= baseRange)
                        blocked = true;
                }

            } else {

                int dPr = dX*2;
                int dPru= dPr - dY*2;
                int p = dPr-dY;

                while (dY>0 && !blocked){
                    if (p>0){
                        checkX+= xIncr;
                        checkY+= yIncr;
                        p+=dPru;
                    } else {
                        checkY+=yIncr;
                        p+= dPr;
                    }
                    points.add(new Point(checkX ,checkY));
                    if (!theGame.getMap().isViewable(checkX ,checkY) ||
                    theGame.getMap().isBlockedByInhabitant(checkX ,checkY, getBlockingSize())){
                        blocked = true;
                    }
                    if (points.size() >= baseRange)
                        blocked = true;
                }
            }
        }
        System.out.println("Plasma blaster area: "+points.size());

        // Also stored in the area field for getLastArea and the sprite.
        area = new Point[points.size()];
        for (int i=0; i<points.size(); i++){
            area[i] = (Point)points.elementAt(i);
        }

        return area;
    }

    public Point[] getLastArea(){
        return area;
    }

    public Point getStart(){
        return start;
    }
    public Point getEnd(){
        return end;
    }

    public boolean getOverheated(){
        return overheated;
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

    public void setFiringMode(int mode){
    }

    public int getRequiredAttribute(){
        return 7;
    }

    public Image getIcon(){
        return icon;
    }

}
