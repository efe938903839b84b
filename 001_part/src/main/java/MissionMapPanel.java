import TheGame.CharacterSprite;
import TheGame.Door;
import TheGame.GameAction;
import TheGame.GenericMonster;
import TheGame.GenericMonsterSprite;
import TheGame.MapCell;
import TheGame.MapObject;
import TheGame.MapObjectCell;
import TheGame.ResourceManager;
import TheGame.Sprite;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * JPanel subclass for rendering a map of The Game
 **/
public class MissionMapPanel extends JPanel implements Scrollable
{
  public static final int LIGHT_LEVELS = 32;
  public static boolean playSounds = true;
  
  public static boolean drawShootingHints = true;
  
  private boolean alwaysShowMonsters = false;
  
  private boolean drawPlayerHint = true;
  
  private String resourcePath = null;
  
  private ClassLoader imageLoader = null;
  
  private MissionEditor editor;
  
  private TheGame.Map map;
  
  private Dimension viewportSize;
  
  private int cellSize;
  
  private Vector floorCells;
  
  private Vector wallCells;
  
  private Image[][] doorCells;
  
  private Vector objectCells;
  
  private Color [] lights;
  
  private Color highlightColor = Color.green;
  
  private Color hasViewColor = Color.yellow;
  
  private Color noViewColor = Color.red;
  
  private HashMap characterSprites;
  
  private HashMap weaponSprites;
  
  private Vector stainSprites;
  
  private Vector bufferedMoveActions;
  
  private Vector bufferedAttackActions;
  
  private Vector bufferedDoorActions;
  
  private int frame = 0;
  
  private int openDoorIndex = 0;
  
  private int closedDoorIndex = 0;
  
  private int doorFrame = -1;
  
  private AudioClip doorClip;
  
  private AudioClip boom;
  
  private AudioClip miss;
  
  private Point targetReticleLocation = new Point(-1, -1);
  
  private ProgressMonitor monitor;
        
  private int weaponFrame = -1;
        
 /**
   * Constructor
   * @param editor The mission editor this map panel is for
   * @param cellSize Size of a cell in pixels
   * @param visibleHorizontal Size of the horizontal visible viewport in cells
   * @param visibleVertical Size of the vertical visible viewport in cells
   */
  public MissionMapPanel(MissionEditor editor, int cellSize, int visibleHorizontal, int visibleVertical)
  {
    super();
    map = editor.getMap();
    this.editor = editor;
    URL fileURL = null;
    try
    {
      fileURL = new java.io.File("TheGame.jar").toURI().toURL();
    }
    catch (MalformedURLException mfue)
    {
    }
    URL [] urls = new URL[1];
    urls[0] = fileURL;
    imageLoader = new URLClassLoader(urls);
    this.cellSize = cellSize;
    monitor = new ProgressMonitor(this, "Loading...", "Loading sprites", 0, 10);
    int progress = 0;
    // Viewport size is given in cells and stored in pixels.
    viewportSize = new Dimension(visibleHorizontal * cellSize, visibleVertical * cellSize);
    Dimension mySize = new Dimension(map.getHorizontalSize() * cellSize, map.getVerticalSize() * cellSize);
    setMinimumSize(mySize);
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    floorCells = new Vector();
    wallCells = new Vector();
    objectCells = new Vector();
    bufferedMoveActions = new Vector();
    bufferedAttackActions = new Vector();
    bufferedDoorActions = new Vector();
    characterSprites = new HashMap(editor.getMonsters().size()*3, 0.75f);
    weaponSprites = new HashMap();
    // The initial maximum of 10 covers the five +2 steps after the sprites. One more unit is added
    // per character.
    monitor.setMaximum(monitor.getMaximum() + editor.getPlayerCharacters().size() + editor.getMonsters().size());
    for (int i=0; i<editor.getPlayerCharacters().size(); i++)
    {
      CharacterReference character = editor.getPlayerCharacter(i);
      addSpriteForCharacter(character);
      monitor.setProgress(++progress);
    }
    for (int i=0; i<editor.getMonsters().size(); i++)
    {
      CharacterReference character = editor.getMonster(i);
      addSpriteForCharacter(character);
      monitor.setProgress(++progress);
    }
    stainSprites = new Vector();
    monitor.setNote("Loading map... ");
    loadFloorsFromMap();
    monitor.setProgress(progress+=2);
    loadWallsFromMap();
    monitor.setProgress(progress+=2);
    loadDoorsFromMap();
    monitor.setProgress(progress+=2);
    loadObjectsFromMap();
    monitor.setProgress(progress+=2);
    lights = new Color[LIGHT_LEVELS];
    for (int i=0; i<LIGHT_LEVELS; i++)
    {
      // Alpha grows by 7 per level, so level 31 covers the cell at alpha 217.
      lights[i] = new Color(1, 1, 1, i*7); //0: no darkening, higher levels are darker
    }
    monitor.setProgress(progress+=2);
    monitor.close();
  }

