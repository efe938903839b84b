/*
 * Supplies the battle robot's images by cutting one shared sprite sheet into 96-pixel tiles on
 * first construction, arranged as a direction-by-pose table plus four corpse images. Each call
 * picks the image that fits the action shown. Shooting alternates between two poses by the frame
 * passed to setFrame. A dead robot keeps one randomly chosen corpse, or the fourth once its
 * character has reactivated. Positions are shifted 24 pixels up and left.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BattleRobotSprite extends CharacterSprite
{
	/**
	 * Shared by every instance and filled only by the first constructor call; rows are directions
	 * 0 to 7, columns are standing, two shooting poses, melee and wound.
	 */
	private static Image[][] images = null;
	private static Image[] corpses = null;

	/**
	 * corpse stays -1 until a corpse image is first needed, then keeps that index for the life of
	 * this sprite.
	 */
	private int corpse = -1, shootFrame = 0;

	public BattleRobotSprite()
	{
		// Crop images if not already done.
		if(images == null)
		{
			images = new Image[8][5]; // Init array.
			// Load sprite sheet, 96 pixels wide pieces.
			Vector<Image> temp = new Vector<Image>();
			ResourceManager.cropImage("BattleRobot.png", temp, 96);
			// Standing frames, indexed by direction.
			images[0][0] = temp.elementAt(1);
			images[7][0] = temp.elementAt(0);
			images[1][0] = temp.elementAt(2);
			images[6][0] = temp.elementAt(6);
			images[2][0] = temp.elementAt(8);
			images[5][0] = temp.elementAt(12);
			images[4][0] = temp.elementAt(13);
			images[3][0] = temp.elementAt(14);
			// First shooting frames.
			images[0][1] = temp.elementAt(4);
			images[7][1] = temp.elementAt(3);
			images[1][1] = temp.elementAt(5);
			images[6][1] = temp.elementAt(9);
			images[2][1] = temp.elementAt(11);
			images[5][1] = temp.elementAt(15);
			images[4][1] = temp.elementAt(16);
			images[3][1] = temp.elementAt(17);
			// Second shooting frames.
			images[0][2] = temp.elementAt(19);
			images[7][2] = temp.elementAt(18);
			images[1][2] = temp.elementAt(20);
			images[6][2] = temp.elementAt(24);
			images[2][2] = temp.elementAt(26);
			images[5][2] = temp.elementAt(30);
			images[4][2] = temp.elementAt(31);
			images[3][2] = temp.elementAt(32);
			// Melee frames.
			images[0][3] = temp.elementAt(36);
			images[7][3] = temp.elementAt(37);
			images[1][3] = temp.elementAt(38);
			images[6][3] = temp.elementAt(42);
			images[2][3] = temp.elementAt(44);
			images[5][3] = temp.elementAt(48);
			images[4][3] = temp.elementAt(49);
			images[3][3] = temp.elementAt(50);
			// Wound frames.
			images[0][4] = temp.elementAt(22);
			images[7][4] = temp.elementAt(21);
			images[1][4] = temp.elementAt(23);
			images[6][4] = temp.elementAt(27);
			images[2][4] = temp.elementAt(29);
			images[5][4] = temp.elementAt(33);
			images[4][4] = temp.elementAt(34);
			images[3][4] = temp.elementAt(35);
			
			corpses = new Image[4];
			corpses[0] = temp.elementAt(7);
			corpses[1] = temp.elementAt(10);
			corpses[2] = temp.elementAt(25);
			corpses[3] = temp.elementAt(28);
		}

		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}

	public Image getSprite(GameAction action)
	{
		if(action instanceof ShootAction)
		{
			// Even frames show the first shooting pose and odd ones the second, so frame 3 gives
			// column 2 and frame 6 gives column 1.
			int theFrame = 1 + (shootFrame % 2);
			return images[direction][theFrame];
		}
		if(action instanceof MeleeAction)
			return images[direction][3];
		if(action instanceof WoundAction)
			return images[direction][4];
		if(action instanceof DeadAction)
		{
			// Math.random() * 3 yields 0, 1 or 2, so index 3 is reached only through the
			// reactivation case in getSprite().
			if(corpse < 0)
				corpse = (int)(Math.random() * 3);
			return corpses[corpse];
		}
		return images[direction][0];
	}

	public Image getSprite()
	{
		// Special case is reactivation.
		if(((BattleRobot)character).hasReactivated())
			corpse = 3;
		if(corpse < 0)
			corpse = (int)(Math.random() * 3);
		return corpses[corpse];
	}

	public boolean isAnimated()
	{
		return true;
	}

	public void setFrame(int frame)
	{
		shootFrame = frame;
	}

	public void setLocation(Point location)
	{
		// A point of (100, 50) puts the frame's corner at (76, 26); bounds is moved with it so
		// both stay equal.
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}

	public void setLocation(int x, int y)
	{
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}

	// Returns the number of frames in the ranged attack animation. The animation alternates
	// between the two shooting images.
	public int getNumberOfRangedAttackFrames()
	{
		return 7;
	}
}
