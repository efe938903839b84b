/*
 * Marker tiles for the command objective. The first instance cuts two tiles from BobGuides.png
 * into a static cache, and the constructor flag picks tile 0 when true and tile 1 when false.
 * CommandBobsObjective draws the true one on the selected subordinate and the false one on that
 * subordinate's target.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class CommandBobsObjectiveSprite extends Sprite
{
    private static Image[] images = null;
    private boolean target;

    public CommandBobsObjectiveSprite( boolean targetSprite )
    {
        if( images == null )
        {
            images = new Image[2];
            Vector temp = new Vector();
            ResourceManager.cropImage( "BobGuides.png", temp, 48 );
            images[0] = (Image) temp.elementAt( 0 );
            images[1] = (Image) temp.elementAt( 1 );
        }

        this.target = targetSprite;
        this.location = new Point( -1, -1 );
        this.bounds = new Rectangle( 0, 0, 48, 48 );
    }

    /**
     * The action does not affect which tile is returned.
     */
    public Image getSprite( GameAction action )
    {
        if( this.target) return images[0];
        else return images[1];
    }

    public Image getSprite()
    {
        if( this.target) return images[0];
        else return images[1];
    }

}
