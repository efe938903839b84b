/*
 * Animates a PlasmaBlaster shot, either as a plasma trail along the cells of the line of fire or
 * as an explosion around the shooter when the weapon overheated. Images and sounds are loaded once
 * into static fields shared by all instances. It reads the state left by the weapon's last getArea
 * call, so setWeapon must be given a PlasmaBlaster and prepareFrame must run before drawFrame,
 * which draws from the area it caches.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import javax.swing.RepaintManager;

/**
 * This is the sprite used to show the PlasmaBlaster.  Note that if the device overheats, the
 * PlasmaBlaster explodes.  This comes with a plasma explosion graphic.
 */
public class PlasmaBlasterSprite extends WeaponSprite{
    private static AudioClip fire = null;
    private static AudioClip grenade = null;

    private static Image images[] = null;
    private static Image blastImages[] = null;

    private PlasmaBlaster weapon;
    private Point fireTo = new Point(0,0);
    private Point area[] = null;

    /**
     * Creates a new instance of PlasmaBlasterSprite
     */
    public PlasmaBlasterSprite() {
        // Sounds load only when sound is enabled at the first construction; otherwise both clips
        // stay null.
        if (fire == null && GameMapPanel.playSounds){
            fire = ResourceManager.loadAudioClip("PlasmaBlaster.wav");
            grenade = ResourceManager.loadAudioClip("grenade.wav");
        }
        if (images == null){

            images = new Image[5];

            Vector temp = new Vector();

            ResourceManager.cropImage("WeaponGraphics/plasma.png", temp, 48);

            for (int i=0; i<5; i++)
                images[i] = (Image)temp.elementAt(i);

            blastImages = new Image[5];

            temp = new Vector();

            // Explosion frames are cut at 144 pixels, three times the 48-pixel trail frames.
            ResourceManager.cropImage("WeaponGraphics/plasmaexplosion.png", temp, 144);

            for (int i=0; i<5; i++)
                blastImages[i] = (Image)temp.elementAt(i);
        }
    }

    public void setWeapon(Weapon weapon){
        // Any other Weapon type fails this cast with a ClassCastException.
        this.weapon = (PlasmaBlaster)weapon;
    }

    /**
     * Indicates whether this sprite affects lighting.  The PlasmaBlaster
     * affects lighting.
     * @return true to indicate that this sprite affects lighting.
     */
    public boolean affectsLights(){
        return true;
    }

    public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel){
        int cellSize = panel.getCellSize();

        if (weapon.getOverheated()){
            // Marks a three-by-three cell square for repainting, starting one cell up and left of
            // the shooter's cell.
            RepaintManager.currentManager(panel).addDirtyRegion(
            panel,
            (fireFrom.x*cellSize)-cellSize,
            (fireFrom.y*cellSize)-cellSize,
            cellSize*3,
            cellSize*3);
        } else {
            area = weapon.getLastArea();

            // These start at extremes so the loop below finds the bounding box of the area; for
            // cells (2,3), (3,3) and (4,4) it gives start (2,3) and end (4,4).
            int startX = Integer.MAX_VALUE;
            int startY = Integer.MAX_VALUE;
            int endX = -1;
            int endY = -1;

            for (int i=0; i<area.length; i++){
                Point point = area[i];
                if (startX > point.x)
                    startX = point.x;
                if (startY > point.y)
                    startY = point.y;
                if (endX < point.x)
                    endX = point.x;
                if (endY < point.y)
                    endY = point.y;
            }
            this.fireTo = fireTo;

            // The dirty region starts one cell above and left of that box.
            RepaintManager.currentManager(panel).addDirtyRegion(
                panel,
                (startX*cellSize)-cellSize,
                (startY*cellSize)-cellSize,
                (endX*cellSize)+(2*cellSize),
                (endY*cellSize)+(2*cellSize));
        }
    }

    public void drawFrame(Graphics g, GameMapPanel host, int frame){
        int cellSize = host.getCellSize();

        int frameIndex = frame-1;
        if (weapon.getOverheated()){
            // Only blastImages 0 to 4 exist, so frames 5 and up draw nothing.
            if (frame<5){
                g.drawImage(blastImages[frame], (weapon.getStart().x-1)*host.getCellSize(), (weapon.getStart().y-1)*host.getCellSize(), host);
            }
        } else {
            for (int i=0; i<weapon.getLastArea().length; i++){
                Point point = area[i];
                g.setColor(Color.red);
                //each cell starts its animation one frame after the previous one
                if (frame >= i){
                    frameIndex = frame-i;
                    if (frameIndex<5){
                        g.drawImage(images[frameIndex], point.x*cellSize, point.y*cellSize, host);
                        g.setColor(Color.black);
                    }
                }
            }
        }
    }

    public int getFrames(){
        if (weapon.getOverheated())
            return 6;
        // With three cells this gives 9 frames, enough for the last cell, index 2, to show all
        // five images on frames 2 through 6.
        return weapon.getLastArea().length+6;
    }

    public AudioClip getFireSoundEffect(){
        // The overheat flag comes from the weapon's last getArea call.
        if (weapon.getOverheated())
          return grenade;
        return fire;
    }

    public AudioClip getMissSoundEffect(){
        return null;
    }
}