 /**
   * Renders the panel
   * @param g Graphics object to render onto
   */
  protected void paintComponent(Graphics g)
  {
    // Layers are painted back to front: floor, stains, objects, objectives, monsters, players,
    // walls and doors, darkening, then start-point boxes. Later layers cover earlier ones.
    Rectangle newRect = g.getClipBounds();
    //determine which cells need redrawing
    Point min = getCell(new Point(newRect.x, newRect.y));
    int minX = min.x;
    int minY = min.y;
    Point max = getCell(new Point(newRect.x  + newRect.width, newRect.y + newRect.height));
    int maxX = max.x;
    int maxY = max.y;
    //if the component is bigger than the map, we need to make sure that we don't try to draw non-existing cells
    if (maxX == map.getHorizontalSize())
    {
      maxX--;
    }
    if (maxY == map.getVerticalSize())
    {
      maxY--;
    }
    //draw the floor
    for (int i=minX; i<=maxX; i++)
    {
      for (int j=minY; j<=maxY; j++)
      {
        g.setColor(Color.black);
        g.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
        MapCell cell = map.getCell(i, j);
        if (cell != null)
        {
          //first make sure the cell is black
          g.setColor(Color.black);
          g.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
          //then draw the floor
          for (int f=0; f<cell.getFloorSize(); f++)
          {
            int floor = cell.getFloor(f);
            // A negative floor index means no image for that layer. Indices are positions in
            // floorCells, so they depend on the order the floor sets were loaded.
            if (floor >= 0){
              g.drawImage((Image)floorCells.elementAt(floor), i * cellSize, j * cellSize, cellSize, cellSize, this);
            }
          }
        }
      }
    }
    //draw stains
    for (int i=0; i<stainSprites.size(); i++)
    {
      Sprite stain = (Sprite)stainSprites.elementAt(i);
      if (newRect.intersects(stain.getBounds()))
      {
        g.drawImage(stain.getSprite(), stain.getLocation().x, stain.getLocation().y, this);
      }
    }
    //draw objects
    for (int x=minX; x<=maxX; x++)
    {
      for (int y=minY; y<=maxY; y++)
      {
        for (int i=0; i<map.getNumberOfObjects(); i++)
        {
          MapObject mapObject = map.getObject(i);
          if (mapObject.isLocatedIn(x, y))
          {
            MapObjectCell [] mapObjectCells = mapObject.getCells(x, y);
            if (mapObjectCells != null)
            {
              for (int j=0; j<mapObjectCells.length; j++)
              {
                if (mapObjectCells[j].isLocatedIn(x, y))
                {
                  int objIndex = mapObjectCells[j].getType();
                  if (mapObjectCells[j].isDestroyed())
                  {
                    objIndex = mapObjectCells[j].getDestroyedType();
                    // A destroyed cell with no destroyed image (negative type) keeps its intact
                    // image.
                    if (objIndex < 0)
                    {
                      objIndex = mapObjectCells[j].getType();
                    }
                  }
                  g.drawImage((Image)objectCells.elementAt(objIndex), x * cellSize, y * cellSize, cellSize, cellSize, this);
                }
              }
            }
          }
        }
      }
    }
    //paint objectives
    for (int i=minX; i<=maxX; i++)
    {
      for (int j=minY; j<=maxY; j++)
      {
        for (int k=0; k<editor.getNumberOfObjectives(); k++)
        {
          if (editor.getObjective(k).getNumberOfSprites() > 0 && editor.getObjective(k).isLocatedIn(i, j))
          {
            Sprite objective = editor.getObjective(k).getSprite(i, j);
            if (objective != null)
            {
              g.drawImage(objective.getSprite(), i * cellSize + objective.getXOffset(), j * cellSize + objective.getYOffset(), this);
            }
          }
        }
        if (editor.getSecondaryObjective() != null && editor.getSecondaryObjective().isLocatedIn(i, j))
        {
          Sprite objective = editor.getSecondaryObjective().getSprite(i, j);
          if (objective != null)
          {
            g.drawImage(objective.getSprite(), i * cellSize + objective.getXOffset(), j * cellSize + objective.getYOffset(), this);
          }
        }
        if (editor.getPrimaryObjective() != null && editor.getPrimaryObjective().isLocatedIn(i, j))
        {
          Sprite objective = editor.getPrimaryObjective().getSprite(i, j);
          if (objective != null)
          {
            g.drawImage(objective.getSprite(), i * cellSize + objective.getXOffset(), j * cellSize + objective.getYOffset(), this);
          }
        }
      }
    }
    // draw monsters
    for (int i=0; i<editor.getMonsters().size(); i++)
    {
      // The sprite is null if loading it failed. The monster's box is still drawn, and it is drawn
      // before the darkening pass, so it is dimmed with the cell.
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(editor.getMonster(i));
      g.setColor(noViewColor);
        Point point = editor.getMonster(i).getLocation();
        g.drawRect(point.x * cellSize + 1, point.y * cellSize + 1, cellSize - 3, cellSize - 3);
        g.drawRect(point.x * cellSize + 2, point.y * cellSize + 2, cellSize - 5, cellSize - 5);
      if (sprite != null)
      {
        GameAction action = sprite.getCharacter().getLastAction();
        if (newRect.intersects(sprite.getBounds()) && sprite.getCharacter().isAlive())
        {
          Point loc = sprite.getCharacter().getLocation();
          sprite.setLocation(loc.x * cellSize, loc.y * cellSize);
          sprite.setDirection(sprite.getCharacter().getDirection());
          g.drawImage(sprite.getSprite(action), sprite.getLocation().x, sprite.getLocation().y, this);
        }
      }
    }
    //draw playercharacters
    for (int i=0; i<editor.getPlayerCharacters().size(); i++)
    {
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(editor.getPlayerCharacter(i));
      if (sprite == null)
      {
        // Player characters whose sprite failed to load are not drawn at all.
        continue;
      }
      GameAction action = sprite.getCharacter().getLastAction();
      if (newRect.intersects(sprite.getBounds()) && sprite.getCharacter().isAlive())
      {
        Point loc = sprite.getCharacter().getLocation();
        sprite.setLocation(loc.x * cellSize, loc.y * cellSize);
        sprite.setDirection(sprite.getCharacter().getDirection());
        g.drawImage(sprite.getSprite(action), sprite.getLocation().x, sprite.getLocation().y, this);
      }
    }
    //draw walls
    for (int i=minX; i<=maxX; i++)
    {
      for (int j=minY; j<=maxY; j++)
      {
        MapCell cell = map.getCell(i, j);
        if (cell != null)
        {
          int wall = cell.getWall();
          if (wall >= 0)
          {
            g.drawImage((Image)wallCells.elementAt(wall), i * cellSize, j * cellSize, cellSize, cellSize, this);
          }
          else if (wall < -1)
          {
            // draw a door
            drawDoor(g, i, j);
          }
        }
      }
    }
    //darken cells where needed
    for (int i=minX; i<=maxX; i++)
    {
      for (int j=minY; j<=maxY; j++)
      {
        // map.getLight must return 0..LIGHT_LEVELS-1, or the lookup into lights fails.
        g.setColor(lights[map.getLight(i, j)]);
        g.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
      }
    }
    //draw player boxes
    g.setColor(highlightColor);
    for (int i=0; i<editor.getNumberOfPlayerStartPoints(); i++)
    {
      // Start point i uses player character i, so there must be at least as many player characters
      // as start points.
      Point point = editor.getPlayerCharacter(i).getLocation();
      g.drawRect(point.x * cellSize + 1, point.y * cellSize + 1, cellSize - 3, cellSize - 3);
      g.drawRect(point.x * cellSize + 2, point.y * cellSize + 2, cellSize - 5, cellSize - 5);
    }
  }
  
