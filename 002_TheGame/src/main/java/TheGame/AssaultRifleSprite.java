package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import javax.swing.RepaintManager;

/**
* A GameSprite for assault rifle combat.  In grenade mode, explosions are drawn
* over a 3x3 block of grid cells and leave a stain.
*
* @see	WeaponSprite
* @see	AssaultRifle
*
* @see	TheGame
*/
public class AssaultRifleSprite extends WeaponSprite
{
  /**
   * The sounds are static and loaded only if sound is on when a sprite is built. Otherwise they
   * stay null and the next constructor tries again, so the sound getters may return null.
   */
  private static AudioClip shoot = null;
  private static AudioClip miss = null;
  private static AudioClip grenade = null;
  private static Image[] grenadeImages = null;
  private static Image[] grenadeStains = null;
  private Weapon weapon;
  private Point fireTo = new Point(0,0);
  
  /**
  * Instantiate an assault rifle graphic, and load some images.
  */
  public AssaultRifleSprite()
  {
    if (shoot == null && GameMapPanel.playSounds)
    {
      shoot = ResourceManager.loadAudioClip("Tsup.wav");
      miss = ResourceManager.loadAudioClip("miss.wav");
      grenade = ResourceManager.loadAudioClip("grenade.wav");
    }
    if (grenadeImages==null)
    {
      grenadeImages = new Image[5];
      Vector temp = new Vector();
      // Explosion frames are 144 pixels, three times the 48-pixel stain tiles. They are drawn from
      // cell (x-1, y-1), so they cover the 3x3 block around the target.
      ResourceManager.cropImage("explosion.png",temp,144);
      for (int i=0; i<5; i++)
        grenadeImages[i] = (Image)temp.elementAt(i);
      grenadeStains = new Image[4];
      temp = new Vector();
      ResourceManager.cropImage("stains.png",temp,48);
      grenadeStains[0] = (Image)temp.elementAt(0);
      grenadeStains[1] = (Image)temp.elementAt(1);
      // Only four of the stain tiles are used, and one is picked at random for each explosion.
      grenadeStains[2] = (Image)temp.elementAt(6);
      grenadeStains[3] = (Image)temp.elementAt(7);
    }
  }
  
  /**
  * Associates the assault rifle graphic with the assault rifle equipment.
  *
  * @param weapon	the weapon that will be fired.
  */
  public void setWeapon(Weapon weapon) {this.weapon = weapon;}
  
  // This weapon does not change the lighting.
  public boolean affectsLights()
  {
    return false;
  }
  
  /**
  * Remember the target, add a stain on frame 4, and mark the area around the
  * target for repainting.
  */
  public void prepareFrame(Point fireFrom,Point fireTo,int frame,GameMapPanel panel)
  {
    this.fireTo = fireTo;
    int cellSize = panel.getCellSize();
    // Frame 4 is the last explosion image. The stain is added then, so from frame 5 on only the
    // stain remains.
    if (frame == 4)
    {
      ImageStain stain = new ImageStain(grenadeStains[(int)(Math.random()*4.0)]);
      stain.setLocation(fireTo.x,fireTo.y);
      stain.setBounds(fireTo.x*cellSize,fireTo.y*cellSize,
                      cellSize,cellSize);
      panel.addStain(stain);
    }
    // The dirty region is the 3x3 cells around the target. With 48-pixel cells and a target at
    // (5,5), it is 144 by 144 pixels from (192,192).
    RepaintManager.currentManager(panel).addDirtyRegion(panel,(fireTo.x)*cellSize-cellSize,
      (fireTo.y)*cellSize-cellSize,cellSize*3,cellSize*3);
  }
  
  /**
  * Draw the appropriate animation for a grenade explosion (fire animation
  * is not necessary).
  *
  * @param g		the graphics context for this repaint.
  * @param host		the game map containing this weapon.
  * @param frame	the number of the frame to draw.
  */
  public void drawFrame(Graphics g,GameMapPanel host,int frame)
  {
    // setWeapon must be called before drawing, counting frames or asking for sounds.
    if (weapon.getFiringMode() == AssaultRifle.GRENADE)
    {
      // getFrames reports 6 frames but there are only 5 images, so frame 5 draws nothing.
      if (frame<5)
        g.drawImage(grenadeImages[frame],(fireTo.x-1)*host.getCellSize(),
          (fireTo.y-1)*host.getCellSize(),host);
    }
  }
  
  /**
  * Return the number of frames for the assault rifle graphic.
  * In grenade mode, this is 6; otherwise 0.
  *
  * @return		the number of frames to draw the assault rifle graphic.
  */
  public int getFrames()
  {
    if (weapon.getFiringMode() == AssaultRifle.GRENADE)
      return 6;
    else
      return 0;
  }
  
  /**
  * Return the appropriate sound effect for firing either mode of assault
  * rifle.
  *
  * @return		the assault rifle's firing sound effect.
  */
  public AudioClip getFireSoundEffect()
  {
    if (weapon.getFiringMode() == AssaultRifle.GRENADE)
      return grenade;
    else
      return shoot;
  }
  
  /**
  * Returns the assault rifle miss sound effect depending on the mode.
  * In GRENADE mode, this is unused (return null).
  *
  * @return		the assault rifle's miss sound effect.
  */
  public AudioClip getMissSoundEffect()
  {
    if (weapon.getFiringMode() == AssaultRifle.GRENADE)
      return null;
    else
      return miss;
  }
}
