/*
 * Draws a miniature of the editor's map, one cellSize-pixel square per cell, then overlays player
 * start points in green and monsters in red. Each cell's colour is chosen by precedence, so later
 * matches override earlier ones. The panel's size is fixed in the constructor from the map's
 * dimensions at that moment.
 */
import TheGame.MapCell;
import TheGame.Objective;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;

public class EditorOverviewMapPanel
    extends JPanel
{

  private Color backgroundColor = Color.black;
  private Color floorColor = Color.darkGray;
  private Color wallColor = Color.lightGray;
  private Color doorColor = Color.yellow;
  private Color friendlyColor = Color.green;
  private Color hostileColor = Color.red;
  private Color blipColor = Color.cyan;
  private Color objectiveColor = Color.orange;

  /**
   * Pixels per map cell; for example, a 64x48 map gives a 128x96 panel.
   */
  private int cellSize = 2;
  private MissionEditor editor;

  private boolean showHostile = true;
  private boolean showBlip = false;

  private Insets insets;

  public EditorOverviewMapPanel(MissionEditor editor)
  {
    this.editor = editor;
    Dimension mySize = new Dimension(editor.getMap().getHorizontalSize() * cellSize, editor.getMap().getVerticalSize() * cellSize);
    setMinimumSize(mySize);
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    insets = new Insets(5, 5, 5, 5);

  }

  protected void paintComponent(Graphics g)
  {
    for (int i = 0; i < editor.getMap().getHorizontalSize(); i++)
    {
      for (int j = 0; j < editor.getMap().getVerticalSize(); j++)
      {
        drawCell(g, i, j);
      }
    }
    //
    // Draw friendlies
    //
    g.setColor(friendlyColor);
    // Draws one square for each of the first getNumberOfPlayerStartPoints() entries of the player
    // list.
    for (int i = 0; i < editor.getNumberOfPlayerStartPoints(); i++)
    {
      Point point = editor.getPlayerCharacter(i).getLocation();
      g.fillRect(point.x * cellSize, point.y * cellSize, cellSize, cellSize);
    }
    //
    // Draw hostiles
    //
    g.setColor(hostileColor);
    for (int i = 0; i < editor.getMonsters().size(); i++)
    {
      Point point = editor.getMonster(i).getLocation();
      g.fillRect(point.x * cellSize, point.y * cellSize, cellSize, cellSize);
    }
  }

  /**
   * Starts from black and overrides in order: floor, wall, closed door, then any shown objective
   * covering the cell. For example, a floor cell with a closed door ends up yellow. A null cell
   * stays black.
   */
  private void drawCell(Graphics g, int x, int y)
  {
    MapCell cell = editor.getMap().getCell(x, y);
    g.setColor(backgroundColor);
    if (cell != null)
    {
      if (cell.getFloor() > -1)
      {
        g.setColor(floorColor);
      }
      if (cell.getWall() > -1)
      {
        g.setColor(wallColor);
      }
      if (cell.hasDoor() && !editor.getMap().getDoor(x, y).isOpen())
      {
        g.setColor(doorColor);
      }
      // An exception from getObjective or from an objective's checks is swallowed, so the cell is
      // still painted with its colour so far.
      for (int i = 0; i < editor.getNumberOfObjectives(); i++)
      {
        try
        {
          Objective objective = editor.getObjective(i);
          if (objective.isShownOnMap() && objective.isLocatedIn(x, y))
          {
            g.setColor(objectiveColor);
          }
        } catch (Exception e)
        {}
      }
      // The primary and secondary objectives are checked apart from the numbered list and use the
      // same colour.
      Objective objective = editor.getPrimaryObjective();
      if ((objective != null) && objective.isShownOnMap() && objective.isLocatedIn(x, y))
      {
        g.setColor(objectiveColor);
      }
      objective = editor.getSecondaryObjective();
      if ((objective != null) && objective.isShownOnMap() && objective.isLocatedIn(x, y))
      {
        g.setColor(objectiveColor);
      }
    }
    g.fillRect(x * cellSize, y * cellSize, cellSize, cellSize);
  }

  public int getCellSize()
  {
    return cellSize;
  }

  public Insets getInsets()
  {
    return insets;
  }

  /**
   * Copies the fixed insets into the caller's object and returns it, following the Container
   * overload that fills a passed Insets.
   */
  public Insets getInsets(Insets newInsets)
  {
    newInsets.top = insets.top;
    newInsets.bottom = insets.bottom;
    newInsets.left = insets.left;
    newInsets.right = insets.right;
    return newInsets;
  }

}
