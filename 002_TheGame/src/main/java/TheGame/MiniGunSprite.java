/*
 * Supplies the sound effects for minigun fire but draws nothing: its single frame has empty
 * prepare and draw steps.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

public class MiniGunSprite extends WeaponSprite {

	private static AudioClip shoot = null;
  private static AudioClip miss = null;
	private Weapon weapon;

  public MiniGunSprite() {
    super();
    // The clips are static and load only when sounds are on; if sounds are off at every
    // construction, both getters return null.
    if (shoot == null && GameMapPanel.playSounds) {
      shoot = ResourceManager.loadAudioClip("Minigun.wav");
      miss = ResourceManager.loadAudioClip("miss.wav");
    }
  }
  
  public void setWeapon(Weapon weapon) {
    this.weapon = weapon;
  }

  public boolean affectsLights() {
    return false;
  }
  
  public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel gmp) {
  }
  
  public void drawFrame(Graphics g, GameMapPanel gmp, int frame) {
  }
  
  public int getFrames() { return 1; }
		
  public AudioClip getFireSoundEffect() {
    return shoot;
  }
  
  public AudioClip getMissSoundEffect() {
    return miss;
  }
  
}
