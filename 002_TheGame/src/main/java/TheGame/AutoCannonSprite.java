package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

/**
* A GameSprite for auto-cannon combat.
*
* @see	WeaponSprite
* @see	AutoCannon
*
* @see	TheGame
*/
public class AutoCannonSprite extends WeaponSprite
{
  private static AudioClip shoot = null;
  private static AudioClip miss = null;
  private Weapon weapon;
  
  /**
  * Loads the requisite audio.
  */
  public AutoCannonSprite()
  {
    // The sounds are static and loaded only if sound is on at construction. Otherwise both stay
    // null until a later sprite loads them.
    if (shoot == null && GameMapPanel.playSounds)
    {
      shoot = ResourceManager.loadAudioClip("Cannon.wav");
      miss = ResourceManager.loadAudioClip("miss.wav");
    }
  }
  
  /**
  * Associates the auto-cannon graphic with the auto-cannon equipment.
  *
  * @param weapon	the weapon that will be fired.
  */
  public void setWeapon(Weapon weapon) {this.weapon = weapon;}

  /**
   * Firing this weapon does not change the lighting.
   */
  public boolean affectsLights()
  {
    return false;
  }
  
  /**
  * Draws only the fire effect for the auto-cannon (animation not required).
  */
  public void prepareFrame(Point fireFrom,Point fireTo,int frame,GameMapPanel panel)
  {
  }
  
  /**
  * Draws only the fire effect for the auto-cannon (drawing not required).
  */
  public void drawFrame(Graphics g,GameMapPanel host,int frame)
  {
  }
  
  /**
  * Return the number of frames for the auto-cannon graphic, which is 1.
  *
  * @return		the number of frames to draw the auto-cannon graphic.
  */
  public int getFrames()
  {
    // One frame is reported even though prepareFrame and drawFrame draw nothing.
    return 1;
  }
  
  /**
  * Return the sound effect for firing the auto-cannon.
  *
  * @return		the auto-cannon's firing sound effect.
  */
  public AudioClip getFireSoundEffect()
  {
    return shoot;
  }
  
  /**
  * Returns the auto-cannon miss sound effect.
  *
  * @return		the auto-cannon's miss sound effect.
  */
  public AudioClip getMissSoundEffect()
  {
    return miss;
  }
}