  /**
    * Draws a door on the screen
    * @param g Graphics object to draw on
    * @param x Map cell x-coordinate
    * @param y Map cell y-coordinate
    */
  private void drawDoor(Graphics g, int x, int y)
  {
    Door theDoor = map.getDoor(x, y);
    // Only two frames are shown: the first frame for a closed door and the last frame for an open
    // one. Any frames in between are not used here.
    int doorAnimationFrame = closedDoorIndex;
    if (theDoor != null)
    {
      int dir = theDoor.getDirection();
      int dIndex = 0;
      // Maps door direction to the side row in doorCells: 4→0, 0→1, 2→2, 6→3. Any other direction
      // uses row 0.
      if (dir == 0) dIndex = 1;
      if (dir == 4) dIndex = 0;
      if (dir == 2) dIndex = 2;
      if (dir == 6) dIndex = 3;
      if (theDoor.isOpen())
      {
        doorAnimationFrame = openDoorIndex;
      }
      else
      {
        doorAnimationFrame = closedDoorIndex;
      }
      //ok, get the door image to use
      g.drawImage(doorCells[dIndex][doorAnimationFrame], x * cellSize, y * cellSize, cellSize, cellSize, this);
    }
  }
  
 /**
   * Returns the corresponding map cell for a given point
   * @param point Point for which the cell is to be found
   * @return The map cell coordinate for the given point
   */
  public Point getCell(Point point)
  {
    int x = 0;
    int y = 0;
    // Integer division, e.g. cellSize 32 and x 95 gives cell 2. The result is then clamped into
    // 0..size-1.
    x = point.x / cellSize;
    y = point.y / cellSize;
    if (x < 0)
    {
      x = 0;
    }
    if (x >= map.getHorizontalSize())
    {
      x = map.getHorizontalSize() - 1;
    }
    if (y < 0)
    {
      y = 0;
    }
    if (y >= map.getVerticalSize())
    {
      y = map.getVerticalSize() - 1;
    }
    return new Point(x, y);
  }
  
