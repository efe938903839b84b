package TheGame;

import java.awt.Point;

/**
 * Objective that keeps player characters from stacking onto sentry guns
 * by pushing the sentry gun aside.
 *
 */
public class SentryGunObjective extends Objective {
    
    //  The game that this objective is on
    protected Game activeGame;
    
    /**
     * Sets the game that this objective is on.
     */ 
    public void setGame(Game game) {
        // Must be called before isLocatedIn or handleAction. Both read activeGame and throw
        // NullPointerException without it.
        activeGame = game;
    }
    
    /**
     * Returns how many sprites this object requires.
     */
    public int getNumberOfSprites() {
        return 0;
    }
 
    /**
     * Returns the requested sprite.
     */
    public Sprite getSprite(int index, int theGame) {
        return null;
    }
    
    /**
     * Returns the names of the properties of this object.
     */
    public String[] getPropertyNames() {
        return null;
    }
    
    /**
     * Returns the value of the requested property of this object.
     */
    public String getProperty(String name) {
        return null;
    }
    
    /**
     * Sets the requested property to the given value.
     */
    public void setProperty(String name, String value) throws IllegalArgumentException { }
    
    /**
     * Returns whether this objective is now complete.
     */
    public boolean isCompleted() {
        // Always complete, so this objective never counts as unfinished.
        return true;
    }
    
    /**
     * Returns the size of this object.
     */
    public int getSize() {
        return 0;
    }
    
    /**
     * Returns whether or not the given location is inside this object.
     */
    public boolean isLocatedIn(Point point) {
        
        // True only where a living SentryGun stands, so a destroyed gun's cell is not part of this
        // object.
        int mSize = activeGame.getMonsters().size();
        
        for (int i = 0; i < mSize; ++i) {
            Monster check = activeGame.getMonster(i);
            //  Are we checking at a sentry gun?
            if (check instanceof SentryGun
                && check.getLocation().equals(point) && check.isAlive()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns whether the given location is inside this object.
     */
    public boolean isLocatedIn(int x, int y) {
        return isLocatedIn(new Point(x, y));
    }
    
    /**
     * Returns whether this object is destructible.
     */
    public boolean isDestructible() {
        return false;
    }
    
    /**
     * Returns whether this object is shown on the mini-map.
     */
    public boolean isShownOnMap() {
        return false;
    }
    
    /**
     * Ignores damage; always returns false.
     */
    public boolean handleDamage(Point point, int damage) {
        return false;
    }

    /**
     * Intercepts player moves onto sentry guns.
     */
    public boolean handleAction(GameAction action) {
        // Only moves by player characters are examined. Any other action returns false.
        boolean handled = false;
        
        Character character = action.getActor();

        //  Hook sentry gun moves to avoid stacking
        if (action instanceof MoveAction
            && activeGame.isPlayerCharacter(character)) {
            
            Point point = ((MoveAction)action).getEndPoint();
            Point start = ((MoveAction)action).getStartPoint();
            
            //  Is the destination occupied by a sentry gun?
            SentryGun hit = null;
            int mSize = activeGame.getMonsters().size();
            // If several living guns share the cell, the last one in monster order is the one
            // pushed.
            for (int i = 0; i < mSize; ++i) {
                Monster check = activeGame.getMonster(i);
                if (check instanceof SentryGun
                    && check.getLocation().equals(point) && check.isAlive()) {
                    hit = (SentryGun)check;
                }
            }
            
            // The gun is pushed one step in the mover's direction when the map allows leaving the
            // destination that way. Otherwise it is pushed toward the mover's start cell, and that
            // step is not checked with isPassable.
            if (hit != null) {
                
                //  Force them out of harm's way.
                //  Attempt to move the sentry gun in the same direction,
                int direction = Map.getDirection(
                    start, point, 0);
            
                
                //  Check that the sentry gun can move there
                if (activeGame.getMap().isPassable(
                        point, direction)) {
                
                    //  Move 'em.
                    activeGame.moveCharacter(hit, direction);
                }
                else {
                
                    //  Otherwise, move it back towards the mover's start.
                    direction = Map.getDirection(
                            point, start, 0);
                    
                    activeGame.moveCharacter(hit, direction);
                }

                // True tells the caller a gun was moved. The player's MoveAction itself is not
                // altered here.
                handled = true;
            }
        }

        return handled;
    }
    
}
