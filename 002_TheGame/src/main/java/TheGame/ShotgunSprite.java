package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.RepaintManager;

public class ShotgunSprite
extends WeaponSprite
{
	/**
	 * The clips are loaded once, and only if sound is on when the first instance is built.
	 * Otherwise they stay null and both getters return null.
	 */
	private static AudioClip shoot = null;
	private static AudioClip miss = null;
	private Weapon weapon;

	public ShotgunSprite()
	{
		if(shoot == null && GameMapPanel.playSounds)
		{
			shoot = ResourceManager.loadAudioClip("shotgun.wav");
			miss = ResourceManager.loadAudioClip("miss.wav");
		}
	}

	public void setWeapon(Weapon w)
	{
		weapon = w;
	}

	public boolean affectsLights()
	{
		return false;
	}

	/**
	 * Do whatever necessary to prepare to paint the next frame.
	 * @param fireFrom where this sprite is fired from
	 * @param fireTo   where this sprite is fired to
	 * @param frame    which 0 based frame
	 * @param panel    the panel to draw on
	 */
	public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel)
	{
		int size = panel.getCellSize();
		// fireTo is in cells. This marks a 3x3-cell square around the target for repaint. Example:
		// a cell size of 32 and a target of (5,5) give the region (128,128,96,96).
		RepaintManager.currentManager(panel).addDirtyRegion(panel,fireTo.x * size - size,fireTo.y * size - size,size * 3,size * 3);
	}


	/**
	 * Nothing is drawn. The only visible effect is the repaint queued in prepareFrame.
	 */
	public void drawFrame(Graphics g, GameMapPanel panel, int frame)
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
