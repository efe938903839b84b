package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
* Define the rules for drawing an assault drone.
*
* @see	CharacterSprite
*
* @see	Monster
* @see	AssaultDrone
* @see	TheGame
*/
public class AssaultDroneSprite extends CharacterSprite
{
  /**
   * These images are shared by every drone sprite and loaded once by the first constructor. Row 0
   * holds the normal images and row 1 the wounded ones. Columns 0 to 7 are directions and column 8
   * is the corpse.
   */
  private static Image[][] images = null;
  private int corpseDirection = -1;
  
  /**
  * Create a new assault drone sprite, and load a few images.
  */
  public AssaultDroneSprite()
  {
    if (images == null)
    {
      images = new Image[2][9];
      Vector temp = new Vector();
      // The sheet is cut into 48-pixel tiles. Its order differs from direction order, so each tile
      // is mapped by hand: tiles 0 to 8 go to row 0 and tiles 9 to 17 to row 1.
      ResourceManager.cropImage("AlarmDrone.png",temp,48);
      images[0][0] = (Image)temp.elementAt(1);
      images[0][7]	= (Image)temp.elementAt(0);
      images[0][1] = (Image)temp.elementAt(2);
      images[0][6] = (Image)temp.elementAt(3);
      images[0][2] = (Image)temp.elementAt(5);
      images[0][5] = (Image)temp.elementAt(6);
      images[0][4] = (Image)temp.elementAt(7);
      images[0][3] = (Image)temp.elementAt(8);
      images[0][8]= (Image)temp.elementAt(4); // corpse
      
      images[1][0] = (Image)temp.elementAt(10);
      images[1][7]	= (Image)temp.elementAt(9);
      images[1][1] = (Image)temp.elementAt(11);
      images[1][6] = (Image)temp.elementAt(12);
      images[1][2] = (Image)temp.elementAt(14);
      images[1][5] = (Image)temp.elementAt(15);
      images[1][4] = (Image)temp.elementAt(16);
      images[1][3] = (Image)temp.elementAt(17);
      images[1][8]= (Image)temp.elementAt(13); // corpse
    }
    
    location = new Point(0,0);
    bounds = new Rectangle(0,0,48,48);
    direction = 0;
  }
  
  /**
  * Returns the image of an assault drone.
  *
  * @param action	An action (used to see if the drone is dead or if it just got
  *			hurt).
  *
  * @return		an image of this character doing this action.
  *
  * @see	GameAction
  */
  public Image getSprite(GameAction action)
  {
    if (action instanceof DeadAction)
    {
      // The corpse variant is drawn at random once and then kept, so the corpse looks the same on
      // every redraw.
      if (corpseDirection<0)
        corpseDirection = (int)(Math.random()*2.0);
      return images[corpseDirection][8];
    }
    else if (action instanceof WoundAction)
      return images[1][direction];
    else
      return images[0][direction];
  }
  
  /**
  * Return the image for the corpse.
  *
  * @return		the image of the corpse.
  */
  public Image getSprite()
  {
    if (corpseDirection<0)
      corpseDirection = (int)(Math.random()*2.0);
    return images[corpseDirection][8];
  }
}
