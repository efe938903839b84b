/*
 * Draws a large shotgun-armed enemy from a sprite sheet of 96-pixel tiles. The first instance
 * fills a shared table indexed by facing direction and pose, and getSprite picks an entry from the
 * action being shown. Poses are walking (0), three shooting frames (1 to 3), melee (4) and wounded
 * (5). A dead body comes from a separate set of four, chosen at random once per instance. Given
 * locations are shifted up and left by 24 pixels, so the given point becomes the top-left of the
 * 48-pixel visual bounds inside the 96-pixel image.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class ShotgunBruteSprite extends CharacterSprite
{
	/**
	 * Shared by all instances and indexed [direction 0-7][pose 0-5].
	 */
	private static Image[][] images = null; //Images for this sprite (different from CharacterSprite)
	private static Image[] corpses = null; //Dead ShotgunBrute images
	/**
	 * -1 means no body has been chosen yet; once set it stays fixed, so a dead brute keeps the
	 * same body every repaint.
	 */
	private int corpse = -1; //Which corpse to display for this ShotgunBrute

	public ShotgunBruteSprite()
	{
		// corpses is filled in the same block, so this one check guards both tables.
		if(images == null) //Never need more than one copy
		{
			images = new Image[8][6];
			Vector temp = new Vector();

			// The tiles placed in temp are read back by index below; the sheet order does not
			// follow the direction order, hence the explicit mapping.
			ResourceManager.cropImage("ShotgunBrute.png",temp,96);

			images[0][0] = (Image)temp.elementAt( 1);
			images[7][0] = (Image)temp.elementAt( 0);
			images[1][0] = (Image)temp.elementAt( 2);
			images[6][0] = (Image)temp.elementAt( 6);
			images[2][0] = (Image)temp.elementAt( 8);
			images[5][0] = (Image)temp.elementAt( 12);
			images[4][0] = (Image)temp.elementAt( 13);
			images[3][0] = (Image)temp.elementAt( 14);
			images[0][1] = (Image)temp.elementAt( 19);
			images[7][1] = (Image)temp.elementAt( 18);
			images[1][1] = (Image)temp.elementAt( 20);
			images[6][1] = (Image)temp.elementAt( 24);
			images[2][1] = (Image)temp.elementAt( 26);
			images[5][1] = (Image)temp.elementAt( 30);
			images[4][1] = (Image)temp.elementAt( 31);
			images[3][1] = (Image)temp.elementAt( 32);
			images[0][2] = (Image)temp.elementAt( 22);
			images[7][2] = (Image)temp.elementAt( 21);
			images[1][2] = (Image)temp.elementAt( 23);
			images[6][2] = (Image)temp.elementAt( 27);
			images[2][2] = (Image)temp.elementAt( 29);
			images[5][2] = (Image)temp.elementAt( 33);
			images[4][2] = (Image)temp.elementAt( 34);
			images[3][2] = (Image)temp.elementAt( 35);
			images[0][3] = (Image)temp.elementAt( 37);
			images[7][3] = (Image)temp.elementAt( 36);
			images[1][3] = (Image)temp.elementAt( 38);
			images[6][3] = (Image)temp.elementAt( 42);
			images[2][3] = (Image)temp.elementAt( 44);
			images[5][3] = (Image)temp.elementAt( 48);
			images[4][3] = (Image)temp.elementAt( 49);
			images[3][3] = (Image)temp.elementAt( 50);
			images[0][4] = (Image)temp.elementAt( 40);
			images[7][4] = (Image)temp.elementAt( 39);
			images[1][4] = (Image)temp.elementAt( 41);
			images[6][4] = (Image)temp.elementAt( 45);
			images[2][4] = (Image)temp.elementAt( 47);
			images[5][4] = (Image)temp.elementAt( 51);
			images[4][4] = (Image)temp.elementAt( 52);
			images[3][4] = (Image)temp.elementAt( 53);
			images[0][5] = (Image)temp.elementAt( 4);
			images[7][5] = (Image)temp.elementAt( 3);
			images[1][5] = (Image)temp.elementAt( 5);
			images[6][5] = (Image)temp.elementAt( 9);
			images[2][5] = (Image)temp.elementAt( 11);
			images[5][5] = (Image)temp.elementAt( 15);
			images[4][5] = (Image)temp.elementAt( 16);
			images[3][5] = (Image)temp.elementAt( 17);

			// Tiles left out of the direction table are the four dead bodies.
			corpses = new Image[4];
			corpses[0] = (Image)temp.elementAt( 7);
			corpses[1] = (Image)temp.elementAt( 10);
			corpses[2] = (Image)temp.elementAt( 25);
			corpses[3] = (Image)temp.elementAt( 28);
		}

		location = new Point(0,0);
		bounds = new Rectangle(0,0,96,96);
		direction = 0; //Make the ShotgunBrute face right by default
	}

	/**
	 * Matches getSprite's shooting mapping, which cycles frames 0 to 3 through poses 1, 2, 3, 1.
	 */
	public int getNumberOfRangedAttackFrames()
	{
		return 4;
	}

	public Image getSprite(GameAction a)
	{
		if(a instanceof ShootAction)
		{
			// Frame 0 gives pose 1 and frame 2 gives pose 3. Frame 3 wraps back to pose 1, and any
			// frame of 4 or more falls back to pose 0.
			int shootFrame = frame + 1;
			if(frame == 3)
				shootFrame = 1;
			if(shootFrame >= 4)
				shootFrame = 0;
			return images[direction][shootFrame]; //Return the ranged attack sprite
		}
		else if(a instanceof MeleeAction)
			return images[direction][4]; //Return the melee attack graphic
		else if(a instanceof WoundAction)
			return images[direction][5]; //Return the getting hurt graphic
		else if(a instanceof DeadAction)
		{
			// Math.random() is below 1, so the index is 0 to 3.
			if(corpse < 0)
				corpse = (int)(Math.random() * 4); //Randomly pick a body
			return corpses[corpse]; //Use the most recently generated "dead" body
		}
		return images[direction][0]; //Return the generic walking graphic
	}

	public Rectangle getVisualBounds()
	{
		// After setLocation(100,100), location is (76,76) and this returns (100,100,48,48).
		return new Rectangle(location.x + 24, location.y + 24, 48, 48);
	}

	public void setLocation(Point location)
	{
		// The caller's Point is only read, not kept, unlike the base class version.
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x; //bounds follow the offset sprite location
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
