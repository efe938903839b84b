/*
 * Supplies the single lava image drawn for every flooded cell, placed 5 pixels up and left of the
 * cell within 58 by 58 bounds.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class LavaSprite extends Sprite {

    /**
     * Loaded by the first constructor call and shared by all instances.
     */
    private static Image image = null;

    public LavaSprite() {
        super();
        if (LavaSprite.image ==  null) {
            LavaSprite.image = ResourceManager.loadImage("Lava.png");
        }
        this.location = new Point(-1, -1);
        this.bounds = new Rectangle(0,0,58,58);
    }

    public Image getSprite(GameAction action) {
        return LavaSprite.image;
    }

    public Image getSprite() {
        return LavaSprite.image;
    }

    public int getXOffset() {
        return -5;
    }

    public int getYOffset() {
        return -5;
    }
}
