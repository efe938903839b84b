package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A class that provides the art for Oid.  The art drawn
 * for the creature depends on its state (if it is walking,
 * attacking or dead) and direction so the art returned
 * by the getSprite method auto-magically changes.
 */
public class OidSprite extends CharacterSprite{
    /**
     * Shared by all instances and loaded only by the first constructor call.
     */
    private static Image images[] = null;

    /**
     * Creates a new instance of OidSprite
     */
    public OidSprite() {
        if (images == null){
            images = new Image[9];

            Vector temp;

            temp = new Vector();

            // Splits Oid.png into 48-pixel frames; at least 9 are needed, because indexes 0 to 8
            // are read below.
            ResourceManager.cropImage("Oid.png", temp, 48);

            //map the cropped frames to the directions
            images[0] = (Image)temp.elementAt(7);
            images[7] = (Image)temp.elementAt(8);

            images[1] = (Image)temp.elementAt(6);
            images[6] = (Image)temp.elementAt(5);

            images[2] = (Image)temp.elementAt(3);
            images[5] = (Image)temp.elementAt(2);

            images[4] = (Image)temp.elementAt(1);
            images[3] = (Image)temp.elementAt(0);

            //get the image for normal status
            images[8] = (Image)temp.elementAt(4);
        }


        location = new Point(0, 0);
        bounds = new Rectangle(0, 0, 48, 48);
        direction = 0;
    }

    /**
     * Returns the image appropriate to the direction
     * of this sprite and the given action.  A dead Oid
     * uses its neutral image and an attacking Oid uses
     * the image of the opposite direction.
     *
     * @param action The action the Oid is performing.
     * @return An Image object that looks like Oid
     * facing the appropriate direction.
     */
    public Image getSprite(GameAction action){

        // Checked before the melee case, so a dead Oid always shows the neutral image.
        if (action instanceof DeadAction)
            return images[8];

        if (action instanceof MeleeAction){
            // Uses the opposite slot, e.g. direction 1 gives images[5] and direction 6 gives
            // images[2].
            return images[(direction+4)%8];
        }

        return images[direction];
    }

    /**
     * Returns the default image of Oid.
     * @return An Image object that looks like Oid.
     */
    public Image getSprite(){
        return images[8];
    }
}
