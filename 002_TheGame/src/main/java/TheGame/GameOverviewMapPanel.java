package TheGame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * A panel and summary of the current level. The panel sizes itself to
 * the dimensions of the level.
 *
 */
public class GameOverviewMapPanel extends JPanel implements Observer {
    //Colors

    private Color backgroundColor = Color.black;
    private Color floorColor = Color.darkGray;
    private Color wallColor = Color.lightGray;
    private Color doorColor = Color.yellow;
    private Color friendlyColor = Color.green;
    private Color neutralColor = Color.blue;
    private Color hostileColor = Color.red;
    private Color blipColor = Color.cyan;
    private Color objectiveColor = Color.orange;
    /**
     * Each map cell is 2 by 2 pixels, so the default 50 by 50 layout is 100 by 100 pixels.
     */
    private int cellSize = 2;
    private Game game = null;
    private Map map = null;
    //other data
    private boolean showFriendly = true;
    private boolean showHostile = true;
    private boolean showBlip = false;
    //other UI elements
    private Insets insets;

    /**
     * Create the panel.
     *
     * @see GameOverviewMapPanel#backgroundColor
     * @see GameOverviewMapPanel#floorColor
     * @see GameOverviewMapPanel#wallColor
     * @see GameOverviewMapPanel#doorColor
     * @see GameOverviewMapPanel#friendlyColor
     * @see GameOverviewMapPanel#neutralColor
     * @see GameOverviewMapPanel#hostileColor
     */
    public GameOverviewMapPanel() {
        super();
        // Set size
        Dimension mySize = new Dimension(50 * cellSize,
                50 * cellSize);
        // Minimum, preferred and maximum are equal, so layouts cannot stretch the overview.
        setMinimumSize(mySize);
        setPreferredSize(mySize);
        setMaximumSize(mySize);
        insets = new Insets(5, 5, 5, 5);
    }

    /**
     * Paints the component to the screen.
     */
    protected void paintComponent(Graphics g) {
        int x = 0;
        int y = 0;

        // Exit if no map is assigned
        if (map == null) {
            // Draw background   
            g.setColor(Color.black);
            // With no map, only a black fill is drawn.
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }

        // OK...Let's draw
        // Map
        for (int i = 0; i < map.getHorizontalSize(); i++) {
            for (int j = 0; j < map.getVerticalSize(); j++) {
                // All terrain is painted before any character, so characters always sit on top.
                drawCell(g, i, j);
            }
        }


        // Characters?
        if (game != null) {
            // Monsters
            for (int i = 0; i < game.getMonsters().size(); i++) {
                Character character = game.getMonster(i);
                if (character.isAlive() && character.isShownOnMap()) {
                    // Coordinates
                    x = character.getLocation().x;
                    y = character.getLocation().y;

                    // Blip
                    if (showBlip) {
                        // Blips mark every living monster shown on the map, visible or not. A
                        // hostile or neutral fill drawn next overwrites the blip.
                        g.setColor(blipColor);
                        g.fillRect(x * cellSize, y * cellSize, cellSize, cellSize);
                    }
                    // Hostiles
                    if (showHostile && game.isMonsterVisibleToPlayer(i)) {
                        // Hostility is judged against player character 0, so at least one player
                        // character must exist.
                        if (character.isHostile(game.getPlayerCharacter(0))) {
                            g.setColor(hostileColor);
                        } else {
                            g.setColor(neutralColor);
                        }
                        g.fillRect(x * cellSize, y * cellSize, cellSize, cellSize);
                    }
                }
            }


            // Friendly characters
            if (showFriendly) {
                // Friendlies are painted last and cover any monster in the same cell.
                g.setColor(friendlyColor);
                for (int i = 0; i < game.getPlayerCharacters().size(); i++) {
                    Character character = game.getPlayerCharacter(i);
                    if (character.isAlive()) {
                        // Coordinates
                        x = character.getLocation().x;
                        y = character.getLocation().y;

                        // Show
                        g.fillRect(x * cellSize, y * cellSize, cellSize, cellSize);
                    }
                }
            }

        }

    }

    /**
     * Draws a single cell of the map.
     *
     * @param g a graphics handler
     * @param x the cell to draw's horizontal location
     * @param y the cell to draw's vertical location
     */
    private void drawCell(Graphics g, int x, int y) {
        // Later checks overwrite the colour, so the priority is background, then floor, then wall,
        // then closed door, then objective. A null cell stays background.
        MapCell cell = map.getCell(x, y);
        // Background
        g.setColor(backgroundColor);

        // Floor
        if (cell != null) {
            // -1 means the cell has no floor. The wall check below uses the same rule.
            if (cell.getFloor() > -1) {
                g.setColor(floorColor);
            }
            // Wall
            if (cell.getWall() > -1) {
                g.setColor(wallColor);
            }
            // Door
            if (cell.hasDoor() && !map.getDoor(x, y).isOpen()) {
                g.setColor(doorColor);
            }
            // Objective?
            if (game != null) {
                for (int i = 0; i < game.getNumberOfObjectives(); i++) {
                    Objective objective = game.getObjective(i);
                    if (objective.isShownOnMap()) {
                        if (objective.isLocatedIn(x, y)) {
                            g.setColor(objectiveColor);
                        }
                    }
                }
            }
        }



        // Fill
        g.fillRect(x * cellSize, y * cellSize,
                cellSize, cellSize);
    }

    /**
     * Set the game the panel is displaying.
     *
     * @param game game to display
     */
    public void setGame(Game game) {
        // Take ownership
        setMap(game.getMap());
        game.addObserver(this);
        // Assigned after setMap because setMap resets game to null. game must not be null, since
        // its map is read first.
        this.game = game;
    }

    /**
     * Sets the map the panel presents on screen.
     */
    public void setMap(Map map) {
        this.map = map;
        // Setting a map directly detaches any game. Updates from a previously observed game are
        // then ignored and no characters are drawn.
        game = null;
        // Resize
        if (this.map != null) {
            Dimension mySize = new Dimension(map.getHorizontalSize() * cellSize,
                    map.getVerticalSize() * cellSize);
            setMinimumSize(mySize);
            setPreferredSize(mySize);
            setMaximumSize(mySize);
            // Invalidating lets the parent layout pick up the new fixed size.
            invalidate();
        }

        // Display
        repaint();
    }

    /**
     * Returns the size of an individual cell on the map.
     */
    public int getCellSize() {
        return cellSize;
    }

    /**
     * Returns the insets view for the panel.
     */
    public Insets getInsets() {
        // The panel's own Insets object is returned, so changes by the caller alter the panel's
        // insets.
        return insets;
    }

    //Return Insets object for this component.
    public Insets getInsets(Insets newInsets) {
        // Copies the fixed insets into the caller's object, leaving the panel's own untouched.
        newInsets.top = insets.top;
        newInsets.bottom = insets.bottom;
        newInsets.left = insets.left;
        newInsets.right = insets.right;
        return newInsets;
    }

    /**
     * Handle an update of the game.
     *
     * @param o the Observable notifying the observer.
     * @param obj extra information.
     */
    public void update(Observable o, Object obj) {
        // Only notifications from the current game trigger a repaint.
        if (o == game) {
            repaint();
        }
    }
}
