/*
 * Shows a comm unit in one of two states. The first instance loads a static pair of tiles from
 * RipperComm.png, and the alive flag fixed at construction picks tile 0 when alive and tile 1
 * otherwise.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class CommSprite extends Sprite
{
    private static Image[] images = null;
    private boolean alive;

    public CommSprite( boolean alive )
    {
        if( images == null )
        {
            images = new Image[2];
            Vector temp = new Vector();
            ResourceManager.cropImage( "RipperComm.png", temp, 48 );
            images[0] = (Image) temp.elementAt( 0 );
            images[1] = (Image) temp.elementAt( 1 );
        }

        this.alive = alive;
        location = new Point( -1, -1 );
        bounds = new Rectangle( 0, 0, 48, 48 );
    }

    /**
     * The action is ignored; only the alive flag decides the tile.
     */
    public Image getSprite( GameAction action )
    {
        if ( alive ) return images[0];
        else return images[1];
    }

    public Image getSprite()
    {
        if ( alive ) return images[0];
        else return images[1];
    }
}
