/*
 * Draws a computer terminal facing one of four ways, or a broken image once setDestroyed has been
 * called. The first instance fills static caches with four tiles from computer.png and the
 * separate brokenComputer.png image. setDirection stores a direction that getSprite halves to pick
 * a tile.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class ComputerSprite extends Sprite
{
    private static Image[] images = null;
    private static Image brokenImage = null;
    private int direction;
    private boolean destroyed;

    public ComputerSprite()
    {
        super();

        if( images == null )
        {
            images = new Image[4];
            Vector temp = new Vector();

            ResourceManager.cropImage( "computer.png", temp, 48 );
            images[0]= (Image) temp.elementAt( 0 );
            images[1]= (Image) temp.elementAt( 1 );
            // Sheet tiles 2 and 3 are stored in swapped slots, so the array order differs from the
            // sheet order.
            images[2]= (Image) temp.elementAt( 3 );
            images[3]= (Image) temp.elementAt( 2 );
            brokenImage = ResourceManager.loadImage( "brokenComputer.png");
        }

        this.direction = 0;
        this.destroyed = false;
        location = new Point( -1, -1 );
        bounds = new Rectangle( 0, 0, 48, 48 );
    }

    public void setDirection( int direction )
    {
        this.direction = direction;
    }

    /**
     * Nothing resets this flag, so once it is set the broken image is returned from then on.
     */
    public void setDestroyed()
    {
        this.destroyed = true;
    }

    // Get the current sprite tile
    public Image getSprite(GameAction action)
    {
        return getSprite();
    }

    // Get the current sprite tile
    public Image getSprite()
    {
        if ( destroyed ) {
            return brokenImage;
        } else {
            // Integer halving maps directions 0 to 7 onto the four tiles; for example, direction 5
            // gives index 2, which holds sheet tile 3. Directions must stay below 8 to index the
            // array.
            return images[( direction/2 )];
        }
    }

}
