package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <code>RecoverObjectiveSprite</code> displays a single static image
 * for an object that has to be recovered.
 */
public class RecoverObjectiveSprite extends Sprite {
    /**
     * One static image is shared by all actions; getSprite never varies it.
     */
    private Image image = null;
    private String imageFileName = "Brain.png";

    /**
     * creates a new RecoverObjectiveSprite using the default image
     */
    public RecoverObjectiveSprite() {
	if (image == null) {
	    image = ResourceManager.loadImage(imageFileName);
	}

	// Starts off the map at (-1,-1) until the sprite is placed. The default bounds are 48 by 48
	// pixels.
	location = new Point(-1, -1);
	bounds = new Rectangle(0, 0, 48, 48);
    }

    /**
     * creates a new RecoverObjectiveSprite
     *
     * @param fileName name of image file to use for object
     * @param xSize width in pixels of sprite
     * @param ySize height in pixels of sprite
     */
    public RecoverObjectiveSprite(String fileName, int xSize, int ySize) {
	// xSize and ySize set only the bounds; the image itself is loaded as stored.
	imageFileName = new String(fileName);
	
	if (image == null) {
	    image = ResourceManager.loadImage(imageFileName);
	}

	location = new Point(-1, -1);
	bounds = new Rectangle(0, 0, xSize, ySize);
    }

    /**
     * Returns image to display based on the <code>GameAction</code>.
     * Always returns the same image for this Sprite.
     *
     * @param action <code>TheGame.GameAction</code> to be performed
     * @return current image to use to display on game board
     */
    public Image getSprite(GameAction action) {
		return image;
    }

    /**
     * Returns image to display in game.
     * Always returns the same image for this Sprite.
     *
     * @return current image to use to display on game board
     */
    public Image getSprite() {
		return image;
    }
}
