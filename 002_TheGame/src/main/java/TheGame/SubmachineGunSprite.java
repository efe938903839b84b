/*
 * Supplies the burst and miss sounds for the submachine gun; it draws nothing, has one frame and
 * leaves lighting alone.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

public class SubmachineGunSprite extends WeaponSprite
{
    /**
     * The clips are shared by all instances and loaded by the first constructor that runs with
     * sounds on. With sounds off both stay null, and the getters return null.
     */
    private static AudioClip shoot = null;
    private static AudioClip miss = null;
    private Weapon weapon;
    
    
    public SubmachineGunSprite()
    {
        if(shoot == null && GameMapPanel.playSounds)
        {
           shoot = ResourceManager.loadAudioClip("Burst.wav");
           miss = ResourceManager.loadAudioClip("miss.wav");
        }
    }
    
    public void setWeapon(Weapon weapon)
    {
        this.weapon = weapon;
    }

    public boolean affectsLights()
    {
        return false;
    }
    
    public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel)
    {
    }
    
    public void drawFrame(Graphics g, GameMapPanel host, int frame)
    {
    }
    
    public int getFrames()
    {
        return 1;
    }
    
    public AudioClip getFireSoundEffect()
    {
        return shoot;
    }

    public AudioClip getMissSoundEffect()
    {
        return miss;
    }
}