 /**
   * Returns the size of a map cell in pixels
   * @return A single dimension map cell size in pixels
   */
  public int getCellSize()
  {
    return cellSize;
  }
  
 /**
   * Adds a sprite for a character
   * @param character The character to add
   */
  public void addSpriteForCharacter(CharacterReference character)
  {
    try
    {
      // The "TheGame." prefix is 8 characters long. substring(8, ...) therefore yields the type,
      // e.g. "TheGame.Orc(Generic)" gives "Orc".
      String characterClass = "TheGame." + character.getClassName();
      CharacterSprite newSprite;
      System.out.println("Adding a sprite for " + characterClass);
      if (characterClass.endsWith("(Generic)"))
      {
        System.out.println("Generic monster");
        String type = characterClass.substring(8, characterClass.indexOf("("));
            GenericMonster.create(type);
            newSprite = new GenericMonsterSprite();
            ((GenericMonsterSprite)newSprite).setType(type);
      }
      else
      {
        // For other classes, "TheGame.<name>Sprite" is loaded through imageLoader and
        // instantiated.
        newSprite = (CharacterSprite)Class.forName(characterClass + "Sprite", true, imageLoader).newInstance();
      }
      newSprite.setCharacter(character);
      newSprite.setLocation(character.getLocation().x * cellSize, character.getLocation().y * cellSize);
      newSprite.setDirection(character.getDirection());
      characterSprites.put(character, newSprite);
      System.out.println("Added sprite for: " + characterClass);
    }
    catch(Exception e)
    {
      System.out.println("Couldn't add sprite for " + character.getClassName());
      System.out.println(e.toString());
      // The null entry means paintComponent skips the sprite while the character stays known.
      characterSprites.put(character, null);
    }
  }
  
