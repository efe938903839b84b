/*
 * Holds a character's animation frames in six groups chosen by an integer key: 0 walk, 1 melee, 2
 * shoot, 3 use and 4 wound, each indexed by frame and then by one of eight directions, and 5 dead,
 * indexed by frame only. The arrays start null, so a group's create method must run before
 * setImage or getImage touch it. That method also records the frame count that getImage and
 * getSetSize use.
 */
package TheGame;

import java.awt.Image;

class SpriteBundle
{
    private Image[][] walkImages;
    private Image[][] meleeImages;
    private Image[][] shootImages;
    private Image[][] useImages;
    private Image[][] woundImages;
    private Image[] deadImages;
    
    private int size = 48;
    
    /**
     * Frame count of each group; it stays 1 until the matching create method sets it.
     */
    private int walkFrames = 1;
    private int meleeFrames = 1;
    private int shootFrames = 1;
    private int useFrames = 1;
    private int woundFrames = 1;
    private int deadFrames = 1;
    
    public SpriteBundle(int size)
    {
        this.size = size;
    }
    
    public void createWalkImages(int sets)
    {
        // Allocates the given number of frames, each with eight directions; calling it again
        // discards any images already stored.
        walkImages = new Image[sets][8];
        this.walkFrames = sets;
    }

    public void createMeleeImages(int sets)
    {
        meleeImages = new Image[sets][8];
        this.meleeFrames = sets;
    }

    public void createShootImages(int sets)
    {
        shootImages = new Image[sets][8];
        this.shootFrames = sets;
    }

    public void createUseImages(int sets)
    {
        useImages = new Image[sets][8];
        this.useFrames = sets;
    }

    public void createWoundImages(int sets)
    {
        woundImages = new Image[sets][8];
        this.woundFrames = sets;
    }

    public void createDeadImages(int sprites)
    {
        // Dead images have no direction index, only one image per frame.
        deadImages = new Image[sprites];
        this.deadFrames = sprites;
    }

    /**
     * frame is the first index and direction the second; for key 5 direction is ignored. An
     * unknown key stores nothing.
     */
    public void setImage(int setKey, int direction, int frame, Image image)
    {
        switch(setKey)
        {
            case 0:
                walkImages[frame][direction] = image;
                break;
            case 1:
                meleeImages[frame][direction] = image;
                break;
            case 2:
                shootImages[frame][direction] = image;
                break;
            case 3:
                useImages[frame][direction] = image;
                break;
            case 4:
                woundImages[frame][direction] = image;
                break;
            case 5:
                deadImages[frame] = image;
                break;
        }
    }

    /**
     * Walk and melee wrap an oversized frame with modulo, so a running counter cycles: frame 7
     * with 3 walk frames gives frame 1. Shoot, use, wound and dead fall back to frame 0 instead.
     * An unknown key returns null.
     */
    public Image getImage(int setKey, int direction, int frame)
    {
        Image image = null;
        int theFrame = frame;
        
        switch(setKey)
        {
            case 0:
                if(theFrame >= walkFrames)theFrame %= walkFrames;
                image = walkImages[theFrame][direction];
                break;
            case 1:
                if(theFrame >= meleeFrames) theFrame %= meleeFrames;
                image = meleeImages[theFrame][direction];
                break;
            case 2:
                if(theFrame >= shootFrames) theFrame = 0;
                image = shootImages[theFrame][direction];
                break;
            case 3:
                if(theFrame >= useFrames) theFrame = 0;
                image = useImages[theFrame][direction];
                break;
            case 4:
                if(theFrame >= woundFrames) theFrame = 0;
                image = woundImages[theFrame][direction];
                break;
            case 5:
                if(theFrame >= deadFrames) theFrame = 0;
                image = deadImages[theFrame];
                break;
        }
        return image;        
    }
    
    public int getSetSize(int setKey)
    {
        // An unknown key reports 1, the same as a group never created.
        int setSize = 1;
        
        switch(setKey)
        {
            case 0:
                setSize = walkFrames;
                break;
            case 1:
                setSize = meleeFrames;
                break;
            case 2:
                setSize = shootFrames;
                break;
            case 3:
                setSize = useFrames;
                break;
            case 4:
                setSize = woundFrames;
                break;
            case 5:
                setSize = deadFrames;
                break;
        }
        return setSize;
    }
    
        
    public int getSize()
    {
        return size;
    } 
}
