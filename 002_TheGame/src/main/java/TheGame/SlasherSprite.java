package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class SlasherSprite
extends CharacterSprite
{
	/**
	 * Indexed [pose][direction], which is the reverse of ShotgunBruteSprite. Row 0 is walking, row
	 * 1 is wounded and row 2 is melee. Column 8 of each row holds a corpse.
	 */
	private static Image[][] images = null; //Images for this sprite (different from CharacterSprite)

	private int deadDir = -1;

	public SlasherSprite()
	{
		if(images == null) //Never need more than one copy
		{
			images = new Image[3][9];

			Vector temp = new Vector();
			// Each run of 9 tiles in the sheet holds one pose row, with its corpse in the middle
			// of the run (tiles 4, 13 and 22).
			ResourceManager.cropImage("Slasher.png",temp,96);
			
			images[0][0] = (Image)temp.elementAt( 1);
			images[0][7] = (Image)temp.elementAt( 0);
			images[0][1] = (Image)temp.elementAt( 2);
			images[0][6] = (Image)temp.elementAt( 3);
			images[0][2] = (Image)temp.elementAt( 5);
			images[0][5] = (Image)temp.elementAt( 6);
			images[0][4] = (Image)temp.elementAt( 7);
			images[0][3] = (Image)temp.elementAt( 8);
			images[1][0] = (Image)temp.elementAt( 10);
			images[1][7] = (Image)temp.elementAt( 9);
			images[1][1] = (Image)temp.elementAt( 11);
			images[1][6] = (Image)temp.elementAt( 12);
			images[1][2] = (Image)temp.elementAt( 14);
			images[1][5] = (Image)temp.elementAt( 15);
			images[1][4] = (Image)temp.elementAt( 16);
			images[1][3] = (Image)temp.elementAt( 17);
			images[2][0] = (Image)temp.elementAt( 19);
			images[2][7] = (Image)temp.elementAt( 18);
			images[2][1] = (Image)temp.elementAt( 20);
			images[2][6] = (Image)temp.elementAt( 21);
			images[2][2] = (Image)temp.elementAt( 23);
			images[2][5] = (Image)temp.elementAt( 24);
			images[2][4] = (Image)temp.elementAt( 25);
			images[2][3] = (Image)temp.elementAt( 26);

			images[0][8] = (Image)temp.elementAt( 4);
			images[1][8] = (Image)temp.elementAt( 13);
			images[2][8] = (Image)temp.elementAt( 22);
		}

		location = new Point(0,0);
		bounds = new Rectangle(0,0,96,96);
		direction = 0; //Make sprite face right by default
	}

	/**
	 * Accessor for images of this sprite. This method assumes that all actions occur in the sprites "current state".
	 * @param a the action the sprite should "perform".
	 */
	public Image getSprite(GameAction a)
	{
		if(a instanceof DeadAction)
		{
			// The row is chosen once per instance, in the range 0 to 2, and shared with
			// getSprite(). Both calls therefore always show the same body.
			if(deadDir < 0)
				deadDir = (int)(Math.random() * 3); //Randomly pick one of the "dead" bodies
			return images[deadDir][8];
		}
		else if(a instanceof MeleeAction)
			return images[2][direction]; //Return the melee attack graphic
		else if(a instanceof WoundAction)
			return images[1][direction]; //Return the getting hurt graphic
		return images[0][direction]; //Return the generic walking graphic
	}

	/**
	 * Always returns a corpse, whatever the current action.
	 */
	public Image getSprite()
	{
		if(deadDir < 0)
			deadDir = (int)(Math.random() * 3); //Randomly pick one of the "dead" bodies
		return images[deadDir][8];
	}

	public void setLocation(Point location)
	{
		// Example: (100,100) puts the tile origin at (76,76). The 48-pixel figure then starts at
		// (100,100) inside the 96-pixel tile.
		this.location.x = location.x - 24; //Subtract sprite offset so sprite is centered on
		this.location.y = location.y - 24; //provided point
		bounds.x = this.location.x; //bounds are centered on provided point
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