 /**
   * Removes a sprite for a character
   * @param character The character to remove the sprite for
   */
  public void removeSpriteForCharacter(CharacterReference character)
  {
    characterSprites.remove(character);
  }
  
  /**
   * Sets the drawing of the player hint
   * @param aBool Player hint is to be drawn
   */
  public void setDrawPlayerHint(boolean aBool)
  {
    drawPlayerHint = aBool;
  }

  /**
   * Centers the viewport on the given character
   * @param character The character to center the viewport at
   */
  public void centerOnCharacter(TheGame.Character character)
  {
    Rectangle visRect = getVisibleRect();
    int x = visRect.width / cellSize;
    int y = visRect.height / cellSize;
    // Asks for a rectangle of the visible size that starts half a view before the character. With
    // 20 visible columns and the character at column 30, it starts at column 20.
    scrollRectToVisible(new Rectangle((character.getLocation().x - (x/2)) * cellSize, (character.getLocation().y - (y/2)) * cellSize, x * cellSize, y * cellSize));
  }
  
  /**
   * Loads floor sets from the map
   */
  private void loadFloorsFromMap()
  {
    Vector floorVector = map.getFloorSets();
    if (floorVector.size() > 0)
    {
      for (int i=0; i<floorVector.size(); i++)
      {
        ResourceManager.cropImage((String)floorVector.elementAt(i), floorCells, cellSize);
      }
    }
  }
  
  /**
   * Loads wall sets from the map
   */
  private void loadWallsFromMap()
  {
    Vector wallVector = map.getWallSets();
    if (wallVector.size() > 0)
    {
      for (int i=0; i<wallVector.size(); i++)
      {
        ResourceManager.cropImage((String)wallVector.elementAt(i), wallCells, cellSize);
      }
    }
  }

  /**
   * Loads door sets from the map and arranges them by door side and animation frame
   */
  private void loadDoorsFromMap()
  {
    System.out.println("Loading door sets");
    System.out.println("Resource path: " + resourcePath);
    Vector doorVector = map.getDoorSets();
    Vector doorImages = new Vector();
    if (doorVector.size() > 0)
    {
      for (int i=0; i<doorVector.size(); i++)
      {
        ResourceManager.cropImage((String)doorVector.elementAt(i), doorImages, cellSize);
      }
    }
    // The images are assumed to contain doors for all four sides
    doorCells = new Image[4][doorImages.size()/4];
    System.out.println("" + (doorImages.size()/4) + " door frame(s) found");
    // With 12 images this is frame 2.
    openDoorIndex = doorImages.size()/4 - 1; // the last frame is used for an open door
    System.out.println("Open door is at " + openDoorIndex);
    closedDoorIndex = 0;
    for (int i=0; i<4; i++)
    {
      for (int j=0; j<doorImages.size()/4; j++)
      {
        // Images come in groups of four sides per frame: frame j, side i is image i+j*4. With 12
        // images there are 3 frames, and frame 1, side 2 is image 6. Images beyond a multiple of
        // four are ignored.
        doorCells[i][j] = (Image)doorImages.elementAt(i+j*4);
      }
    }
  }
  
