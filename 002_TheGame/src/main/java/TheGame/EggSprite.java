package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
	A sprite for the egg monster.

	@see Egg
 */
public class EggSprite extends CharacterSprite {
	private static Image[] images = null;

	public EggSprite() {
		if (images == null) {
			images = new Image[2];
			Vector temp = new Vector();
			// Cells are 48 pixels. Cell 0 is the intact egg and cell 2 the destroyed one.
			ResourceManager.cropImage("Egg.png", temp, 48);
			images[0] = (Image) temp.elementAt(0);
			images[1] = (Image) temp.elementAt(2);
		}
		this.location = new Point(0, 0);
		this.bounds = new Rectangle(0, 0, 48, 48);
		this.direction = 0;
	}

	public Image getSprite(GameAction action) {
		if (action instanceof DeadAction) {
			return images[1];
		}
		return images[0];
	}

	/**
		Get the sprite when the monster is permanently dead -- when rendering something like a corpse.
	*/
	public Image getSprite() {
		return images[1];
	}

	public int getNumberOfWalkFrames() {
		// The egg never moves, so one walk frame is enough.
		return 1;
	}
}
