/*
 * Draws one half of a clone vat. The first instance loads four images into static fields from two
 * sheets cropped into 48-pixel tiles: the first two tiles of CloneVat.png are the intact top and
 * bottom, and those of CloneVatBroken.png are the broken pair. getSprite chooses one of the four
 * from the top flag and the host's isDestroyed state, so the picture changes as soon as the
 * objective is destroyed.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class CloneVatSprite extends Sprite
{
    private static Image topImage = null;
    
    private static Image brokenTopImage = null;
    
    private static Image bottomImage = null;
    
    private static Image brokenBottomImage = null;
    
    private boolean destroyed = false;
    
    private boolean top = false;
    
    private CloneVatObjective host;
    
    public CloneVatSprite(CloneVatObjective host, boolean top)
    {
        this.host = host;
        this.top = top;
        // topImage alone serves as the marker that all four images are loaded.
        if (topImage == null)
        {
            Vector temp = new Vector();
            ResourceManager.cropImage("CloneVat.png", temp, 48);
            topImage = (Image) temp.elementAt(0);
            bottomImage = (Image) temp.elementAt(1);
            temp = new Vector();
            ResourceManager.cropImage("CloneVatBroken.png", temp, 48);
            brokenTopImage = (Image) temp.elementAt(0);
            brokenBottomImage = (Image) temp.elementAt(1);
        }
        location = new Point(-1, -1);
        bounds = new Rectangle(0, 0, 48, 48);
    }
    
    public void setDirection(int direction)
    {
    }
    
    public void setDestroyed()
    {
        this.destroyed = true;
    }
    
    public Image getSprite(GameAction action)
    {
        return getSprite();
    }
    
    public Image getSprite()
    {
        // Top and bottom halves differ only by the flag passed to the constructor.
        if (top)
        {
            if (host.isDestroyed())
            {
                return brokenTopImage;
            }
            else
            {
                return topImage;
            }
        }
        else
        {
            if (host.isDestroyed())
            {
                return brokenBottomImage;
            }
            else
            {
                return bottomImage;
            }
        }
    }
}
