/*
 * Supplies the images for a 96-pixel robot character. It keeps one shared table of eight
 * directions by four poses, plus three corpse images, all cut from a single sheet the first time a
 * sprite is constructed. getSprite picks a pose from the type of the current action and the frame
 * counter. It picks a corpse at random once per sprite and keeps that choice. Both setLocation
 * overloads shift the drawing origin 24 pixels up and left and keep bounds in step with location.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
	A sprite for destroyer robot monsters.  Destroyer robot monsters are larger than normal people and thus need a custom sprite.

	@see DestroyerRobot
	@see CharacterSprite
 */

public class DestroyerRobotSprite extends CharacterSprite {
	/**
	 * Shared by all instances and filled only on the first construction. It is indexed by
	 * direction 0-7, then pose: 0 idle, 1 and 2 firing, and 3 for melee, wound and a dead shooter.
	 */
	private static Image[][] images = null;
	private static Image[] corpses = null;
	/**
	 * Stays -1 until a corpse is first requested; after that, this sprite always returns the same
	 * one of the three corpses.
	 */
	private int corpse = -1;
	private int shootFrame = 0;

	public DestroyerRobotSprite() {
		if (images == null) {
			images = new Image[8][4];
			Vector temp = new Vector();
			// Splits the sheet into 96-pixel tiles in order; the assignments below map tile
			// indices to direction and pose slots, so a reordered sheet needs these indices
			// changed.
			ResourceManager.cropImage("DestroyerRobot.png", temp, 96);
			images[0][0] = (Image) temp.elementAt(1); images[7][0] = (Image) temp.elementAt(0); images[1][0] = (Image) temp.elementAt(2); images[6][0] = (Image) temp.elementAt(6); images[2][0] = (Image) temp.elementAt(8); images[5][0] = (Image) temp.elementAt(12); images[4][0] = (Image) temp.elementAt(13); images[3][0] = (Image) temp.elementAt(14);
			images[0][1] = (Image) temp.elementAt(4); images[7][1] = (Image) temp.elementAt(3); images[1][1] = (Image) temp.elementAt(5); images[6][1] = (Image) temp.elementAt(9); images[2][1] = (Image) temp.elementAt(11); images[5][1] = (Image) temp.elementAt(15); images[4][1] = (Image) temp.elementAt(16); images[3][1] = (Image) temp.elementAt(17);
			images[0][2] = (Image) temp.elementAt(19); images[7][2] = (Image) temp.elementAt(18); images[1][2] = (Image) temp.elementAt(20); images[6][2] = (Image) temp.elementAt(24); images[2][2] = (Image) temp.elementAt(26); images[5][2] = (Image) temp.elementAt(30); images[4][2] = (Image) temp.elementAt(31); images[3][2] = (Image) temp.elementAt(32);
			images[0][3] = (Image) temp.elementAt(22); images[7][3] = (Image) temp.elementAt(21); images[1][3] = (Image) temp.elementAt(23); images[6][3] = (Image) temp.elementAt(27); images[2][3] = (Image) temp.elementAt(29); images[5][3] = (Image) temp.elementAt(33); images[4][3] = (Image) temp.elementAt(34); images[3][3] = (Image) temp.elementAt(35);
			corpses = new Image[3];
			corpses[0] = (Image) temp.elementAt(7);
			corpses[1] = (Image) temp.elementAt(10);
			corpses[2] = (Image) temp.elementAt(25);
		}
		this.location = new Point(0, 0);
		this.bounds = new Rectangle(0, 0, 96, 96);
		this.direction = 0;
	}

	public Image getSprite(GameAction action) {
		if (action instanceof ShootAction) {
			int theFrame = 0;
			if (character.isAlive()) {
				// Alternate between the two firing frames, then return to the idle frame
				theFrame = 1 + (this.frame % 2);
				// Frames 0 to 8 alternate the firing poses (frame 0 gives pose 1, frame 1 gives
				// pose 2). Frame 9, the last of the ten reported by getNumberOfRangedAttackFrames,
				// returns to idle.
				if (this.frame >= 9) {
					theFrame = 0;
				}
			}
			else {
				// A dead shooter shows pose 3 for its single ranged-attack frame.
				theFrame = 3;
			}
			return images[direction][theFrame];
		}
		if (action instanceof MeleeAction) {
			return images[direction][3];
		}
		if (action instanceof WoundAction) {
			return images[direction][3];
		}
		if (action instanceof DeadAction) {
			if (corpse < 0) {
				// Math.random() is below 1, so this yields 0, 1 or 2, always a valid corpses
				// index.
				corpse = (int) (Math.random() * 3);
			}
			return corpses[corpse];
		}
		return images[direction][0];
	}

	/**
		Get the sprite when the monster is permanently dead -- when rendering something like a corpse.
	*/
	public Image getSprite() {
		if (corpse < 0) {
			corpse = (int) (Math.random() * 3);
		}
		return corpses[corpse];
	}

	public void setLocation(Point location) {
		// The 24-pixel offset places the 96-pixel image up and to the left of the given point, and
		// bounds move with it.
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}

	public void setLocation(int x, int y) {
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}

	public int getNumberOfRangedAttackFrames() {
		// Ten frames let the firing poses alternate and then settle back to idle; a dead character
		// gets one frame.
		if (character.isAlive()) {
			return 10;
		}
		return 1;
	}
}
