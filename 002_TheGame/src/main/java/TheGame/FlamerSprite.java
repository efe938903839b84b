package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import javax.swing.RepaintManager;

/**
 * A sprite showing a flamer being fired.
 *
 */
public class FlamerSprite extends WeaponSprite {
    // Static

    /**
     * Audio clip of launching
     */
    private static AudioClip fire = null;
    /**
     * Sprites of flamer
     */
    private static Image flamerFlame = null;
    /**
     * Stains
     */
    private static Image[] stains = null;
    // Specific data
    /**
     * The flamer being fired.
     */
    private Flamer weapon;
    /**
     * Where the fire is pointed at.
     */
    private Point fireTo = new Point(0, 0);
    /**
     * Area of the flamer's fire.
     */
    private Point[] area = null;

    /**
     * Loads resources.
     *
     * @see #fire
     * @see #flamerFlame
     */
    public FlamerSprite() {
        // Load resources
        if (fire == null && GameMapPanel.playSounds) {
            // The sound is loaded only if sounds are enabled at construction. Otherwise fire stays
            // null and getFireSoundEffect returns null.
            fire = ResourceManager.loadAudioClip("grenade.wav");
        }

        // The flame image and the stains load together, keyed on flamerFlame alone.
        if (flamerFlame == null) {
            flamerFlame = ResourceManager.loadImage("WeaponGraphics/FlamerFlame.png");
            
            Vector temp = new Vector();
            // The stain sheet is cut into 48-pixel tiles, and four of them are used.
            ResourceManager.cropImage("stains.png", temp, 48);            
            
            stains = new Image[4];
            stains[0] = (Image) temp.elementAt(0);
            stains[1] = (Image) temp.elementAt(1);
            stains[2] = (Image) temp.elementAt(6);
            stains[3] = (Image) temp.elementAt(7);
        }
    }

    /**
     * Assigns a weapon to the sprite.
     */
    public void setWeapon(Weapon weapon) {
        // Anything but a Flamer throws ClassCastException here.
        this.weapon = (Flamer) weapon;
    }

    /**
     * Flash on illumination.
     */
    public boolean affectsLights() {
        return true;
    }

    /**
     * Performs data processing for an animation frame. Leaves stains in the
     * first frame and marks the area of the flames for repainting.
     *
     * @param fireFrom the point of origin
     * @param fireTo the point fired at
     * @param frame the current frame of the animation
     * @param panel the panel displaying it
     */
    public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel) {
        // Area covered by the flames
        area = weapon.getLastArea();

        // These start as a bounding box of the flame cells that no point has touched yet. The area
        // must hold at least one cell, or these extremes reach the dirty region unchanged.
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = -1;
        int maxy = -1;

        for (int i = 0; i < area.length; i++) {
            Point point = area[i];
            if (minx > point.x) {
                minx = point.x;
            }
            if (miny > point.y) {
                miny = point.y;
            }
            if (maxx < point.x) {
                maxx = point.x;
            }
            if (maxy < point.y) {
                maxy = point.y;
            }

            // Maybe some lasting stains...
            if (frame == 0 && Math.random() < 0.25) {
                int cellSize = panel.getCellSize();
                ImageStain stain = new ImageStain(stains[(int) (Math.random() * 4.0)]);
                stain.setLocation(point.x, point.y);
                stain.setBounds(point.x * cellSize,
                        point.y * cellSize, cellSize, cellSize);
                panel.addStain(stain);
            }
        }
        this.fireTo = fireTo;

        // Repaint the area of the fire
        int cellSize = panel.getCellSize();
        // The region runs from one cell before the lowest flame cell to one cell past the highest,
        // because each flame image is drawn half a cell up and left of its cell and overlaps
        // neighbours.
        RepaintManager.currentManager(panel).addDirtyRegion(panel,
                minx * cellSize - cellSize, miny * cellSize - cellSize,
                (maxx - minx) * cellSize + cellSize * 3, (maxy - miny) * cellSize + cellSize * 3);
    }

    /**
     * Draws a frame of the sprite.
     *
     * @param g the graphics handler
     * @param host the panel displaying it
     * @param frame the current frame of the animation
     */
    public void drawFrame(Graphics g, GameMapPanel host, int frame) {
        int cellSize = host.getCellSize();

        // Nothing is drawn in the last frame
        if (frame == 9) {
            // Frame 9 is the last of getFrames()'s 10. Drawing nothing lets the final repaint
            // clear the flames.
            return;
        }

        // area is set by prepareFrame, so that must run before the first draw.
        for (int i = 0; i < area.length; i++) {
            Point point = area[i];
            g.drawImage(flamerFlame,
                    point.x * cellSize - cellSize / 2, point.y * cellSize - cellSize / 2, host);
        }
    }

    /**
     * Returns the number of frames needed by the fire animation.
     *
     * @return 10
     */
    public int getFrames() {
        // Must stay one more than the blank-frame check in drawFrame.
        return 10;
    }

    /**
     * Returns the audio clip associated with launching the weapon.
     *
     * @return launching audioclip
     */
    public AudioClip getFireSoundEffect() {
        return fire;
    }

    /**
     * Returns the audio clip associated with missing a target
     *
     * @return null, the flamer has no miss sound.
     */
    public AudioClip getMissSoundEffect() {
        return null;
    }
}
