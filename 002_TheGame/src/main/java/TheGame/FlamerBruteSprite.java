package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A sprite representing the FlamerBrute on screen.
 *
 */
public class FlamerBruteSprite extends CharacterSprite {

    // Static resources
    /**
     * Facings for character sprites.
     */
    private static Image[][] images = (Image[][]) null;
    /**
     * Corpse sprites
     */
    private static Image[] corpses = null;
    // Specific data
    /**
     * Corpse to display.
     */
    private int corpse = -1;

    /**
     * Creates a new FlamerBruteSprite
     *
     * @see CharacterSprite#direction
     * @see CharacterSprite#location
     * @see #images
     */
    public FlamerBruteSprite() {
        super();

        // The images are static, so the sheet is loaded once, on the first construction, and
        // shared by every FlamerBrute sprite.
        if (images == null) {
            // Load images
            images = new Image[8][6];

            Vector temp = new Vector();
            // The sheet is cut into 96-pixel tiles, and the picks below follow its layout. The
            // first index is direction 0 to 7. The second is pose: 0 standing, 1 shooting, 2
            // wounded, 3 melee. Pose slots 4 and 5 are left null.
            ResourceManager.cropImage("FlamerBrute.png", temp, 96);
            // Standing, all eight directions
            images[0][0] = (Image) temp.elementAt(1);
            images[7][0] = (Image) temp.elementAt(0);
            images[1][0] = (Image) temp.elementAt(2);
            images[6][0] = (Image) temp.elementAt(6);
            images[2][0] = (Image) temp.elementAt(8);
            images[5][0] = (Image) temp.elementAt(12);
            images[4][0] = (Image) temp.elementAt(13);
            images[3][0] = (Image) temp.elementAt(14);
            // Shooting
            images[0][1] = (Image) temp.elementAt(4);
            images[7][1] = (Image) temp.elementAt(3);
            images[1][1] = (Image) temp.elementAt(5);
            images[6][1] = (Image) temp.elementAt(9);
            images[2][1] = (Image) temp.elementAt(11);
            images[5][1] = (Image) temp.elementAt(15);
            images[4][1] = (Image) temp.elementAt(16);
            images[3][1] = (Image) temp.elementAt(17);
            // Wounded
            images[0][2] = (Image) temp.elementAt(19);
            images[7][2] = (Image) temp.elementAt(18);
            images[1][2] = (Image) temp.elementAt(20);
            images[6][2] = (Image) temp.elementAt(24);
            images[2][2] = (Image) temp.elementAt(26);
            images[5][2] = (Image) temp.elementAt(30);
            images[4][2] = (Image) temp.elementAt(31);
            images[3][2] = (Image) temp.elementAt(32);
            // Melee
            images[0][3] = (Image) temp.elementAt(22);
            images[7][3] = (Image) temp.elementAt(21);
            images[1][3] = (Image) temp.elementAt(23);
            images[6][3] = (Image) temp.elementAt(27);
            images[2][3] = (Image) temp.elementAt(29);
            images[5][3] = (Image) temp.elementAt(33);
            images[4][3] = (Image) temp.elementAt(34);
            images[3][3] = (Image) temp.elementAt(35);

            // Corpse
            corpses = new Image[2];
            // Corpse 0 is the ordinary death. Corpse 1 is used when the FlamerBrute blew up.
            corpses[0] = (Image) temp.elementAt(7);
            corpses[1] = (Image) temp.elementAt(10);
        }

        // Instance specific initialisation
        location = new Point(0, 0);
        // The bounds match the 96-pixel tile size.
        bounds = new Rectangle(0, 0, 96, 96);
        direction = 0;
    }

    /**
     * Chooses an appropriate sprite for the given action, and the direction
     * (already set)
     *
     * @return appropriate sprite.
     */
    public Image getSprite(GameAction action) {
        // direction must already be 0 to 7, or the array lookup throws.
        if (action instanceof ShootAction) {
            return images[direction][1];
        } else if (action instanceof MeleeAction) {
            return images[direction][3];
        } else if (action instanceof WoundAction) {
            return images[direction][2];
        } else if (action instanceof DeadAction) {
            int corpse = 0;
            // Assumes the attached character is a FlamerBrute. Any other type makes this cast
            // throw.
            if (((FlamerBrute) character).isBlasted()) {
                corpse = 1;
            }
            return corpses[corpse];
        } else {
            return images[direction][0];
        }
    }

    /**
     * Sets the location of the sprite.
     */
    public void setLocation(Point location) {
        // Offset the sprite relative to its cell.
        this.location.x = location.x - 24;
        // The image is shifted 24 pixels up and left of the given point, so (100, 60) draws at
        // (76, 36). The bounds follow so clipping matches the drawn image.
        this.location.y = location.y - 24;
        bounds.x = this.location.x;
        bounds.y = this.location.y;
    }

    /**
     * Sets the location of the sprite.
     */
    public void setLocation(int x, int y) {
        // Offset the sprite relative to its cell.
        location.x = x - 24;
        location.y = y - 24;
        // Keep this offset identical to the Point overload.
        bounds.x = x - 24;
        bounds.y = y - 24;
    }

    /**
     * Returns the number of animation frames needed by the ranged attack
     * animation.
     */
    public int getNumberOfRangedAttackFrames() {
        return 1;
    }
}
