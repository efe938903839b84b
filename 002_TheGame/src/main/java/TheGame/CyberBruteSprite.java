/*
 * Draws a CyberBrute from a shared 8x8 grid of 144-pixel frames cut from one image, with rows for
 * poses and columns for the eight directions. getSprite picks the row from the action type, the
 * animation frame and the brute's health stage, and the frame counts set how long walks and ranged
 * attacks run.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

// This class handles CyberBruteSprite animation and rendering.
// 24 pixel border.
public class CyberBruteSprite extends CharacterSprite
{
	// Static Variables
	private static Image[][] images = null;

	// Constructor
	public CyberBruteSprite()
	{
		// The frames are loaded on the first construction and shared by all instances.
		if(images == null)
		{
			images = new Image[8][8];
			Vector temp = new Vector();
			ResourceManager.cropImage("CyberBrute.png", temp, 144);
			int index = 0;
			for(int row = 0; row < 8; row++)
				for(int dir = 0; dir < 8; dir++)
					images[row][dir] = (Image)temp.elementAt(index++);
		}
		location = new Point(0,0);
		bounds = new Rectangle(0 ,0, 144, 144);
		direction = 0;
	}

	// Public methods
	public Image getSprite(GameAction action)
	{
		if(action instanceof MoveAction)
		{
			int theFrame = 0;
			// Walk frames 0, 2 and 4 show row 0, frame 1 shows row 1 and frame 3 shows row 2; any
			// other frame also shows row 0.
			switch (frame)
			{
				case 0:
				case 2:
				case 4:
					theFrame = 0;
					break;
				case 1:
					theFrame = 1;
					break;
				case 3:
					theFrame = 2;
					break;
			}
			return images[theFrame][direction];
		}
		if(action instanceof ShootAction)
		{
			// Shooting alternates rows 3 and 4; during the rocket loss or final death it shows row
			// 6, the same row as a wound.
			int theFrame = 3 + (frame % 2);
			CyberBrute theBrute = (CyberBrute) character;
			if(theBrute.getHealthState() == CyberBrute.LOSING_ROCKET ||
				theBrute.getHealthState() == CyberBrute.FINAL_DEATH)
				theFrame = 6;
			return images[theFrame][direction];
		}
		if(action instanceof MeleeAction)
			return images[5][direction];
		if(action instanceof WoundAction)
			return images[6][direction];
		if(action instanceof DeadAction)
			return images[7][direction];
		return images[0][direction];
	}
	public Rectangle getVisualBounds()
	{
		return new Rectangle(location.x + 24, location.y + 24, 96 , 96);
	}
	public void setLocation(Point location)
	{
		// The sprite corner sits 48 pixels up and left of the given point; the visual bounds skip
		// a 24-pixel border, leaving 96x96.
		this.location.x = location.x - 48;
		this.location.y = location.y - 48;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}
	public void setLocation(int x, int y)
	{
		location.x = x - 48;
		location.y = y - 48;
		bounds.x = x - 48;
		bounds.y = y - 48;
	}
	public int getNumberOfWalkFrames()
	{
		return 5;
	}	
	public int getNumberOfRangedAttackFrames()
	{
		CyberBrute theBrute = (CyberBrute) character;
		// Ranged attacks run 3 frames while the brute has its rocket and 7 in any later stage.
		if(theBrute.getHealthState() == CyberBrute.ROCKET)
			return 3;
		else
			return 7;

	}	
}
