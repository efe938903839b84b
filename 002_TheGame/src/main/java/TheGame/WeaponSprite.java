/*
 * Base class for the sound and on-screen effect of firing a weapon. Subclasses supply the sounds
 * and the drawing, and the default has no frames.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.RepaintManager;

//----------------------------------------------------------------------
public abstract class WeaponSprite {

public abstract AudioClip getFireSoundEffect();
public abstract AudioClip getMissSoundEffect();
public abstract void setWeapon(Weapon weapon);

/**
 * This method indicates whether this weapon sprite affects light sources.
 */
public boolean affectsLights() {
	return false;
}

public void prepareFrame(Point fireFrom, Point fireTo, int frame, GameMapPanel panel) {
	int cellSize = panel.getCellSize();
	// Marks a 3 by 3 block of cells centred on the target cell for repaint; with cell size 32 and
	// target (5, 4), the region starts at (128, 96) and is 96 pixels square.
	RepaintManager.currentManager(panel).addDirtyRegion
	      (panel,
	       fireTo.x * cellSize - cellSize,
	       fireTo.y * cellSize - cellSize,
	       cellSize * 3,
	       cellSize * 3);

}

public void drawFrame(Graphics g, GameMapPanel host, int frame) {
}

public int getFrames() {
	return 0;
}

}
