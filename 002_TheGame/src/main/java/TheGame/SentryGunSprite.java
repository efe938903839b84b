package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Class to represent a sentry gun sprite, for the SentryGun class.
 *
 */
public class SentryGunSprite extends CharacterSprite {
    
    //  Images for 8 directions x standing|shooting
    private static Image[][] images = null;
    
    //  Corpse
    private static Image corpse = null;
    
    /**
     * Creates a new sentry gun sprite.
     */
    public SentryGunSprite() {

        //  Get sentry gun stuff
        if (images == null) {
            
            // Loaded once and shared by every sprite. The table is indexed [direction][pose], with
            // pose 0 standing and 1 shooting.
            images = new Image[8][2];
            
            Vector temp = new Vector();
            // The sheet must crop into at least 18 frames, or elementAt throws
            // ArrayIndexOutOfBoundsException.
            ResourceManager.cropImage("SentryGun.png", temp, 96);
            
            //  Hack directions
            
            //
            //  Standing
            //
            images[0][0] = (Image)temp.elementAt(1);
            // Sheet order differs from direction order, so each direction is tied to a fixed
            // frame.
            images[7][0] = (Image)temp.elementAt(0);
            images[1][0] = (Image)temp.elementAt(2);
            images[6][0] = (Image)temp.elementAt(3);
            images[2][0] = (Image)temp.elementAt(5);
            images[5][0] = (Image)temp.elementAt(6);
            images[4][0] = (Image)temp.elementAt(7);
            images[3][0] = (Image)temp.elementAt(8);
            
            //
            //  Shooting
            //
            images[0][1] = (Image)temp.elementAt(10);
            // Shooting frames are the standing ones shifted by 9; for example, direction 3 uses 8
            // standing and 17 shooting.
            images[7][1] = (Image)temp.elementAt(9);
            images[1][1] = (Image)temp.elementAt(11);
            images[6][1] = (Image)temp.elementAt(12);
            images[2][1] = (Image)temp.elementAt(14);
            images[5][1] = (Image)temp.elementAt(15);
            images[4][1] = (Image)temp.elementAt(16);
            images[3][1] = (Image)temp.elementAt(17);
            
            // Frame 4 sits among the standing frames and is used as the corpse.
            corpse = (Image)temp.elementAt(4);
        }

        location = new Point(0, 0);
        bounds = new Rectangle(0, 0, 96, 96);
        direction = 0;
    }
    
    /**
     * Gets the appropriate image based on the specified action.
     */
    public Image getSprite(GameAction action) {
        
        if (action instanceof ShootAction) {
            
            //  Alternate between two images
            int aFrame = frame % 2;
            // Frame parity picks the pose: even frames stand and odd frames show the firing image.
            return images[direction][aFrame];
        }
        else if (action instanceof DeadAction) {
            return corpse;
        }

        // direction must be 0 to 7, or the array lookup throws.
        return images[direction][0];
    }
    
    /**
     * Sets the location of the sentry gun - the center of its image.
     */
    public void setLocation(Point location) {
        
        //  Move up to match with center of the sentry gun
        this.location.x = location.x - 24;
        this.location.y = location.y - 24;
        
        // The bounds move with the shifted corner. A call with (100,100) puts both at (76,76), and
        // the 96x96 box starts there.
        bounds.x = this.location.x;
        bounds.y = this.location.y;
    }
    
    /**
     * Sets the location of the sentry gun - the center of its image.
     */
    public void setLocation(int x, int y) {
        // Same shift as setLocation(Point): (100,100) gives (76,76).
        location.x = x - 24;
        location.y = y - 24;
        
        bounds.x = x - 24;
        bounds.y = y - 24;
    }
    
    /**
     * Returns that there are 11 frames in a ranged attack.
     */
    public int getNumberOfRangedAttackFrames() {
        return 11;
    }
}
