/*
 * Models a spreading lava flood as a game objective. setGame sizes a per-cell flooded grid to the
 * map and setLocation picks the source cell, then startFlooding seeds a flow front there. Each
 * later isCompleted call grows that front ring by ring through flood, speeding up each turn, then
 * damages player characters, monsters and map objects on flooded cells. handleAction applies the
 * same damage to any move that ends in lava, and isLocatedIn exposes the grid to collision checks.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class LavaFlowObjective extends Objective {

    /**
     * With MapObject.applyDamage, an object of strength 100 drops to 100 - (1000 - 50) = -850.
     */
    public static final int LAVA_DAMAGE = 1000;
    public static final int MAXIMUM_LAVA_FLOW_SPEED = 5;

    protected Game activeGame;
    /**
     * Stays at (-1, -1) until setLocation, so setLocation must come before startFlooding, which
     * indexes the grid with it.
     */
    private Point location = new Point(-1, -1);
    private Sprite lavaSprite;
    /**
     * Holds only the cells flooded in the last step, so each flood call pushes the lava one cell
     * further outward.
     */
    private Vector flowFront;
    /**
     * Indexed [x][y] and allocated by setGame, so setGame must run before startFlooding, flood,
     * isCompleted or isLocatedIn.
     */
    private boolean[][] flooded;
    private int flowSpeed = 1;
    private boolean started = false;

    public LavaFlowObjective() {
        this.lavaSprite = new LavaSprite();
    }

    public void setGame(Game game) {
        this.activeGame = game;
        this.flooded = new boolean[game.getMap().getHorizontalSize()][game.getMap().getVerticalSize()];
        for (int i = 0; i < game.getMap().getHorizontalSize(); i++) {
            for (int j = 0; j < game.getMap().getVerticalSize(); j++) {
                this.flooded[i][j] = false;
            }
        }
    }

    public void startFlooding() {
        // Repeated calls do not reset a front that is already flowing.
        if (!this.started) {
            this.flowFront = new Vector();
            this.flowFront.add(this.location);
            this.flooded[this.location.x][this.location.y] = true;
            this.activeGame.getMap().setLight(this.location.x, this.location.y, (byte) 0);
            this.started = true;
        }
    }

    /**
     * Breadth-first step over the up, right, down and left neighbours of each front cell, keeping
     * those the map reports viewable that are not flooded yet and are not a player starting point.
     * A cell is marked flooded as soon as it is queued, so two front cells cannot queue it twice.
     */
    public void flood() {
        Vector newFront = new Vector();
        for (int i = 0; i < this.flowFront.size(); i++) {
            Point point = (Point) this.flowFront.elementAt(i);
            if (this.activeGame.getMap().isViewable(point.x, point.y - 1, true)
                    && !this.flooded[point.x][point.y - 1] && !this.activeGame.isPlayerStartingPoint(new Point(point.x, point.y - 1))) {
                newFront.add(new Point(point.x, point.y - 1));
                this.flooded[point.x][point.y - 1] = true;
                this.activeGame.getMap().setLight(point.x, point.y - 1, (byte) 0);
            }
            if (this.activeGame.getMap().isViewable(point.x + 1, point.y, true)
                    && !this.flooded[point.x + 1][point.y] && !this.activeGame.isPlayerStartingPoint(new Point(point.x + 1, point.y))) {
                newFront.add(new Point(point.x + 1, point.y));
                this.flooded[point.x + 1][point.y] = true;
                this.activeGame.getMap().setLight(point.x + 1, point.y, (byte) 0);
            }
            if (this.activeGame.getMap().isViewable(point.x, point.y + 1, true)
                    && !this.flooded[point.x][point.y + 1] && !this.activeGame.isPlayerStartingPoint(new Point(point.x, point.y + 1))) {
                newFront.add(new Point(point.x, point.y + 1));
                this.flooded[point.x][point.y + 1] = true;
                this.activeGame.getMap().setLight(point.x, point.y + 1, (byte) 0);
            }
            if (this.activeGame.getMap().isViewable(point.x - 1, point.y, true)
                    && !this.flooded[point.x - 1][point.y] && !this.activeGame.isPlayerStartingPoint(new Point(point.x - 1, point.y))) {
                newFront.add(new Point(point.x - 1, point.y));
                this.flooded[point.x - 1][point.y] = true;
                this.activeGame.getMap().setLight(point.x - 1, point.y, (byte) 0);
            }
        }
        // If nothing new was reached, the front becomes empty and later calls change nothing.
        this.flowFront = newFront;
    }

    public int getNumberOfSprites() {
        if (this.started) {
            return 1;
        } else {
            return 0;
        }
    }

    public Sprite getSprite(int x, int y) {
        return this.lavaSprite;
    }

    public String[] getPropertyNames() {
        return null;
    }

    public String getProperty(String key) {
        return null;
    }

    public void setProperty(String key, String value) throws IllegalArgumentException {
    }

    public void setLocation(Point point) {
        this.location = point;
    }

    public Point getLocation() {
        return this.location;
    }

    public void setLocation(int x, int y) {
        setLocation(new Point(x, y));
    }

    /**
     * Runs once per turn: it advances the lava, then damages everything standing on it, and always
     * returns true.
     */
    public boolean isCompleted() {
        if (this.started) {
            // flowSpeed starts at 1 and grows by one per call up to 5, so successive calls advance
            // 1, 2, 3, 4, 5, 5, ... rings, for 15 rings after five calls.
            for (int i = 0; i < this.flowSpeed; i++) {
                flood();
            }
            if (this.flowSpeed < MAXIMUM_LAVA_FLOW_SPEED) {
                this.flowSpeed++;
            }
        }

        // Before startFlooding no cell is flooded, so these loops damage nothing.
        for (int i = 0; i < this.activeGame.getPlayerCharacters().size(); i++) {
            Character character = this.activeGame.getPlayerCharacter(i);
            if (this.flooded[character.getLocation().x][character.getLocation().y] && character.isAlive()) {
                character.applyDamage(LAVA_DAMAGE);
            }
        }

        for (int i = 0; i < this.activeGame.getMonsters().size(); i++) {
            Character character = this.activeGame.getMonster(i);
            Point point = character.getLocation();
            // A monster with a negative coordinate is skipped before the grid is indexed.
            if ((point.x >= 0) && (point.y >= 0) && this.flooded[point.x][point.y] && character.isAlive()) {
                character.applyDamage(LAVA_DAMAGE);
            }
        }

        // An object covering several flooded cells is damaged only once per call.
        Vector damagedObjects = new Vector();
        for (int i = 0; i < this.activeGame.getMap().getNumberOfObjects(); i++) {
            MapObject mapObject = this.activeGame.getMap().getObject(i);
            MapObjectCell[] cells = mapObject.getCells();
            for (int j = 0; j < cells.length; j++) {
                if (this.flooded[cells[j].getX()][cells[j].getY()]
                        && !mapObject.isDestroyed() && !damagedObjects.contains(mapObject)) {
                    damagedObjects.add(mapObject);
                    mapObject.applyDamage(LAVA_DAMAGE);
                }
            }
        }

        return true;
    }

    /**
     * Returns false before flooding starts and for negative coordinates.
     */
    public boolean isLocatedIn(Point point) {
        if ((point.x >= 0) && (point.y >= 0)) {
            if (this.started && ((this.flooded[point.x][point.y]))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isLocatedIn(int x, int y) {
        if ((x >= 0) && (y >= 0)) {
            if (this.started && ((this.flooded[x][y]))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isDestructible() {
        return false;
    }

    public boolean isShownOnMap() {
        if (this.started) {
            return true;
        } else {
            return false;
        }
    }

    public boolean handleDamage(Point point, int damage) {
        return false;
    }

    /**
     * A move whose end point is already lava costs the actor LAVA_DAMAGE and is reported as
     * handled.
     */
    public boolean handleAction(GameAction action) {
        if (action instanceof MoveAction) {
            MoveAction mAction = (MoveAction) action;
            if (isLocatedIn(mAction.getEndPoint())) {
                mAction.getActor().applyDamage(LAVA_DAMAGE);
                return true;
            }
        }
        return false;
    }
}
