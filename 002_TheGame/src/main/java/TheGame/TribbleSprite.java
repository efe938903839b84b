/*
 * Draws a tribble in one of two colours picked at random, using one sheet shared by all instances.
 * Each tribble is shifted by a small random offset so that several in one cell do not line up
 * exactly. While the tribble is picked up, its bounds become a 1 by 1 rectangle at (-10,-10).
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class TribbleSprite extends CharacterSprite
{
    private static Image[][] images = null;
    private int color = 0;
    
    private int xOffset = 0;
    private int yOffset = 0; 
    
    public TribbleSprite()
    {
        if(images == null)
        {
            // The sheet is cut into 64-pixel tiles that fill seven rows of eight directions. Rows
            // 0 to 2 are colour 0 and rows 3 to 5 are colour 1, giving standing, second walk frame
            // and wound. Row 6 holds dead images, indexed by colour.
            images = new Image[7][8];
            Vector<Image> temp = new Vector<Image>();
            ResourceManager.cropImage("Tribble.png", temp, 64);
            int index = 0;
            // Put them into the right slots
            for(int row = 0; row < 7; row++)
            {
                for(int direction = 0; direction < 8; direction++)
                {
                    images[row][direction] = temp.elementAt(index++);
                }    
            }
        }
        location = new Point(0, 0);
        bounds = new Rectangle(0, 0, 64, 64);
        this.direction = 0;
        color = (int)(Math.random() * 2);
        // Each offset is 5 minus a value from 0 to 10, so it ranges from -5 to 5.
        xOffset = 5 - (int)(Math.random() * 11);
        yOffset = 5 - (int)(Math.random() * 11);
    }    


    public Image getSprite(GameAction action)
    {
        if(action instanceof DeadAction)
        {
            return images[6][color];
        }
        if(action instanceof WoundAction)
        {
            return images[2 + 3 * color][direction];
        }
        if(action instanceof MoveAction)
        {
            int aFrame = frame % 2;
            return images[aFrame + color * 3][direction];
        } 
        return images[0 + color * 3][direction];
    }
    
    public Image getSprite()
    {
        return images[6][color];
    }
    
    public int getNumberOfWalkSprites()
    {
        return 5;
    }

    public Rectangle getBounds()
    {
        // character is cast to Tribble, so this sprite must belong to one.
        if(((Tribble)character).isPickedUp())
        {
            return new Rectangle(-10,-10,1,1);
        }
        return super.getBounds();
    }
    
    public Rectangle getVisualBounds()
    {
        // Undoes the placement shift. With (100,100) and xOffset 3, setLocation stores x 91, and
        // this returns 91 + 12 - 3 = 100, a 48-pixel box inside the 64-pixel tile.
        return new Rectangle(location.x + 12 - xOffset, location.y + 12 - yOffset, 48, 48);
    }
    
    public void setLocation(Point location)
    {
         this.location.x = location.x - 12 + xOffset;
         this.location.y = location.y - 12 + yOffset; 
         bounds.x = this.location.x;
         bounds.y = this.location.y;
    }

    public void setLocation(int x, int y)
    {
        location.x = x - 12 + xOffset;
        location.y = y - 12 + yOffset; 
        bounds.x = x - 12 + xOffset;
        bounds.y = y - 12 + yOffset;
    }    
    
}
