/*
 * Draws a tiled game map and animates what happens on it. It listens to the Game as an Observer.
 * Some notifications are queued in the buffered action vectors and only played when a SyncEvent
 * arrives; heal, no-AP and message notifications are shown at once. Each animation changes sprite
 * or panel fields, marks padded dirty regions with RepaintManager and calls paintDirtyRegions
 * itself, sleeping between frames, so the calling thread is blocked until it ends. paintComponent
 * reads the same fields (doorFrame, weaponEffect and weaponFrame, movingObjects, screenIcon,
 * messageImage) and draws in layers, from floors at the bottom up to lighting and the message text
 * on top.
 */
package TheGame;

import java.applet.AudioClip;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.RepaintManager;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The panel is its own Scrollable client, sized to the whole map, and it registers itself as an
 * observer of the game in its constructor.
 */
public class GameMapPanel
   extends JPanel 
   implements Scrollable, Observer
{

   /**
    * Number of overlay colours in lights; the values map.getLight returns are used as indexes into
    * that array, so they must lie between 0 and 31.
    */
   public static final int LIGHT_LEVELS = 32;
   /**
    * Static, so the value is shared by every panel; the constructor reads it to decide whether to
    * load the clips at all.
    */
   public static boolean playSounds = true;
   private boolean drawShootingHints = false;
   /**
    * When set, monsters and stains are drawn even if no player can see their cells.
    */
   private boolean alwaysShowMonsters = false;
   private boolean drawPlayerHint = true;
   /**
    * Pixel rectangle filled in red during painting; every update call resets it to null.
    */
   private Rectangle highlightArea = null;
   /**
    * Multiplier for the frame delays of a shot; setSlowify sets it to 30 and animateShootAction
    * puts it back to 1 when it ends, so the slow mode lasts for one shot only.
    */
   private int slowifyRate = 1;
   private Game game;
   private Map map;
   private Dimension viewportSize;
   /**
    * Side of one map cell in pixels; every conversion between cell and pixel coordinates in this
    * class multiplies or divides by it.
    */
   private int cellSize;
   /**
    * Tile images cut from the map's tile sets; a floor or wall number stored in a MapCell is an
    * index into these vectors.
    */
   private Vector floorCells, wallCells;
   /**
    * Indexed first by door orientation (0 to 3) and then by animation frame, from closedDoorIndex
    * up to openDoorIndex.
    */
   private Image [][] doorCells;
   /**
    * Four icons, in the order of the HealAction statuses HEAL, FULL_HEALTH, ERROR and FUMBLE.
    */
   private Image[] healthIcons;
   private Image noAPIcon;
   /**
    * Icon that floats over the map during heal and no-AP animations; null means none is drawn.
    */
   private Image screenIcon = null;
   private Point screenIconLocation = new Point(0,0);
   private Vector objectCells;
   private Color[] lights;
   private Color highlightColor = Color.green;
   private Color hasViewColor = Color.yellow;
   private Color noViewColor = Color.red;
   /**
    * Character sprites are keyed by Character, weapon sprites by the weapon's class name, and
    * movingObjects maps a MapObject to its current pixel offset while a push animation runs.
    */
   private HashMap characterSprites, weaponSprites, movingObjects;
   private Vector stainSprites;
   /**
    * Filled by update and drained by the matching animateBuffered method when a SyncEvent asks for
    * it.
    */
   private Vector bufferedMoveActions, 
                  bufferedAttackActions,
                  bufferedDoorActions,
                  bufferedPushActions;
   /**
    * Set only by setupNewTurn, which puts it back to 0.
    */
   private int frame = 0;
   /**
    * openDoorIndex is the last door frame and closedDoorIndex the first; a closing door plays the
    * frames from open back down to closed.
    */
   private int openDoorIndex = 0, closedDoorIndex = 0;
   /**
    * A value of -1 means no door animation is running; otherwise it is the frame drawn for doors
    * in bufferedDoorActions.
    */
   private int doorFrame = -1;
   private AudioClip doorClip, boom, miss;
   /**
    * Target reticle position in cell coordinates; x or y equal to -1 hides it.
    */
   private Point targetReticleLocation = new Point(-1,-1);
   private Image targetReticle;
   /**
    * Pixel offset added to both reticle coordinates when it is drawn.
    */
   private int reticleOffset = 0;
   private ProgressMonitor monitor;
   /**
    * weaponEffect and weaponFrame are set only while animateShootAction runs; paintComponent draws
    * the effect only when both are set.
    */
   private WeaponSprite weaponEffect = null;
   private int weaponFrame = -1;
   /**
    * Message text rendered once by createString; it is drawn at the bottom left of the visible
    * area.
    */
   private BufferedImage messageImage = null;

   /**
    * Time of the last message or no-AP icon; it throttles no-AP animations and keeps a fresh
    * message from being cleared by scrolling.
    */
   private long lastMessageTime = 0;
 
   /**
    * History of message texts, with the newest last.
    */
   private Vector previousMessages;

   /**
    * One-based position counted back from the newest message; 1 is the newest, and 0 means a new
    * message has just arrived.
    */
   private int currentMessageIndex = 0;

   /**
    * width and height give the size of messageImage; y is reused as the slide-in offset in pixels.
    */
   private Rectangle messageImageBounds = new Rectangle(0,0,0,0);

   /**
    * Loads every sprite and tile image the panel needs and updates the progress monitor while
    * doing so.
    */
   public GameMapPanel(Game game, int cellSize, int visibleHorizontal, int visibleVertical)
   {
      this.map = game.getMap();
      this.game = game;
      this.game.addObserver(this);
      this.cellSize = cellSize;
      // Starts with 10 fixed steps: 2 each for floors, walls, doors and objects, and 2 for sounds.
      // The next call adds one step per character.
      monitor = new ProgressMonitor(this, "Loading...", "Loading sprites", 0, 10);
      int progress = 0;
      // Preferred viewport size in pixels, for example 20 by 15 visible cells at 32 pixels gives
      // 640 by 480.
      viewportSize = new Dimension(visibleHorizontal*cellSize, visibleVertical*cellSize);
      // Minimum, preferred and maximum size are all set to the full map size, so a scroll pane
      // shows a part of it and never stretches it.
      Dimension mySize = new Dimension(map.getHorizontalSize()*cellSize, map.getVerticalSize()*cellSize);
      setMinimumSize(mySize);
      setPreferredSize(mySize);
      setMaximumSize(mySize);
      floorCells = new Vector();
      wallCells = new Vector();
      objectCells = new Vector();
      bufferedMoveActions = new Vector();
      bufferedAttackActions = new Vector();
      bufferedDoorActions = new Vector();
      bufferedPushActions = new Vector();
      // Capacity of three times the monster count; player sprites and monsters born later are
      // added to the same map.
      characterSprites = new HashMap(game.getMonsters().size() * 3, (float).75);
      weaponSprites = new HashMap();
      movingObjects = new HashMap();
      previousMessages = new Vector();
      ResourceManager.setObserver(this);

      // Worked example with 2 marines and 5 monsters: the maximum becomes 17, the loops bring
      // progress to 7, and the four map loads plus sounds add 10 more.
      monitor.setMaximum(monitor.getMaximum() + game.getPlayerCharacters().size() + game.getMonsters().size());

      for (int i = 0; i < game.getPlayerCharacters().size(); i++)
      {
         Character character = game.getPlayerCharacter(i);
         addSpriteForCharacter(character);
         // Every player character is cast to Marine to get its weapon, so a player character of
         // any other class fails here with a ClassCastException.
         addSpriteForWeapon( ((Marine)character).getWeapon() );
         monitor.setProgress(++progress);
      }

      for (int i = 0; i < game.getMonsters().size(); i++)
      {
         Character character = game.getMonster(i);
         addSpriteForCharacter(character);
         monitor.setProgress(++progress);
      }
      targetReticle = ResourceManager.loadImage("TargetReticle.png");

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
      loadIcons();

      // set up the lighting scheme
      lights = new Color[LIGHT_LEVELS];
      for (int i = 0; i < LIGHT_LEVELS; i++)
         lights[i] = new Color(1,1,1, i*(255/(LIGHT_LEVELS)));

      // load the sounds
      monitor.setNote("Loading sounds... ");
      // When sounds are off, the three clips are never loaded and stay null.
      if (playSounds)
      {
         doorClip =  ResourceManager.loadAudioClip("door.wav");
         boom = ResourceManager.loadAudioClip("Tsup.wav");
         miss = ResourceManager.loadAudioClip("miss.wav");
         System.out.println("Intialized sound effects");
      }
      monitor.setProgress(progress+=2);
      monitor.close();
   }



   /**
    * Redraws only the cells that touch the clip rectangle. Layers from the bottom: floors, stains,
    * highlight, map objects, objectives, monsters, players, walls and doors, reticle, weapon
    * effect, lighting, floating icon and message.
    */
   protected void paintComponent(Graphics g)
   {
      // Visibility outlines are drawn only while the player is taking a turn, even when the option
      // is on.
      boolean doDrawShootingHints = drawShootingHints && game.getState() == game.PLAYER_MOVE;

      Rectangle newRect = g.getClipBounds();
      // getCell clamps to the map, so a clip that reaches past the map edge still gives valid cell
      // ranges.
      Point min = getCell(new Point(newRect.x, newRect.y));
      int minX = min.x;
      int minY = min.y;
      Point max = getCell(new Point(newRect.x+newRect.width, newRect.y+newRect.height));
      int maxX = max.x;
      int maxY = max.y;
      if (maxX == map.getHorizontalSize()) maxX--;
      if (maxY == map.getVerticalSize()) maxY--;

      for (int i = minX; i <= maxX; i++)
         for (int j = minY; j <= maxY; j++)
         {
            // Each cell is painted black first, so cells with no floor, or with transparent parts
            // in their floor images, show black.
            g.setColor(java.awt.Color.black);
            g.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
            MapCell cell = map.getCell(i,j);
            if (cell != null)
            {
               // draw the floors
               for (int f = 0; f < cell.getFloorSize(); f++)
               {
                  int floor = cell.getFloor(f);
                  // A negative number marks an empty floor layer, and it is skipped.
                  if (floor >= 0)
                     g.drawImage((Image)floorCells.elementAt(floor), i * cellSize, j * cellSize, 
                                cellSize, cellSize, this);
               }
               
            }            
         }

      // draw the blood, etc.
      for (int i = 0; i < stainSprites.size(); i++)
      {
         Sprite stain = (Sprite)stainSprites.elementAt(i);
         // With alwaysShowMonsters on, every stain is drawn whether or not it lies inside the
         // clip.
         if (
            (newRect.intersects(stain.getBounds()) && stain.isVisible())
            || alwaysShowMonsters)
         {
            Image stainImage = stain.getSprite();
            if (stainImage != null)
               g.drawImage(stainImage, stain.getBounds().x, stain.getBounds().y, this);
         }
      }
      
      if (highlightArea != null)
      {
         g.setColor(Color.red);
         g.fillRect(highlightArea.x,highlightArea.y,highlightArea.width,highlightArea.height);
      }

      // draw the objects
      for (int i = 0; i < map.getNumberOfObjects(); i++)
      {
         MapObject mapObject = map.getObject(i);
         MapObjectCell[] cells = mapObject.getCells();
         if (cells != null)
            for (int j = 0; j < cells.length; j++)
            {
               int x = cells[j].getX();
               int y = cells[j].getY();
               if (x >= minX && x <= maxX && y >= minY && y <= maxY)
               {
                  int xLocation = x * cellSize;
                  int yLocation = y * cellSize;
                  // While a push animation runs, the object is drawn at its map cell plus this
                  // pixel offset, so it seems to slide.
                  if (movingObjects.containsKey(mapObject))
                  {
                     Point offset = (Point)movingObjects.get(mapObject);
                     xLocation += offset.x;
                     yLocation += offset.y;
                  }
                  int objIndex = cells[j].getType();
                  if (!cells[j].isDestroyed())
                     g.drawImage((Image)objectCells.elementAt(objIndex), 
                                 xLocation, 
                                 yLocation, 
                                 cellSize, cellSize, this);
               }
            }
      }

      // draw the objectives
      for (int i = minX; i <= maxX; i++)
         for (int j = minY; j <= maxY; j++)
         {
            // Objectives are walked from last to first, so for a shared cell a lower index is
            // painted later and ends up on top.
            for (int k = game.getNumberOfObjectives()-1; k >= 0; k--)
               if (game.getObjective(k).getNumberOfSprites() > 0 && // nothing to draw if no sprites
                  game.getObjective(k).isLocatedIn(i,j))
               {
                  Sprite objective = game.getObjective(k).getSprite(i,j);            
                  // Destructible objectives get a yellow outline if the active character can see
                  // the cell, and a red one if not.
                  if (doDrawShootingHints && game.getObjective(k).isDestructible())
                  {
                     if (game.isCellVisibleToCharacter(game.getActiveCharacter(), new Point(i,j)))
                        g.setColor(hasViewColor);
                     else
                        g.setColor(noViewColor);
                     // Two nested rectangles make a 2-pixel frame inside the cell, at the edge of
                     // its bounds.
                     g.drawRect(i * cellSize,     j * cellSize, cellSize-1, cellSize-1);
                     g.drawRect(i * cellSize + 1, j * cellSize + 1, cellSize-3, cellSize-3);
                  }
                  if (objective != null)
                  {
                     Image objectiveSprite = objective.getSprite();
                     if (objectiveSprite != null)
                        g.drawImage(objectiveSprite,
                                    i * cellSize + objective.getXOffset(),
                                    j * cellSize + objective.getYOffset(),
                                    this);
                     else
                        System.err.println("Null sprite drawing " + game.getObjective(k).getClassName());
                  }
               }
         }

      // draw the monsters
      for (int i = 0; i < game.getMonsters().size(); i++)
      {
         CharacterSprite sprite = (CharacterSprite)characterSprites.get(game.getMonster(i));
         // Monsters are drawn with the action stored in their sprite, which the animations update.
         GameAction action = sprite.getAction();
         if (newRect.intersects(sprite.getBounds())
            &&
               (sprite.isVisible() || alwaysShowMonsters) )
         {
            if (doDrawShootingHints)
            {
               if (game.isCellVisibleToCharacter(game.getActiveCharacter(), game.getMonster(i).getLocation()))
                  g.setColor(hasViewColor);
               else
                  g.setColor(noViewColor);    
               g.drawRect(sprite.getVisualBounds().x,     sprite.getVisualBounds().y, 
                              sprite.getVisualBounds().width-1, sprite.getVisualBounds().height-1);
               g.drawRect(sprite.getVisualBounds().x + 1, sprite.getVisualBounds().y + 1, 
                              sprite.getVisualBounds().width-3, sprite.getVisualBounds().height-3);
            }
            Image image = sprite.getSprite(action);
            if (image != null)
               g.drawImage(image, sprite.getLocation().x, sprite.getLocation().y, this);
         }
      }

      // draw the player(s)
      for (int i = 0; i < game.getPlayerCharacters().size(); i++)
      {
         CharacterSprite sprite = (CharacterSprite)characterSprites.get(game.getPlayerCharacter(i));
         // Players are drawn with the character's own last action. Their highlight frame is drawn
         // even when they are dead, but the sprite is not.
         GameAction action = sprite.getCharacter().getLastAction();
         if (newRect.intersects(sprite.getBounds()))
         {
            if (game.isActiveCharacter(i) && drawPlayerHint)
            {
               g.setColor(highlightColor);
               g.drawRect(sprite.getVisualBounds().x,     sprite.getVisualBounds().y, 
                              sprite.getVisualBounds().width-1, sprite.getVisualBounds().height-1);
               g.drawRect(sprite.getVisualBounds().x + 1, sprite.getVisualBounds().y + 1, 
                              sprite.getVisualBounds().width-3, sprite.getVisualBounds().height-3);
            }
            if (sprite.getCharacter().isAlive())
               g.drawImage(sprite.getSprite(action), sprite.getLocation().x, sprite.getLocation().y, this);
         }
      }

      // draw the walls
      for (int i = minX; i <= maxX; i++)
         for (int j = minY; j <= maxY; j++)
         {
            MapCell cell = map.getCell(i,j);
            if (cell != null)
            {
               int wall = cell.getWall();
               // A value of -1 means no wall, and anything below -1 marks a door cell, which
               // drawDoor handles.
               if (wall >= 0)
                  g.drawImage((Image)wallCells.elementAt(wall), i * cellSize, j * cellSize, 
                                cellSize, cellSize, this);
               else
                  if (wall < -1)
                     drawDoor(g,i,j);
            }
         }

      // draw the target reticle
      if (targetReticleLocation.x > -1 && targetReticleLocation.y > -1)      
         g.drawImage(targetReticle, 
                     targetReticleLocation.x * cellSize + reticleOffset, 
                     targetReticleLocation.y * cellSize + reticleOffset,
                     this);

      if (weaponEffect != null && weaponFrame > -1)
         weaponEffect.drawFrame(g, this, weaponFrame);

      // draw the lighting
      for (int i = minX; i <= maxX; i++)
         for (int j = minY; j <= maxY; j++)
         {
            g.setColor(lights[map.getLight(i,j)]);
            g.fillRect(i * cellSize, j * cellSize, cellSize, cellSize);
         }

      if (screenIcon != null)
         g.drawImage(screenIcon, screenIconLocation.x, screenIconLocation.y, this);

      // The image's top is placed messageImageBounds.y pixels above the bottom of the view; at 0
      // it lies just below the edge, and as the value grows during the slide it rises into view.
      if (messageImage != null)
      {
         Rectangle rect = getVisibleRect();
         g.drawImage(messageImage, rect.x+10, rect.y + rect.height - messageImageBounds.y, this);
      }
   }


   /**
    * Draws the door at cell (x, y) with the image for its orientation and its current animation
    * frame.
    */
   private void drawDoor(Graphics g, int x, int y)
   {
      Door theDoor = map.getDoor(x,y);
      int doorAnimationFrame = closedDoorIndex;
      if (theDoor != null) 
      {
         // Door directions 4, 0, 2 and 6 select orientation rows 0, 1, 2 and 3; any other
         // direction keeps row 0.
         int dir = theDoor.getDirection();
         int dIndex = 0;
         if (dir == 0) dIndex = 1;
         if (dir == 4) dIndex = 0;
         if (dir == 2) dIndex = 2;
         if (dir == 6) dIndex = 3;
         // check for door open/close animation
         if (theDoor.isOpen())
            doorAnimationFrame = openDoorIndex;
         else
            doorAnimationFrame = closedDoorIndex;
         // While doors animate, a door whose cell matches either end of a buffered action uses the
         // running frame. An opening door uses it as is. A closing door counts down: with
         // openDoorIndex 3 and doorFrame 1, it shows frame 2.
         if (doorFrame > -1)
            for (int i = 0; i < bufferedDoorActions.size(); i++)
            {
               Point door1 = ((DoorAction)bufferedDoorActions.elementAt(i)).getDoor1();
               Point door2 = ((DoorAction)bufferedDoorActions.elementAt(i)).getDoor2();
               if ((door1.x == x && door1.y == y) 
                  ||
                   (door2.x == x && door2.y == y))
                  if (((DoorAction)bufferedDoorActions.elementAt(i)).isOpening())
                     doorAnimationFrame = doorFrame;
                  else
                     doorAnimationFrame = openDoorIndex - doorFrame;
            }
         // If getDoor returns null nothing is drawn here, and the black cell or floor stays
         // visible.
         g.drawImage(doorCells[dIndex][doorAnimationFrame], x * cellSize, y * cellSize, cellSize, cellSize, this);
      }
   }


   /**
    * Animates one action at once. A MoveAction plays every buffered move instead of the one passed
    * in. A DeadAction only marks its region dirty for the next paint. The method always returns
    * true.
    */
   public boolean animateGameAction(GameAction action)
   {
      if (action instanceof MoveAction)
         animateBufferedMoveActions();
      else
         if (action instanceof MeleeAction)
            animateMeleeAction((MeleeAction)action);
         else           
            if (action instanceof ShootAction)
               animateShootAction((ShootAction)action);
            else
               if (action instanceof UseAction)
                  animateUseAction((UseAction)action);
               else
                  if (action instanceof DeadAction)
                  {
                     // The dirty region is padded by one cell on each side, so the old position of
                     // the sprite is erased too.
                     CharacterSprite sprite = getSpriteFor(action.getActor());
                     if (getVisibleRect().intersects(sprite.getBounds()))
                        RepaintManager.currentManager(this).addDirtyRegion(
                           this, 
                           sprite.getLocation().x - cellSize, 
                           sprite.getLocation().y - cellSize, 
                           sprite.getBounds().width + (cellSize*2),
                           sprite.getBounds().height + (cellSize*2) );                     
                  }
      return true;
   }
   
   /**
    * Plays all buffered moves together in the same frames and then empties the buffer. The frame
    * count is the larger of 10 and the longest walk cycle.
    */
   public boolean animateBufferedMoveActions()
   {
      long startTime = System.currentTimeMillis();

      long elapsedTime = 0;
      boolean needsPainting = false;
      int maxFrame = 10;
      int theFrame = 0;
      // first, set the frames/actions/visibility 
      for (int i = 0; i < bufferedMoveActions.size(); i++)
      {
         MoveAction action = (MoveAction)bufferedMoveActions.elementAt(i);
         CharacterSprite sprite = (CharacterSprite)characterSprites.get(action.getActor());
         sprite.setAction(action);
         maxFrame = Math.max(maxFrame, sprite.getNumberOfWalkFrames());
         
         // A mover is shown if a player can see its start or end cell; dead actors are always
         // hidden.
         sprite.setVisible(game.isCellVisibleToPlayer(action.getStartPoint()) 
                              || 
                           game.isCellVisibleToPlayer(action.getEndPoint())
                              || 
                           alwaysShowMonsters);
         if (!action.getActor().isAlive())
            sprite.setVisible(false);
         // Hidden movers jump to their end cell at once, so they get no frames and are not drawn.
         if (!sprite.isVisible())
         {
            sprite.setLocation(action.getEndPoint().x * cellSize, 
                               action.getEndPoint().y * cellSize);
            sprite.setDirection(action.getActor().getDirection());
         }
      }

      for (int f = 0; f < maxFrame; f++)
      {
         for (int i = 0; i < bufferedMoveActions.size(); i++)
         {
            elapsedTime = System.currentTimeMillis();
            MoveAction action = (MoveAction)bufferedMoveActions.elementAt(i);
            Character character = action.getActor();
            CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
            if (sprite.isVisible())
            {
               // Walk cycle frame in proportion to progress: with 8 walk frames and maxFrame 10,
               // step f=5 shows frame 4.
               theFrame = (int) (sprite.getNumberOfWalkFrames() * ((double)f / (double)maxFrame));
               
               int oldX = action.getStartPoint().x;
               int oldY = action.getStartPoint().y;
               int newX = action.getEndPoint().x;
               int newY = action.getEndPoint().y;
               
               // Eased with a sine curve: progress is sin(pi/2 * f/maxFrame). At f=5 of 10 that is
               // 0.707, so a 32-pixel move has covered 22 pixels. f stops at maxFrame-1, so the
               // sprite ends at about 0.988 of the distance; setupNewTurn later moves each sprite
               // exactly onto its cell.
               int x = oldX * cellSize +
                       (int) (Math.sin((Math.PI/2) * f / maxFrame) * (newX*cellSize - oldX*cellSize));
               int y = oldY * cellSize +
                       (int) (Math.sin((Math.PI/2) * f / maxFrame) * (newY*cellSize - oldY*cellSize));
               
               sprite.setLocation(x, y);
               sprite.setFrame(theFrame);
               sprite.setDirection(character.getDirection());
                      
               if (getVisibleRect().intersects(sprite.getBounds()))
               {
                  needsPainting = true;
                  RepaintManager.currentManager(this).addDirtyRegion(
                               this, 
                               sprite.getLocation().x - cellSize, 
                               sprite.getLocation().y - cellSize, 
                               sprite.getBounds().width + (cellSize*2),
                               sprite.getBounds().height + (cellSize*2) );
               }
            }
         } // foreach sprite in bufferedMoveActions 

         if (needsPainting) // only paint if we have something to paint
         {
            RepaintManager.currentManager(this).paintDirtyRegions();
            try {
               elapsedTime = System.currentTimeMillis() - elapsedTime;
               // Each frame aims at about 12 ms; if the work already took longer, there is no
               // sleep.
               int pauseTime = 12 - (int)elapsedTime;
               if (pauseTime >= 0) Thread.sleep(pauseTime);
            } catch (InterruptedException ie) {};
         }
         
      } // forEach frame

      bufferedMoveActions.clear();

      long endTime = System.currentTimeMillis();
      System.out.println("Animation took " + (int)(endTime - startTime) + " ms");
      return true;
   }

   /**
    * Plays a lunge toward the defender and back; if the defender parries, it plays a lunge back.
    * Returns false without animating when a player cannot see the attacker's cell, unless
    * alwaysShowMonsters is set.
    */
   public boolean animateMeleeAction(MeleeAction action)
   {
      Character attacker = action.getAttacker();
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(attacker);
      sprite.setAction(action);
      Character defender = action.getDefender();
      CharacterSprite defenderSprite = (CharacterSprite)characterSprites.get(defender);
      int oldX = attacker.getLocation().x;
      int oldY = attacker.getLocation().y;
      int newX = defender.getLocation().x;
      int newY = defender.getLocation().y;
      int maxFrame = 0;
      int theFrame = 0;

      if (!game.isCellVisibleToPlayer(attacker.getLocation()) && !alwaysShowMonsters)
      {
         sprite.setVisible(false);
         return false;
      }
      else
         sprite.setVisible(true);

      // An attacker outside the view is scrolled to first, with a short pause so the new view is
      // painted before the lunge.
      if (!getVisibleRect().intersects(sprite.getBounds()))
      {
         centerOnCharacter(attacker);
         try { Thread.sleep(100); } catch (InterruptedException ie) {}
      }
      int direction = Map.getDirection(attacker.getLocation(), defender.getLocation(), attacker.getDirection());

      // When the defender parries, the loop runs for the longer of the two attack cycles, so both
      // can finish.
      if (action.getTargetDefends())
         maxFrame = Math.max(sprite.getNumberOfMeleeAttackFrames(), defenderSprite.getNumberOfMeleeAttackFrames());
      else
         maxFrame = sprite.getNumberOfMeleeAttackFrames();

      for (int i = 0; i < maxFrame; i++)
      {
         theFrame = (int) (sprite.getNumberOfMeleeAttackFrames() * ((double)i / maxFrame));

         // The factor 0.5*sin(pi*i/(maxFrame-1)) goes from 0 up to 0.5 and back to 0. The attacker
         // moves at most halfway toward the defender and the last frame puts it back at its start.
         // With maxFrame 5, step i=2 gives an offset of half a cell, 16 pixels for 32-pixel cells.
         int x = oldX * cellSize +
                 (int) (0.5 * Math.sin(Math.PI * i / (maxFrame -1)) * (newX*cellSize - oldX*cellSize));
         int y = oldY * cellSize +
                 (int) (0.5 * Math.sin(Math.PI * i / (maxFrame -1)) * (newY*cellSize - oldY*cellSize));

         sprite.setLocation(x, y);
         sprite.setDirection(direction);
         sprite.setFrame(theFrame);
         
         if (action.getTargetDefends())
         {
            theFrame = (int) (defenderSprite.getNumberOfMeleeAttackFrames() * ((double)i / maxFrame));
            
            int tx = newX * cellSize +
                    (int) (0.5 * Math.sin(Math.PI * i / (maxFrame -1)) * (oldX*cellSize - newX*cellSize));
            int ty = newY * cellSize +
                    (int) (0.5 * Math.sin(Math.PI * i / (maxFrame -1)) * (oldY*cellSize - newY*cellSize));

            defenderSprite.setLocation(tx, ty);
            // With eight directions, adding 4 turns the defender to face the attacker.
            defenderSprite.setDirection( (direction + 4) % 8);
            defenderSprite.setFrame(theFrame);
         }

         RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  sprite.getLocation().x - cellSize, 
                  sprite.getLocation().y - cellSize, 
                  sprite.getBounds().width + (cellSize*2),
                  sprite.getBounds().height + (cellSize*2) );
         RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  defenderSprite.getLocation().x - cellSize, 
                  defenderSprite.getLocation().y - cellSize, 
                  defenderSprite.getBounds().width + (cellSize*2),
                  defenderSprite.getBounds().height + (cellSize*2) );
         RepaintManager.currentManager(this).paintDirtyRegions();
         // The delay is split over the attacker's frames, so an unparried lunge takes about 250
         // ms.
         try { Thread.sleep(250 / sprite.getNumberOfMeleeAttackFrames()); } catch (InterruptedException ie) {}
      }

      return true;
   }

   /**
    * Shows the status icon for a heal over the character. It rises and falls over ten 50 ms steps,
    * then is removed.
    */
   public void animateHealAction(HealAction action)
   {
      Character character = action.getActor();
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
      sprite.setAction(action);
      int status = action.getStatus();
      if (status == HealAction.HEAL)
         screenIcon = healthIcons[0];
      if (status == HealAction.FULL_HEALTH)
         screenIcon = healthIcons[1];
      if (status == HealAction.ERROR)
         screenIcon = healthIcons[2];
      if (status == HealAction.FUMBLE)
         screenIcon = healthIcons[3];

      int oldX = character.getLocation().x;
      int oldY = character.getLocation().y;

      for (int i = 0; i < 10; i++)
      {
         int x = oldX * cellSize;
         // The offset reaches -12 pixels at step 5, so the icon rises by at most 12 pixels
         // whatever the cell size.
         int y = oldY * cellSize +
                 (int) (0.5 * Math.sin(Math.PI * i / (10.0)) * -24.0);
         screenIconLocation = new Point(x,y);

         RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  sprite.getLocation().x - cellSize, 
                  sprite.getLocation().y - cellSize, 
                  sprite.getBounds().width + (cellSize*2),
                  sprite.getBounds().height + (cellSize*2) );
         RepaintManager.currentManager(this).paintDirtyRegions();
         try { Thread.sleep(50); } catch (InterruptedException ie) {}
      }
      screenIconLocation = new Point(0,0);
      screenIcon = null;
   }

   /**
    * Shows the no-AP icon over the character with the same rise and fall as a heal, but with a
    * height of up to half a cell.
    */
   public void animateNoAPAction(NoAPAction action)
   {
      Character character = action.getActor();
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
      // show the character standing still
      sprite.setAction(new MoveAction(character, 
                                      character.getLocation(), 
                                      character.getLocation()));
      screenIcon = noAPIcon;

      int oldX = character.getLocation().x;
      int oldY = character.getLocation().y;
      Rectangle rect = getVisibleRect();
      // If the character's cell is outside the view, the icon is placed at the cell in the middle
      // of the view so the player still sees it.
      if (!rect.contains(oldX*cellSize, oldY*cellSize))
      {
         oldX = (rect.x + rect.width/2) / cellSize;
         oldY = (rect.y + rect.height/2) / cellSize;
      }

      for (int i = 0; i < 10; i++)
      {
         int x = oldX * cellSize ;
         int y = oldY * cellSize +
                 (int) (0.5 * Math.sin(Math.PI * i / (10.0)) * -(cellSize));
         screenIconLocation = new Point(x,y);

         RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  oldX * cellSize - cellSize, 
                  oldY * cellSize - cellSize, 
                  oldX * cellSize + (cellSize*3),
                  oldY * cellSize + (cellSize*3) );
         RepaintManager.currentManager(this).paintDirtyRegions();
         try { Thread.sleep(50); } catch (InterruptedException ie) {}
      }
      // The icon is removed and its area painted once more, so no copy of it stays on screen.
      screenIconLocation = new Point(0,0);
      screenIcon = null;
      RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               oldX * cellSize - cellSize, 
               oldY * cellSize - cellSize, 
               oldX * cellSize + (cellSize*3),
               oldY * cellSize + (cellSize*3) );
      RepaintManager.currentManager(this).paintDirtyRegions();
   }


   /**
    * Slides pushed objects to their new cells over 10 frames of 50 ms. Afterwards the buffer and
    * the offsets are cleared, so the objects are drawn at their real cells. Does nothing when no
    * push is buffered.
    */
   public void animateBufferedPushActions()
   {
      int x = 0, y = 0;
      int maxFrame = 10;
      if (bufferedPushActions.size() > 0)
      {
         for (int f = 0; f < maxFrame; f++)
         {
            for (int o = 0; o < bufferedPushActions.size(); o++)
            {
               PushObjectAction pushAction = (PushObjectAction)bufferedPushActions.elementAt(o);
               MapObject mapObject = pushAction.getObject();
               int oldX = pushAction.getStartPoint().x;
               int oldY = pushAction.getStartPoint().y;
               int newX = pushAction.getEndPoint().x;
               int newY = pushAction.getEndPoint().y;
               System.out.println("Pushing from " + oldX + ", " + oldY + " to " + newX + ", " + newY);
               System.out.println(oldX*cellSize + ", " + oldY*cellSize + " to "
                     + newX*cellSize + ", " + newY*cellSize );
               // The object's map cells already hold the end point, so the offset starts at minus
               // the move and shrinks toward 0. For a push one cell right with 32-pixel cells, f=0
               // gives -32 and f=5 gives 22-32=-10.
               if (!pushAction.isBounce())
               {
                  x = (int) (Math.sin((Math.PI/2) * f / maxFrame) * (newX*cellSize - oldX*cellSize));
                  y = (int) (Math.sin((Math.PI/2) * f / maxFrame) * (newY*cellSize - oldY*cellSize));
                  x += (newX-oldX) * -cellSize;
                  y += (newY-oldY) * -cellSize;
               }
               else
               {
                  // In a bounce the object moves at most half a cell toward the blocked end and
                  // back, and the pushing character's sprite moves one and a half times that
                  // offset.
                  x = (int) (0.5 * Math.sin(Math.PI * f / (maxFrame -1)) * (newX*cellSize - oldX*cellSize));
                  y = (int) (0.5 * Math.sin(Math.PI * f / (maxFrame -1)) * (newY*cellSize - oldY*cellSize));
               
                  if (pushAction.getActor() != null)
                  {
                     Character character = pushAction.getActor();
                     CharacterSprite sprite = (CharacterSprite)characterSprites.get(pushAction.getActor());
                     sprite.setDirection(
                        Map.getDirection(
                           pushAction.getStartPoint(), 
                           pushAction.getEndPoint(),
                           character.getDirection())
                        );
                     Point location = character.getLocation();
                     sprite.setLocation( (int)(location.x * cellSize + x*1.5), (int)(location.y * cellSize + y*1.5));
                  }
               }
               
               // recalculate the box formed by the object
               int minX = 0, minY = 0;
               System.out.println("Object from: " + mapObject.getTopLeft().x + ", " 
                        + mapObject.getTopLeft().y + " to " + mapObject.getBottomRight().x
                        + ", " + mapObject.getBottomRight().y); 
               minX = mapObject.getTopLeft().x * cellSize; 
               minY = mapObject.getTopLeft().y * cellSize; 
               int width = cellSize * mapObject.getWidth();
               int height = cellSize * mapObject.getHeight();
               minX -= cellSize;
               minY -= cellSize;
               width += cellSize*2;
               height += cellSize*2;

               int direction = Map.getDirection(pushAction.getStartPoint(),
                         pushAction.getEndPoint(), 0);
               if (pushAction.isBounce())
               {
                  if (direction == 0 || direction == 1 || direction == 7)
                     height += cellSize;
               }
               else
               {
                  if (direction == 6 || direction == 7 || direction == 5)
                     minX += cellSize;
                  if (direction == 2 || direction == 1 || direction == 3)
                     minX -= cellSize;

               }
               System.out.println(minX + ", " + minY + ",  " + width + " x " + height);
               RepaintManager.currentManager(this).addDirtyRegion(
                            this, minX, minY, width, height);
               
            // draw it at the offset
               movingObjects.put(mapObject, new Point(x,y));
            }

            RepaintManager.currentManager(this).paintDirtyRegions();
            try
            {
               Thread.sleep(50);
            } catch (InterruptedException ie) {}

         }
         bufferedPushActions.clear();
         movingObjects.clear();
      }
   }


   /**
    * Plays buffered attacks in the order they arrived. Shots and melee animate, corpses replace
    * their sprites with stains, and wounds switch the sprite's pose. One final paint flushes the
    * corpse and wound regions.
    */
   public boolean animateBufferedAttackActions()
   {
      for (int i = 0; i < bufferedAttackActions.size(); i++)
      {
         GameAction action = (GameAction)bufferedAttackActions.elementAt(i);
         if (action instanceof MeleeAction)
            animateMeleeAction((MeleeAction)action);

         if (action instanceof ShootAction)
            animateShootAction((ShootAction)action);      
         
         if (action instanceof NewCorpseAction)
         {
            CharacterSprite sprite = (CharacterSprite)characterSprites.get(action.getActor());
            // The dead sprite is hidden, and from then on addCorpse draws its image as a stain.
            if (!action.getActor().isAlive())
               sprite.setVisible(false);
            addCorpse(((NewCorpseAction)action).getActor());
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               sprite.getLocation().x - cellSize, 
               sprite.getLocation().y - cellSize, 
               sprite.getBounds().width + (cellSize*2),
                  sprite.getBounds().height + (cellSize*2) );
         }
         
         if (action instanceof WoundAction)
         {
            CharacterSprite sprite = (CharacterSprite)characterSprites.get(action.getActor());
            sprite.setAction(action);
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               sprite.getLocation().x - cellSize, 
               sprite.getLocation().y - cellSize, 
               sprite.getBounds().width + (cellSize*2),
                  sprite.getBounds().height + (cellSize*2) );
         }
      }
      bufferedAttackActions.clear();
      RepaintManager.currentManager(this).paintDirtyRegions();
      return true;
   }

  /**
   * Plays the shooter's ranged attack frames, then the weapon's effect from the shooter's cell to
   * the target. The method blocks until both are done.
   */
  public boolean animateShootAction(ShootAction action)
   {
      // Flushes any pending dirty regions first, so earlier changes appear before the shot starts.
      RepaintManager.currentManager(this).paintDirtyRegions();
      Character character = action.getActor();
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
      sprite.setAction(action);

      // During the monsters' move, a shot by a character hostile to the first player character is
      // skipped if a player can see neither the shooter's cell nor the target cell. The method
      // then returns false, but the sprite keeps the action already set.
      if (game.getState() == Game.MONSTER_MOVE)
      {
         if (character.isHostile(game.getPlayerCharacter(0)) 
         &&  !game.isCellVisibleToPlayer(character.getLocation()) 
         &&  !game.isCellVisibleToPlayer(action.getEndPoint()))
         return false;

         if (!getVisibleRect().intersects(sprite.getBounds()))
         {
            centerOnCharacter(character);
            try { Thread.sleep(100); } catch (InterruptedException ie) {}
         }
      }

      Weapon weapon = action.getWeapon();

      // Weapon sprites are created when first needed, one per weapon class, and reused after that.
      if (!weaponSprites.containsKey(weapon.getClass().getName()))
         addSpriteForWeapon(weapon);
      
      weaponEffect = (WeaponSprite)weaponSprites.get(weapon.getClass().getName());
      weaponEffect.setWeapon(weapon);

      // The shooter is set exactly on its cell, in case an earlier animation left it with an
      // offset.
      int x = character.getLocation().x * cellSize;
      int y = character.getLocation().y * cellSize;
      sprite.setLocation(x, y);
      sprite.setDirection(character.getDirection());
      if (playSounds)
      {
         AudioClip sound = weaponEffect.getFireSoundEffect();
         if (sound != null) sound.play();
      }
      
      for (int i = 0; i < sprite.getNumberOfRangedAttackFrames(); i++)
      {
         sprite.setFrame(i);
         try
         {
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               sprite.getLocation().x - cellSize, 
               sprite.getLocation().y - cellSize, 
               sprite.getBounds().width + (cellSize*2),
               sprite.getBounds().height + (cellSize*2) );
            Thread.sleep(50 * slowifyRate);
         }
         catch (InterruptedException ie) {}
         RepaintManager.currentManager(this).paintDirtyRegions();
      }

      // show the effect
      weaponFrame = 0;
      // prepareFrame sets up each effect frame; paintComponent then draws it through weaponEffect
      // and weaponFrame.
      while (weaponFrame < weaponEffect.getFrames())
      {
         weaponEffect.prepareFrame(character.getLocation(), action.getEndPoint(), weaponFrame, this);
         try { Thread.sleep(50 * slowifyRate); } catch (InterruptedException ie) {}
         RepaintManager.currentManager(this).paintDirtyRegions();
         weaponFrame++;
      }
      
      if (!action.getHit() && playSounds)
      {
         AudioClip sound = weaponEffect.getMissSoundEffect();
         if (sound != null) sound.play();
      }
      // Clearing these stops paintComponent from drawing the effect. The 3x3 cell area around the
      // target is only marked dirty here and is painted on the next paint.
      weaponEffect = null;
      weaponFrame = -1;
      slowifyRate = 1;
      RepaintManager.currentManager(this).addDirtyRegion(
            this, 
            action.getEndPoint().x * cellSize - cellSize, 
            action.getEndPoint().y * cellSize - cellSize, 
            cellSize*3,
            cellSize*3);
      return true;
   }


   /**
    * Turns the actor into its use pose, sets it exactly on its cell and repaints it at once.
    */
   public boolean animateUseAction(UseAction action)
   {
      Character character = action.getActor();
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
      sprite.setAction(action);
      int x = character.getLocation().x * cellSize;
      int y = character.getLocation().y * cellSize;
      sprite.setLocation(x, y);
      sprite.setDirection(character.getDirection());

      RepaintManager.currentManager(this).addDirtyRegion(
         this, 
         sprite.getLocation().x - cellSize, 
         sprite.getLocation().y - cellSize, 
         sprite.getBounds().width + (cellSize*2),
         sprite.getBounds().height + (cellSize*2) );
      RepaintManager.currentManager(this).paintDirtyRegions();
      return true;
   }
   

   /**
    * Replaces the message with string and slides it up from the bottom of the view in ten 50 ms
    * steps.
    */
   public void animateString(String string)
   {
      // clear the region where the old message is
      Rectangle rect = getVisibleRect();
      // Marks the area of the old message dirty before createString replaces it, so no part of the
      // old text stays on screen.
      RepaintManager.currentManager(this).addDirtyRegion(
         this, rect.x, 
         rect.y + rect.height - (messageImageBounds.y + messageImageBounds.height + 10),
         messageImageBounds.width+10, 
         messageImageBounds.y + messageImageBounds.height + 20);

      createString(string);

      messageImageBounds.y = 0;
      for (int i = 0; i < 10; i++)
      {
      // clear the region where the old message is
         RepaintManager.currentManager(this).addDirtyRegion(
            this, rect.x, 
            rect.y + rect.height - (messageImageBounds.y + messageImageBounds.height + 10),
            messageImageBounds.width+10, 
            messageImageBounds.y + messageImageBounds.height + 20);
         // The offset grows in tenths of the image height, so for a 30-pixel image it goes 0, 3,
         // up to 27. Each step first marks the area at the previous offset dirty.
         messageImageBounds.y = (int)(i/10.0 * messageImageBounds.height);  
         RepaintManager.currentManager(this).paintDirtyRegions();
         try { Thread.sleep(50); } catch (InterruptedException ie) {}
      }
   }

   
   /**
    * Opens or closes every buffered door in the same frames. The door sound plays once and monster
    * visibility is checked first, because doors change what the players can see.
    */
   public void animateBufferedDoorActions()
   {
      if (bufferedDoorActions.size() > 0)
      {
         if (playSounds) doorClip.play();
         checkMonsterVisibility();
         // drawDoor reads doorFrame, so it must run from the closed frame to the open frame, and
         // is set back to -1 afterwards so doors show their resting state.
         for (doorFrame = closedDoorIndex; doorFrame <= openDoorIndex; doorFrame++)
         {
            for (int i = 0; i < bufferedDoorActions.size(); i++)
            {
               Point door = ((DoorAction)bufferedDoorActions.elementAt(i)).getDoor1();
               // Only a 3x3 cell area around the first door cell of each action is repainted.
               RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  ((door.x - 1) * cellSize),
                  ((door.y - 1) * cellSize),
                  cellSize*3, cellSize*3 );
            }
            try { Thread.sleep(50); } catch (InterruptedException ie) {}
            RepaintManager.currentManager(this).paintDirtyRegions();
         }
         bufferedDoorActions.clear();
         doorFrame = -1;
      }
   }


   /**
    * Sets the message without the slide; the text appears on the next normal paint, at the offset
    * left in messageImageBounds.y.
    */
   public void drawString(String string)
   {
      createString(string);      
      repaint();
   }


   /**
    * Removes the message and repaints its area at once; does nothing if there is no message.
    */
   public void clearMessageString()
   {
      if (messageImage != null)
      {
         Rectangle rect = getVisibleRect();
         RepaintManager.currentManager(this).addDirtyRegion(
                  this, 
                  rect.x, 
                  rect.y + rect.height - (messageImageBounds.y + 10), 
                  messageImageBounds.width + 10, 
                  messageImageBounds.height + 20);
         messageImage = null;
         RepaintManager.currentManager(this).paintDirtyRegions();
      }
   }
   

   /**
    * Renders string into messageImage as white text with a black outline, one line per newline. It
    * also resets messageImageBounds to the image size with an offset of 0.
    */
   private void createString(String string)
   {
      Font font = getFont();
      FontMetrics fm = getFontMetrics(font);
      // StringTokenizer skips empty tokens, so blank lines, including two newlines in a row, are
      // dropped.
      StringTokenizer tokenizer = new java.util.StringTokenizer(string, "\n");
      Vector strings = new Vector();
      int lines = tokenizer.countTokens();
      int width = 0;
      for (int i = 0; i < lines; i++)
      {
         String aString = tokenizer.nextToken();
         strings.add(aString);

         // first we calculate stuff
         int aWidth = SwingUtilities.computeStringWidth(fm, aString);
         if (aWidth > width) 
            width = aWidth;
      }
      // Every line gets the same height: leading plus maximum ascent and descent, so characters
      // reaching above or below the usual line are not clipped.
      int lineHeight = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
      int height = lineHeight * lines;
   
      // Adds 10 pixels of padding to both sides of the text size; the text is moved 5 pixels to
      // the right.
      messageImage = new BufferedImage(width+10, height+10, BufferedImage.TYPE_INT_ARGB_PRE);
      System.out.println("Drawing string of " + width + " x " + height + " with " + lines + " lines");
      Graphics2D g2 = messageImage.createGraphics();
      g2.setFont(font);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      FontRenderContext frc = g2.getFontRenderContext();

      g2.translate(5,0);
      for (int i=0; i < strings.size(); i++)
      {
         String aString = (String)strings.elementAt(i);
         GlyphVector gv = font.createGlyphVector(frc, aString);
         Shape shape = gv.getOutline();
         // Each line moves down one lineHeight before it is drawn, so the first baseline is at
         // lineHeight.
         g2.translate(0, lineHeight);
         Stroke stroke = new BasicStroke(2);
         g2.setStroke(stroke);
         g2.setColor(Color.black);
         // Drawing the outline with a 2-pixel black stroke and then filling it white keeps the
         // text readable on any floor colour.
         g2.draw(shape);
         stroke = new BasicStroke(0);
         g2.setStroke(stroke);
         g2.setColor(Color.white);
         g2.fill(shape);
      }
      g2.dispose();
      messageImageBounds = new Rectangle(0,0,width+10,height+10);
   }


   /**
    * Returns the panel's own Point, not a copy, so changes a caller makes to it move the reticle
    * on the next paint.
    */
   public Point getTargetReticleLocation()
   {
      return targetReticleLocation;
   }

   
   /**
    * Copies the coordinates into the existing Point and repaints the old and new cells at once.
    */
   public void setTargetReticleLocation(Point point)
   {
      RepaintManager.currentManager(this).addDirtyRegion(
         this, 
         targetReticleLocation.x * cellSize, 
         targetReticleLocation.y * cellSize, 
         cellSize,
         cellSize);
      targetReticleLocation.x = point.x;
      targetReticleLocation.y = point.y;
      RepaintManager.currentManager(this).addDirtyRegion(
         this, 
         targetReticleLocation.x * cellSize, 
         targetReticleLocation.y * cellSize, 
         cellSize,
         cellSize);
      RepaintManager.currentManager(this).paintDirtyRegions();
   }


   /**
    * The stain starts out visible only if a player can see its cell. Its padded area is marked
    * dirty but painted only on the next paint.
    */
   public void addStain(ImageStain stain)
   {
      stainSprites.add(stain);
      Point point = new Point(stain.getLocation());
      stain.setVisible(game.isCellVisibleToPlayer(point));
      RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               stain.getBounds().x - cellSize,
               stain.getBounds().y - cellSize,
               stain.getBounds().width+(cellSize*2),
               stain.getBounds().height+(cellSize*2));
   }

   /**
    * Leaves the character's image on the map as a stain at its cell and hides the live sprite, so
    * the image is drawn once, under the objects.
    */
   public void addCorpse(Character character)
   {
      CharacterSprite sprite = (CharacterSprite)characterSprites.get(character);
      Point location = character.getLocation();
      sprite.setLocation(location.x * cellSize, location.y * cellSize);
      sprite.setVisible(false); // we want to hide the sprite

      ImageStain stain = new ImageStain(sprite);

      stain.setLocation(new Point(location));
      stain.setBounds(sprite.getLocation().x, sprite.getLocation().y, 
                      sprite.getBounds().width, sprite.getBounds().height);
      addStain(stain);
   }


   /**
    * Turns the destroyed object's cells into stains that are always visible. A destroyed cell uses
    * its destroyed image, or its normal image if no destroyed image is set (a negative index).
    */
   public void addObjectStains(MapObject mapObject)
   {
      MapObjectCell[] cells = mapObject.getCells();
      if (cells != null)
         for (int j = 0; j < cells.length; j++)
         {
            int x = cells[j].getX();
            int y = cells[j].getY();
            int xLocation = x * cellSize;
            int yLocation = y * cellSize;
            int objIndex = cells[j].getType();
            if (cells[j].isDestroyed())
            {
               objIndex = cells[j].getDestroyedType();
               if (objIndex < 0) objIndex = cells[j].getType();
            }
            ImageStain stain = new ImageStain((Image)objectCells.elementAt(objIndex));
            stain.setBounds(xLocation, yLocation, cellSize, cellSize);
            stain.setVisible(true);
            stainSprites.add(stain);
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               stain.getBounds().x,
               stain.getBounds().y,
               stain.getBounds().width,
               stain.getBounds().height);
         }
   }


   /**
    * Converts a pixel position to a cell and clamps it to the map. With 32-pixel cells, (70, -5)
    * gives (2, 0). Java division rounds toward zero, so -5/32 is already 0; the clamp at 0 only
    * applies from -32 on.
    */
   public Point getCell(Point point)
   {
      int x = 0, y = 0;

      x = point.x / cellSize;
      y = point.y / cellSize;
      if (x < 0) 
         x = 0;
      if (x >= map.getHorizontalSize()) 
         x = map.getHorizontalSize() - 1;
      if (y < 0)
         y = 0;
      if (y >= map.getVerticalSize()) 
         y = map.getVerticalSize() - 1;
      return new Point(x, y);
   }


   /**
    * Works like getCell, but if the click falls inside the drawn area of a living, visible
    * character, that character's cell is returned.
    */
   public Point getCellForAttack(Point point)
   {
      int x = 0, y = 0;

      x = point.x / cellSize;
      y = point.y / cellSize;
      if (x < 0) 
         x = 0;
      if (x >= map.getHorizontalSize()) 
         x = map.getHorizontalSize() - 1;
      if (y < 0)
         y = 0;
      if (y >= map.getVerticalSize()) 
         y = map.getVerticalSize() - 1;
      // check monsters first for selected cell
      Iterator iterator = characterSprites.entrySet().iterator();
      int newX = x;
      int newY = y;
      // All sprites are checked, players included. If several match, the last one found wins
      // unless one stands on the clicked cell itself, which ends the loop. HashMap iteration order
      // is not fixed.
      while (iterator.hasNext())
      {
         java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
         CharacterSprite sprite = (CharacterSprite)entry.getValue();
         if (sprite.getVisualBounds().contains(point))
         {
            Character character = (Character)entry.getKey();
            if (character.isAlive() && sprite.isVisible())
            {
               newX = character.getLocation().x;
               newY = character.getLocation().y;
               if (newX == x && newY == y)
                  break;
            } // if alive and sprite is visible
         }  // if contains X,Y of mouse click
      }  // forEach MapEntry
      return new Point(newX, newY);
   }


   public int getCellSize()
   {
      return cellSize;
   }


   /**
    * Handles each game notification. Each instanceof test is separate, so an argument that is of
    * more than one type is handled by each matching branch.
    */
   public void update(Observable o, Object arg)
   {
      highlightArea = null;
      {
         // add the objects to the buffers
         if (o == game)
         {
            if (arg instanceof DoorAction)
            {
               DoorAction action = (DoorAction)arg;
               bufferedDoorActions.add(action);
               // A door action with no actor has no sprite to turn.
               if (action.getActor() != null)
                  getSpriteFor(action.getActor()).setDirection(action.getActor().getDirection());
            }
            if (arg instanceof MoveAction)
               bufferedMoveActions.add( (MoveAction)arg );
            if (arg instanceof UseAction)
            {
               UseAction action = (UseAction) arg;
               getSpriteFor(action.getActor()).setDirection(action.getActor().getDirection());
            }
            if (arg instanceof HealAction)
               animateHealAction ( (HealAction)arg );
            // No-AP icons are shown only during the player's move and at most once per second; the
            // same timestamp is also set by messages.
            if (arg instanceof NoAPAction)
            {
               long time = System.currentTimeMillis();
               if (game.getState() == game.PLAYER_MOVE 
                  && (time - lastMessageTime) > 1000)
               {
                  animateNoAPAction ( (NoAPAction)arg );
                  lastMessageTime = time;
               }
            }
            if (arg instanceof ShootAction)
               bufferedAttackActions.add( (ShootAction)arg );
            if (arg instanceof WoundAction)
               bufferedAttackActions.add ( (WoundAction)arg );
            if (arg instanceof NewCorpseAction)
               bufferedAttackActions.add( (NewCorpseAction)arg );
            if (arg instanceof MeleeAction)
               bufferedAttackActions.add( (MeleeAction)arg );
            if (arg instanceof WaitAction)
            {
               WaitAction wAction = (WaitAction)arg;
               CharacterSprite sprite = getSpriteFor(wAction.getActor());
               sprite.setFrame(0);
               sprite.setAction(wAction);
            }

            if (arg instanceof ObjectDestroyedEvent)
               addObjectStains(((ObjectDestroyedEvent)arg).getObject());

            // The initial offset is minus the move, so until the push animation runs the object is
            // still drawn at its start cell.
            if (arg instanceof PushObjectAction)
            {
               PushObjectAction pushAction = (PushObjectAction)arg;
               Point start = pushAction.getStartPoint();
               Point end = pushAction.getEndPoint();
               int xOffset = (end.x - start.x) * -cellSize;
               int yOffset = (end.y - start.y) * -cellSize;
               movingObjects.put(pushAction.getObject(), new Point(xOffset, yOffset));
               bufferedPushActions.add((PushObjectAction)arg);
            }

            if (arg instanceof MonsterBirth)
            {
               addSpriteForCharacter( ((MonsterBirth)arg).getActor() );
               checkMonsterVisibility();
            }

            if (arg instanceof MapEvent)
            {
               checkMonsterVisibility();
               repaint();
            }

            // Each message is added to the history and moves the browsing index back to the
            // newest. Annoying messages open a modal dialog, which blocks until the player closes
            // it.
            if (arg instanceof Message)
            {
               String message = ((Message)arg).getMessage();
               previousMessages.add(message);
               currentMessageIndex = 0;
               lastMessageTime = System.currentTimeMillis();
               if (((Message)arg).isAnnoying())
                  JOptionPane.showMessageDialog(getParent(), 
                     message, "Message", JOptionPane.INFORMATION_MESSAGE, null);
               else
                  animateString(message);
            }

            // Plays buffered actions in a fixed order: doors, then moves and pushes, then attacks,
            // so attacks are shown after the movers have arrived.
            if (arg instanceof SyncEvent)
            {
               SyncEvent sync = (SyncEvent)arg;
               if (sync.getSyncDoors()) animateBufferedDoorActions();
               if (sync.getSyncMove())  
               {  
                  animateBufferedMoveActions(); 
                  animateBufferedPushActions();
               }
               if (sync.getSyncAttacks()) animateBufferedAttackActions();
               if (game.getState() == game.PLAYER_MOVE) checkMonsterVisibility();
            }
         } // observing game
      }
   }


   /**
    * Sets every sprite exactly on its character's cell, undoing offsets left by the eased
    * animations. It also recomputes which monsters the players can see.
    */
   public void setupNewTurn()
   {
      System.out.println("New turn");
      // handle all new turn stuff here
      frame = 0;
      for (int i = 0; i < game.getPlayerCharacters().size(); i++)
      {
         CharacterSprite sprite = (CharacterSprite)
            characterSprites.get(game.getPlayerCharacter(i));
         sprite.setLocation(
            sprite.getCharacter().getLocation().x * cellSize,
            sprite.getCharacter().getLocation().y * cellSize);
      }
      for (int i = 0; i < game.getMonsters().size(); i++)
      {
         CharacterSprite sprite = (CharacterSprite)
            characterSprites.get(game.getMonster(i));
         sprite.setLocation(
            sprite.getCharacter().getLocation().x * cellSize,
            sprite.getCharacter().getLocation().y * cellSize);
         sprite.setVisible(game.isCellVisibleToPlayer(sprite.getCharacter().getLocation()) 
                           && sprite.getCharacter().isAlive());
      }
   }


   /**
    * Moves one step toward the newest message, with index 1 as the newest. With five messages at
    * index 3 it shows "2: " and the fourth message. With no history, nothing is shown.
    */
   public void showNextMessage()
   {
      currentMessageIndex--;
      if (currentMessageIndex < 1) 
         currentMessageIndex = 1;
      if (currentMessageIndex <= previousMessages.size())
      {
         String message = currentMessageIndex + ": " + 
            (String)previousMessages.elementAt(previousMessages.size() - currentMessageIndex);
         animateString(message);
      }
   }


   /**
    * Moves one step back in the history, stopping at the oldest. From the index 0 that a new
    * message sets, one call shows "1: " and the newest message.
    */
   public void showPreviousMessage()
   {
      currentMessageIndex++;
      if (currentMessageIndex > previousMessages.size()) 
         currentMessageIndex = previousMessages.size();
      if (currentMessageIndex >= 1 && currentMessageIndex <= previousMessages.size())
      {
         String message = currentMessageIndex + ": " + 
            (String)previousMessages.elementAt(previousMessages.size() - currentMessageIndex);
         animateString(message);
      }
   }


   /**
    * Updates which monsters and stains the players can see, and marks dirty the sprites whose
    * visibility was or now is on.
    */
   public void checkMonsterVisibility()
   {
      // test visibility and repaint
      for (int i = 0; i < game.getMonsters().size(); i++)
      {
         CharacterSprite sprite = getSpriteFor(game.getMonster(i));
         boolean oldVisibility = sprite.isVisible();
         sprite.setVisible(
            game.isCellVisibleToPlayer(sprite.getCharacter().getLocation()) 
            && sprite.getCharacter().isAlive());
         if (oldVisibility || sprite.isVisible())
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               sprite.getLocation().x - cellSize, 
               sprite.getLocation().y - cellSize, 
               sprite.getBounds().width + (cellSize*2),
               sprite.getBounds().height + (cellSize*2));
      }
      for (int i = 0; i < stainSprites.size(); i++)
      {
         ImageStain stain = (ImageStain)stainSprites.elementAt(i);
         // Only stains that are hidden are checked again, so once a stain has been seen it stays
         // visible.
         if (!stain.isVisible())
         {
            Point point = new Point(stain.getLocation());
            stain.setVisible(game.isCellVisibleToPlayer(point));
            RepaintManager.currentManager(this).addDirtyRegion(
               this, 
               stain.getBounds().x - cellSize,
               stain.getBounds().y - cellSize,
               stain.getBounds().width+(cellSize*2),
               stain.getBounds().height+(cellSize*2));
         }
      }
   }



   /**
    * Creates the sprite for a character by reflection, as TheGame.<class name>Sprite, unless the
    * class name ends with "(Generic)", which uses GenericMonsterSprite. Any failure prints the
    * stack trace and ends the program with status 1.
    */
   public void addSpriteForCharacter(Character character)
   {
      try
      {
         String characterClass = character.getClassName();
         CharacterSprite newSprite;
         if ( characterClass.endsWith("(Generic)") )
         {
            newSprite = new GenericMonsterSprite();
            ((GenericMonsterSprite)newSprite).setType(character.getType());
         }
         else
            newSprite = (CharacterSprite) Class.forName(
               "TheGame." + characterClass + "Sprite").newInstance();
         newSprite.setCharacter(character);
         newSprite.setLocation(
            character.getLocation().x * cellSize,
            character.getLocation().y * cellSize);
         newSprite.setDirection(character.getDirection());
         newSprite.setAction(character.getLastAction());
         // An existing entry for the same character is replaced.
         characterSprites.put(character, newSprite);
         System.out.println("Added sprite for: " + characterClass);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         System.exit(1);
      }
   }   


   /**
    * Creates one sprite per weapon class by reflection, using the fully qualified class name plus
    * "Sprite". Failure ends the program like addSpriteForCharacter.
    */
   public void addSpriteForWeapon(Weapon weapon)
   {      
      try
      {
         String weaponClass = weapon.getClass().getName();
         if (!weaponSprites.containsKey(weaponClass))
         {
            WeaponSprite newSprite = (WeaponSprite) Class.forName(
             weaponClass + "Sprite").newInstance();
            weaponSprites.put(weaponClass, newSprite);
            System.out.println("Added sprite for weapon: " + weaponClass);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         System.exit(1);
      }
   }          


   public CharacterSprite getSpriteFor(Character character)
   {
      return (CharacterSprite)characterSprites.get(character);
   }


   /**
    * Scrolling also clears the message, unless it was posted less than a second ago.
    */
   public void scrollRectToVisible(Rectangle aRect)
   {
      super.scrollRectToVisible(aRect);
      if (System.currentTimeMillis() - lastMessageTime > 1000)
         clearMessageString();
   }


   public void setDrawPlayerHint(boolean aBool)
   {
      this.drawPlayerHint = aBool;
   }
   

   public void setDrawShootingHints(boolean drawShootingHints)
   {
      this.drawShootingHints = drawShootingHints;
   }


   /**
    * Scrolls so that the character's cell sits in the middle of the view. With a 640-pixel wide
    * view and 32-pixel cells, x is 20, so for a character in column 30 the rectangle starts at
    * column 20.
    */
   public void centerOnCharacter(Character character)
   {
      Rectangle visRect = getVisibleRect();
      int x = visRect.width / cellSize;
      int y = visRect.height / cellSize;
      scrollRectToVisible(
         new Rectangle((character.getLocation().x - x / 2) * cellSize,
                       (character.getLocation().y - y / 2) * cellSize,
                       x * cellSize,
                       y * cellSize));
   }


   private void loadFloorsFromMap()
   {
      // cropImage adds tiles to floorCells in order, so the tiles of a second tile set are
      // numbered after those of the first.
      Vector floorVector = map.getFloorSets();
      if (floorVector.size() > 0)
         for (int i = 0; i < floorVector.size(); i++)
            ResourceManager.cropImage((String)floorVector.elementAt(i), floorCells, cellSize);
   }


   private void loadWallsFromMap()
   {
      Vector wallVector = map.getWallSets();
      if (wallVector.size() > 0)
         for (int i = 0; i < wallVector.size(); i++)
            ResourceManager.cropImage((String)wallVector.elementAt(i), wallCells, cellSize);
   }


   private void loadDoorsFromMap()
   {
      System.out.println("Loading door sets");
      Vector doorVector = map.getDoorSets();
      Vector doorImages = new Vector();
      if (doorVector.size() > 0)
         for (int i = 0; i < doorVector.size(); i++)
            ResourceManager.cropImage((String)doorVector.elementAt(i), doorImages, cellSize);
      // Door tiles come in groups of four, one per orientation for each frame, so tile i+j*4 is
      // orientation i, frame j. With 12 tiles that gives 3 frames, and openDoorIndex is 2.
      doorCells = new Image[4][doorImages.size()/4];
      System.out.println((doorImages.size()/4) + " door frame(s) found");
      openDoorIndex = (doorImages.size()/4)-1;
      System.out.println("Open door is at " + openDoorIndex);
      closedDoorIndex = 0;
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < doorImages.size()/4; j++)
            doorCells[i][j] = (Image)doorImages.elementAt(i+(j*4));
   }


   private void loadObjectsFromMap()
   {
      Vector objectVector = map.getObjectSets();
      if (objectVector.size() > 0)
         for (int i = 0; i < objectVector.size(); i++)
            ResourceManager.cropImage((String)objectVector.elementAt(i), objectCells, cellSize);
   }


   private void loadIcons()
   {
      Vector images = new Vector();
      // The health icon image must give at least four tiles; elementAt fails otherwise.
      ResourceManager.cropImage("HealthIcons.png", images, cellSize);
      healthIcons = new Image[4];
      for (int i = 0; i < 4; i++)
         healthIcons[i] = (Image)images.elementAt(i);
      noAPIcon = ResourceManager.loadImage("NoAPIcon.png");
   }


   /**
    * Loads a new map and reloads its floor, wall, door and object tiles. Character and weapon
    * sprites, stains and the observer link to the game stay unchanged.
    */
   public void setMap(Map map)
   {
      this.map = map;
      Dimension mySize = new Dimension(map.getHorizontalSize()*cellSize, map.getVerticalSize()*cellSize);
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


   public void setSlowify()
   {
      slowifyRate = 30;
   }


   public Vector getFloorCells()
   {
      return floorCells;
   }


   public Vector getWallCells()
   {
      return wallCells;
   }


   public Vector getObjectCells()
   {
      return objectCells;
   }


   public Dimension getPreferredScrollableViewportSize()
   {
      return viewportSize;
   }   


   /**
    * Scrolls by up to one cell, stopping at the next cell edge. With 32-pixel cells at position
    * 70, scrolling back returns 6 and scrolling forward 26; at an exact edge such as 64, scrolling
    * back returns a whole cell.
    */
   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      int currentPosition = 0;
      if (orientation == SwingConstants.HORIZONTAL)
         currentPosition = visibleRect.x;
      else
         currentPosition = visibleRect.y;
      if (direction < 0)
      {
         int newPosition = currentPosition - 
                         (currentPosition / cellSize) * cellSize;
         return (newPosition == 0) ? cellSize : newPosition;
      }
      else
      {
         return ((currentPosition / cellSize) + 1) * cellSize - currentPosition;
      }
   }


   /**
    * Scrolls by the visible size minus the distance to the next cell edge, plus one more cell if
    * that distance is less than a cell. Example: a 480-pixel view with distance 26 becomes
    * 26+32=58, so the step is 422 pixels.
    */
   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      int amount = 0;
      if (orientation == SwingConstants.HORIZONTAL)
      {
         amount = getScrollableUnitIncrement(visibleRect, orientation, direction);
         if (amount < cellSize)
            amount += cellSize;
         return visibleRect.width - amount; 
      }
      else
      {
         amount = getScrollableUnitIncrement(visibleRect, orientation, direction);
         if (amount < cellSize)
            amount += cellSize;
         return visibleRect.height - amount;
      }
   }


   /**
    * The panel keeps its map size instead of fitting the viewport, so the scroll pane shows scroll
    * bars.
    */
   public boolean getScrollableTracksViewportWidth()
   {
      return false;
   }


   public boolean getScrollableTracksViewportHeight()
   {
      return false;
   }

}
