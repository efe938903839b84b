/*
 * Picks the image for an alarm drone from its last action. The first instance cuts AlarmDrone.png
 * into 48-pixel frames and stores them in a table shared by all instances. Row 0 holds normal
 * images and row 1 wounded ones. Indices 0 to 7 follow the direction, and index 8 is the corpse.
 * Each sprite chooses a corpse row at random once and keeps it.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class AlarmDroneSprite extends CharacterSprite
{
  private static Image [][] images = null;


  private int corpseDirection = -1;


  /**
   * Creates and loads alarm drone sprite.
   * 
   */
  public AlarmDroneSprite()
  {
    // Frames are loaded only once, and later sprites reuse the same table.
    if (images == null)
    {
      images = new Image[2][9];
  
      Vector temp = new Vector();
      ResourceManager.cropImage("AlarmDrone.png", temp, 48);
  
      // Frames in the sheet are not in direction order, and each row takes nine of them. For
      // example, direction 0 uses frame 1, direction 7 uses frame 0, and frame 4 is the corpse.
      // The second row uses the same layout shifted by 9.
      images[0][0] = (Image)temp.elementAt(1);
      images[0][7] = (Image)temp.elementAt(0);
      images[0][1] = (Image)temp.elementAt(2);
      images[0][6] = (Image)temp.elementAt(3);
      images[0][2] = (Image)temp.elementAt(5);
      images[0][5] = (Image)temp.elementAt(6);
      images[0][4] = (Image)temp.elementAt(7);
      images[0][3] = (Image)temp.elementAt(8);
      images[0][8] = (Image)temp.elementAt(4);
  
      images[1][0] = (Image)temp.elementAt(10);
      images[1][7] = (Image)temp.elementAt(9);
      images[1][1] = (Image)temp.elementAt(11);
      images[1][6] = (Image)temp.elementAt(12);
      images[1][2] = (Image)temp.elementAt(14);
      images[1][5] = (Image)temp.elementAt(15);
      images[1][4] = (Image)temp.elementAt(16);
      images[1][3] = (Image)temp.elementAt(17);
      images[1][8] = (Image)temp.elementAt(13);
    }
    location = new Point(0, 0);
    bounds = new Rectangle(0, 0, 48, 48);
    direction = 0;
  }


  public Image getSprite(GameAction lastAction)
  {
    if (lastAction instanceof DeadAction)
    {
      // The row is chosen as 0 or 1 on first use and then kept, so the corpse image does not
      // change between calls.
      if (corpseDirection < 0)
        corpseDirection = (int)(Math.random() * 2);

      return images[corpseDirection][8];
    }
    else if (lastAction instanceof WoundAction)
    {
      return images[1][direction];
    }
    else
    {
      return images[0][direction];
    }
  }


  /**
   * Without an action, this method always returns the corpse image.
   */
  public Image getSprite()
  {
    if (corpseDirection < 0)
      corpseDirection = (int)(Math.random() * 2);
    return images[corpseDirection][8];
  }
}
