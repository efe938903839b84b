/*
 * Shows one of seven 48-pixel factory pieces cut from a shared sheet, chosen by the index given at
 * construction. The first instance fills the static table. Both getSprite variants return that
 * fixed image, whatever the action.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class RobotFactorySprite extends Sprite {
	
	private static Image[] images = null;
	private int index = 0;

	public RobotFactorySprite(int index) {
		this.index = index;
		if(images == null) {
			// Crop out the images
			images = new Image[7];
			Vector temp = new Vector();
			ResourceManager.cropImage("RobotFactory.png", temp, 48);
			for(int i = 0; i < 7; i++) {
				images[i] = (Image)temp.elementAt(i);
			}
		}	
		// Location stays (-1, -1) until the drawing code places the piece.
		location = new Point(-1, -1);
		bounds = new Rectangle(0, 0, 48, 48);
	}
	
	public Image getSprite(GameAction action) {
		return images[index];
	}

	public Image getSprite() {
		return images[index];
	}
}
