/*
 * Supplies Bob's images by cutting one shared sheet into 96-pixel tiles on first construction and
 * picking a tile from the current action, the facing direction and the inherited frame counter.
 * Walking and melee map their five frames onto a few poses, wounds use one row, and death shows
 * one of four corpses chosen at random once and then reused. Locations are stored 24 pixels up and
 * left of the given point, and a smaller visual box covers the middle of the frame.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BobSprite extends CharacterSprite
{
	private static Image[][] images = null;

	private int deadDir = -1;

	public BobSprite()
	{
		// Crop images if not already done.
		if(images == null)
		{
			// Rows 0 to 4 hold poses and columns the eight directions; row 5 fills only its first
			// four slots, with corpses.
			images = new Image[6][8]; // Init array.
			// Load sprite sheet, 96 pixels wide pieces.
			Vector<Image> temp = new Vector<Image>();
			ResourceManager.cropImage("Bob.png", temp, 96);
			// North
			images[0][0] = temp.elementAt(0);
			// Northeast
			images[0][1] = temp.elementAt(1);
			// East
			images[0][2] = temp.elementAt(2);
			// Southeast
			images[0][3] = temp.elementAt(3);
			// South
			images[0][4] = temp.elementAt(4);
			// Southwest
			images[0][5] = temp.elementAt(5);
			// West
			images[0][6]  = temp.elementAt(6);
			// Northwest
			images[0][7] = temp.elementAt(7);

			// North
			images[1][0] = temp.elementAt(8);
			// Northeast
			images[1][1] = temp.elementAt(9);
			// East
			images[1][2] = temp.elementAt(10);
			// Southeast
			images[1][3] = temp.elementAt(11);
			// South
			images[1][4] = temp.elementAt(12);
			// Southwest
			images[1][5] = temp.elementAt(13);
			// West
			images[1][6]  = temp.elementAt(14);
			// Northwest
			images[1][7] = temp.elementAt(15);

			// North
			images[2][0] = temp.elementAt(16);
			// Northeast
			images[2][1] = temp.elementAt(17);
			// East
			images[2][2] = temp.elementAt(18);
			// Southeast
			images[2][3] = temp.elementAt(19);
			// South
			images[2][4] = temp.elementAt(20);
			// Southwest
			images[2][5] = temp.elementAt(21);
			// West
			images[2][6]  = temp.elementAt(22);
			// Northwest
			images[2][7] = temp.elementAt(23);

			// North
			images[3][0] = temp.elementAt(24);
			// Northeast
			images[3][1] = temp.elementAt(25);
			// East
			images[3][2] = temp.elementAt(26);
			// Southeast
			images[3][3] = temp.elementAt(27);
			// South
			images[3][4] = temp.elementAt(28);
			// Southwest
			images[3][5] = temp.elementAt(29);
			// West
			images[3][6]  = temp.elementAt(30);
			// Northwest
			images[3][7] = temp.elementAt(31);

			// North
			images[4][0] = temp.elementAt(32);
			// Northeast
			images[4][1] = temp.elementAt(33);
			// East
			images[4][2] = temp.elementAt(34);
			// Southeast
			images[4][3] = temp.elementAt(35);
			// South
			images[4][4] = temp.elementAt(36);
			// Southwest
			images[4][5] = temp.elementAt(37);
			// West
			images[4][6]  = temp.elementAt(38);
			// Northwest
			images[4][7] = temp.elementAt(39);

			// Corpses.
			images[5][0] = temp.elementAt(40);
			images[5][1] = temp.elementAt(41);
			images[5][2] = temp.elementAt(42);
			images[5][3] = temp.elementAt(43);

		}

		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}

	public Image getSprite(GameAction action)
	{
		if(action instanceof DeadAction)
		{
			// deadDir is shared with getSprite(), so both methods return the same corpse once it
			// is chosen.
			if(deadDir < 0)
				deadDir = (int)(Math.random() * 4);
			return images[5][deadDir];
		}
		if(action instanceof MoveAction)
		{
			int theFrame = 0;
			// For frames 0 to 4 this yields rows 0, 1, 0, 2, 0.
			switch(frame)
			{
				case 1:
					theFrame = 1;
					break;
				case 3:
					theFrame = 2;
					break;
			}
			return images[theFrame][direction];
		}
		if(action instanceof MeleeAction)
		{
			int theFrame = 3;
			// Frames 0 and 4 use the standing row and frames 1 to 3 the melee row 3, so five
			// frames show rows 0, 3, 3, 3, 0.
			switch(frame)
			{
				case 4:
				case 0:
					theFrame = 0;
					break;
			}
			return images[theFrame][direction];
		}
		if(action instanceof WoundAction)
			return images[4][direction];
		return images[0][direction];
	}

	public int getNumberOfWalkFrames()
	{
		return 5;
	}

	public int getNumberOfMeleeAttackFrames()
	{
		return 5;
	}

	public Image getSprite()
	{
		if(deadDir < 0)
			deadDir = (int)(Math.random() * 4);
		return images[5][deadDir];
	}

	public Rectangle getBounds()
	{
		// Returns the field itself, so changes made by the caller move this sprite's bounds.
		return bounds;
	}

	public Point getLocation()
	{
		return location;
	}

	public Rectangle getVisualBounds()
	{
		// The 48-pixel box starts 24 pixels inside the 96-pixel frame, leaving a 24-pixel margin
		// on every side; a frame at (76, 26) gives a box starting at (100, 50).
		return new Rectangle(location.x + 24, location.y + 24, 48, 48);
	}

	public void setLocation(Point location)
	{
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
}
