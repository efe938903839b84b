/*
 * Draws one part of a Centipedoid from a shared sheet. The first instance crops "Centipedoid.png"
 * into 240-pixel tiles and caches 24 images in a static table, with one row for each segment type
 * and one column for each of 8 directions. Later instances reuse that table. setCharacter picks
 * the row from the character's segment type. getSprite ignores the action and returns the tile for
 * that row and the current direction.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class CentipedoidSprite extends CharacterSprite
{
    /**
     * Static so the sheet is cropped only once for all instances.
     */
    private static Image images[][] = null;
    private int typeIndex = Centipedoid.HEAD;
    
    public CentipedoidSprite()
    {
        if(images == null)
        {
            images = new Image[3][8];
            Vector temp = new Vector();
            ResourceManager.cropImage("Centipedoid.png",temp,240);
            int index = 0;
            for(int row = 0 ; row < 3 ; row++)
            {
                for(int dir = 0; dir < 8 ; dir++)
                {
                    // This relies on the sheet yielding at least 24 tiles in row-major order.
                    // Index = row * 8 + dir, so the tail (row 2) facing direction 3 is element 19.
                    images[row][dir] = (Image)(temp.elementAt(index++));
                }
            }
        }
        location = new Point(0,0);
        bounds = new Rectangle(0,0,240,240);
        direction = 0;
    }
    
    public void setCharacter(Character character)
    {
        super.setCharacter(character);
        // Any other character keeps the HEAD row (0).
        if(character instanceof Centipedoid)
        {
            typeIndex = ((Centipedoid)character).getSegmentType();
        }
    }
    
    public Image getSprite(GameAction action)
    {
        return images[typeIndex][direction];
    }
    
    public int getNumberOfWalkFrames()
    {
        return 10;
    }
    
    public int getNumberOfMeleeAttackFrames()
    {
        return 10;
    }
    
    public int getNumberOfRangedAttackFrames()
    {
        return 1;
    }
    
    public Rectangle getVisualBounds()
    {
        // A 96×96 square set inside the 240-pixel tile, 48 pixels in and 72 pixels down from its
        // corner.
        return new Rectangle(location.x + 48,location.y + 72,96,96);
    }
    
    public void setLocation(Point location)
    {
        // The given point is shifted by (-72, -96): (200, 300) becomes a tile corner at (128,
        // 204), and bounds moves with it.
        this.location.x = location.x - 72;
        this.location.y = location.y - 96;
        this.bounds.x = this.location.x;
        this.bounds.y = this.location.y;
    }

    public void setLocation(int x,int y)
    {
        location.x = x - 72;
        location.y = y - 96;
        bounds.x = x - 72;
        bounds.y = y - 96;
    }
}
