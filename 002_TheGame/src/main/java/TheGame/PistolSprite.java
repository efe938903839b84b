package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

/**
 * PistolSprite is a blank sprite.  It follows the design conventions
 * that weapons have their own custom animation functions, but here the
 * getFrames method returns 1, drawFrame does nothing and prepareFrame does, 
 * well, nothing.  The sound effects for the pistol are handled by this
 * class.
 */
public class PistolSprite extends WeaponSprite {
    private static AudioClip shoot = null;
    private static AudioClip miss = null;
    private Weapon weapon;

    /**
     * Creates a new instance of PistolSprite
     */
    public PistolSprite() {
        // Sounds load only if enabled when an instance is created. Otherwise both stay null, and a
        // later instance tries again. Both clips are loaded together.
        if (shoot == null && GameMapPanel.playSounds){
            shoot = ResourceManager.loadAudioClip("Tsup.wav");
            miss = ResourceManager.loadAudioClip("miss.wav");
        }
    }

    public void setWeapon(Weapon weapon){
        this.weapon = weapon;
    }

    /**
     * The animation that this Sprite draws does nothing as far as the game
     * light map goes.  Therefore this method always returns false.
     * @return false since this sprite does not provide its own light.
     */
    public boolean affectsLights(){
        // The shot gives off no light, so the lighting is not recalculated.
        return false;
    }

    /**
     * Gets the frame ready for display.  This does nothing since there is nothing to
     * animate.
     * @param frame The frame that the panel is preparing to draw.
     * @param panel The GameMapPanel that the sprite will be displayed in.
     */
    public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel){
    }

    /**
     * Draws the PistolSprite.  It doesn't; the pistol shot is invisible.
     * @param g The Graphics object to draw on.
     * @param host The GameMapPanel that the sprite should be drawn in.
     * @param frame The frame that is to be drawn.
     */
    public void drawFrame(Graphics g, GameMapPanel host, int frame){
    }

    /**
     * Returns the number of frames that this sprite has.  This returns
     * 1, a single empty frame.
     * @return The number of frames that this weapon sprite takes.
     */
    public int getFrames(){
        // One empty frame, so the shot still takes one animation step.
        return 1;
    }

    public AudioClip getFireSoundEffect(){
        // Null when sounds were disabled at construction.
        return shoot;
    }

    public AudioClip getMissSoundEffect(){
        return miss;
    }

}
