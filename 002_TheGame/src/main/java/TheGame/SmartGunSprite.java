/*
 * Weapon sprite with no visuals: both frame methods do nothing and it reports one frame, so it
 * only supplies fire and miss sounds.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

public class SmartGunSprite
extends WeaponSprite
{
	private static AudioClip shoot = null;
	private static AudioClip miss = null;
	private Weapon weapon;

	public SmartGunSprite()
	{
		// The clips are static and loaded by the first instance made while sounds are on; with
		// sounds off they stay null.
		if(shoot == null && GameMapPanel.playSounds)
		{
			shoot = ResourceManager.loadAudioClip("SentryGun.wav");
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

	public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel)
	{

	}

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