  /**
   * Loads object sets from the map
   */
  private void loadObjectsFromMap()
  {
    Vector objectVector = map.getObjectSets();
    if (objectVector.size() > 0)
    {
      for (int i=0; i<objectVector.size(); i++)
      {
        ResourceManager.cropImage((String)objectVector.elementAt(i), objectCells, cellSize);
      }
    }
  }
  
 /**
   * Sets a new map
   * @param map New map to use
   */
  public void setMap(TheGame.Map map)
  {
    this.map = map;
    Dimension mySize = new Dimension(map.getHorizontalSize() * cellSize, map.getVerticalSize() * cellSize);
    // Switching maps drops every character sprite. Characters must be added again with
    // addSpriteForCharacter. Stains are kept.
    characterSprites = new HashMap();
    setMinimumSize(mySize);
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    floorCells = new Vector();
    wallCells = new Vector();
    objectCells = new Vector();
    loadFloorsFromMap();
    loadWallsFromMap();
    loadDoorsFromMap();
    loadObjectsFromMap();
    repaint();
  }

 /**
   * Returns the floor sources used in this MapPanel
   * @return All the floor cells used when rendering this map
   */
  public Vector getFloorCells()
  {
    return floorCells;
  }
  
 /**
   * Returns the wall sources used in this MapPanel
   * @return All the wall cells used when rendering this map
   */
  public Vector getWallCells()
  {
    return wallCells;
  }
  
 /**
   * Returns the object sources used in this MapPanel
   * @return All the object cells used when rendering this map
   */
  public Vector getObjectCells()
  {
    return objectCells;
  }
  
  /**
    * Returns the preferred size for the viewport
    * @return Preferred viewport size
    */
  public Dimension getPreferredScrollableViewportSize()
  {
    return viewportSize;
  }

  /**
    * Returns the unit increment by which rows/columns should be scrolled
    * @param visibleRect Currently visible area
    * @param orientation Scrolling orientation
    * @param direction Direction of the scrolling
    * @return How many pixels the unit increment is on the axis given
    */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    int currentPosition = 0;
    if (orientation == SwingConstants.HORIZONTAL)
    {
      currentPosition = visibleRect.x;
    }
    else
    {
      currentPosition = visibleRect.y;
    }
    if (direction < 0)
    {
      // Scrolling back stops at the previous cell boundary; already on a boundary it moves one
      // whole cell. With cellSize 32, position 70 gives 6 and position 64 gives 32.
      int newPosition = currentPosition - (currentPosition / cellSize) * cellSize;
      return (newPosition == 0) ? cellSize : newPosition;
    }
    else
    {
      // Scrolling forward moves to the next cell boundary. With cellSize 32, position 70 gives
      // 96-70=26.
      return ((currentPosition / cellSize) + 1) * cellSize - currentPosition;
    }
  }
  
 /**
   * Returns the block increment by which rows/columns should be scrolled
   * @param visibleRect Currently visible area
   * @param orientation Scrolling orientation
   * @param direction Direction of the scrolling
   * @return How many pixels the block increment is on the axis given
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    int amount = 0;
    if (orientation == SwingConstants.HORIZONTAL)
    {
      amount = getScrollableUnitIncrement(visibleRect, orientation, direction);
      // At least one cell is held back so a row or column stays in view after a block scroll.
      // Width 640 with a unit of 6 gives 640-38=602.
      if (amount < cellSize)
      {
        amount += cellSize;
      }
      return visibleRect.width - amount;
    }
    else
    {
      amount = getScrollableUnitIncrement(visibleRect, orientation, direction);
      if (amount < cellSize)
      {
        amount += cellSize;
      }
      return visibleRect.height - amount;
    }
  }
  
 /**
   * Determines whether the panel width follows the viewport width.
   * @return Always false
   */
  public boolean getScrollableTracksViewportWidth()
  {
    // Returning false keeps the panel at full map size so the viewport scrolls over it.
    return false;
  }
  
 /**
   * Determines whether the panel height follows the viewport height.
   * @return Always false
   */
  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }
}
