/*
 * Draws the comm sentry. The first instance fills a static array, shared by every instance, with
 * tiles from Sentry.png: eight facing frames plus one death frame. getSprite then picks a frame
 * from the action and the sprite's direction.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class CommSentrySprite extends CharacterSprite {
    private static Image[] images = null;

    public CommSentrySprite()
    {
        // The tiles in the sheet are not in direction order, so each one is placed by hand; the
        // cache is filled only once.
        if( images == null )
        {
            images = new Image[9];
            Vector temp = new Vector();

            ResourceManager.cropImage( "Sentry.png", temp, 48 );
            images[0]= (Image) temp.elementAt( 1 );
            images[7] = (Image) temp.elementAt( 0 );
            images[1] = (Image) temp.elementAt( 2 );
            images[6] = (Image) temp.elementAt( 3 );
            images[2] = (Image) temp.elementAt( 5 );
            images[5] = (Image) temp.elementAt( 6 );
            images[4] = (Image) temp.elementAt( 7 );
            images[3] = (Image) temp.elementAt( 8 );
            images[8] = (Image) temp.elementAt( 4 ); //dead
        }

        location = new Point( 0, 0 );
        bounds = new Rectangle( 0, 0, 48, 48 );
        direction = 0;
    }

    /**
     * A DeadAction shows the death frame. Any other action uses direction as the index, so
     * directions 0 to 7 pick a facing frame.
     */
    public Image getSprite( GameAction action )
    {
        if( action instanceof DeadAction ) {
            return images[8];
        } else {
            return images[direction];
        }
    }

    /**
     * Without an action, the death frame is returned.
     */
    public Image getSprite()
    {
        return images[8];
    }

}
