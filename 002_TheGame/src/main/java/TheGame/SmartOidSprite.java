package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class SmartOidSprite
extends CharacterSprite
{
	/**
	 * 48-pixel tiles. Frames 0 to 7 are by direction and frame 8 is the death frame.
	 */
	private static Image[] images = null; //Images for this sprite (different from CharacterSprite)

	public SmartOidSprite()
	{
		if(images == null) //Never need more than one copy
		{
			images = new Image[9];

			Vector temp = new Vector();
			ResourceManager.cropImage("Oid.png",temp,48);

			images[0] = (Image)temp.elementAt( 7);
			images[7] = (Image)temp.elementAt( 8);
			images[1] = (Image)temp.elementAt( 6);
			images[6] = (Image)temp.elementAt( 5);
			images[2] = (Image)temp.elementAt( 3);
			images[5] = (Image)temp.elementAt( 2);
			images[4] = (Image)temp.elementAt( 1);
			images[3] = (Image)temp.elementAt( 0);
			images[8] = (Image)temp.elementAt( 4);
		}

		location = new Point(0,0);
		// There is no drawing offset here, unlike the 96-pixel sprites. The location is used as
		// the tile origin.
		bounds = new Rectangle(0,0,48,48);
		direction = 0; //Make sprite face right by default
	}

	/**
	 * Accessor for images of this sprite. This method assumes that all actions occur in the sprites "current state".
	 * @param a the action the sprite should "perform".
	 */
	public Image getSprite(GameAction a)
	{
		if(a instanceof DeadAction)
			return images[8]; //Return the death graphic
		else if(a instanceof MeleeAction)
			return images[(direction + 4) % 8]; //return the melee attack graphic facing the associated direction
		return images[direction]; //Return the generic walking graphic
	}

	public Image getSprite()
	{
		return images[8]; //Return the death graphic
	}
}
