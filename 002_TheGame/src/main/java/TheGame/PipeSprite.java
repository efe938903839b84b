package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * PipeSprite is a composite sprite holding all of the different 
 * types of pipes in it.  An instance of this object is set to 
 * one of three states when created and draws the matching 
 * image when asked.
 */
public class PipeSprite extends Sprite{
    /**
     * Shared by all instances and loaded only by the first constructor call.
     */
    private static Image images[] = null;
    private Image image;

    /**
     * Creates a new instance of PipeSprite.
     * @param status The status of the new sprite (0, 1 or 2; other
     * values use the first image).
     */
    public PipeSprite(int status) {
        if (images == null){
            images = new Image[3];

            Vector temp;

            temp = new Vector();

            // Pipe.png must crop into at least three 48-pixel frames.
            ResourceManager.cropImage("Pipe.png", temp, 48);
            images[0] = (Image)temp.elementAt(0);
            images[1] = (Image)temp.elementAt(1);
            images[2] = (Image)temp.elementAt(2);
        }

        // (-1, -1) until the sprite is placed on the map.
        location = new Point(-1, -1);
        bounds = new Rectangle(0, 0, 48, 48);
        // Any status other than 1 or 2 keeps this first image.
        image = images[0];
        if (status == 1)
            image = images[1];
        if (status == 2)
            image = images[2];
    }

    /**
     * Retrieves the image appropriate for this sprite.
     * @param action The action that is associated with the sprite.
     * In the case of the pipe, this does nothing.
     * @return The image chosen for this pipe's status.
     */
    public Image getSprite(GameAction action){
        // The pipe has one fixed image, so the action is ignored.
        return image;
    }

    /**
     * Retrieves the image appropriate for this sprite.
     * @return The image chosen for this pipe's status.
     */
    public Image getSprite(){
        return image;
    }
}
