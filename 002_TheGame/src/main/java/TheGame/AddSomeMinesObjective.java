/*
 * When given a game, places between 0 and 29 armed mines at random monster positions, each one not
 * set by the player. After that it does nothing: it has no sprites, properties or location,
 * handles no actions or damage, and always reports completed.
 */
package TheGame;

import java.awt.Point;

/**
 * Adds random amount of mines (fewer than 30) on the map.
 *
 */
public class AddSomeMinesObjective extends Objective
{
  /**
   * @param activeGame the activeGame to set
   */
  public void setGame(Game activeGame)
  {
    this.activeGame = activeGame;
  
    // The random value is truncated. For example, 0.999*30 = 29.97 gives 29 mines, and any value
    // below 1/30 gives none.
    int mines = (int)(Math.random() * 30);

    for (int i = 0; i < mines; i++)
    {
      Mine mine = new Mine();

      mine.setGame(activeGame);

      Point mStart = activeGame.getRandomPointForMonster();
      mine.setLocation(mStart);
      mine.setSetByPlayer(false);
      mine.setArmed(true);
      // Mines join the game's monster list, so they are handled together with the other monsters.
      activeGame.addMonster(mine);
    }
  }


  public int getNumberOfSprites()
  {
    return 0;
  }


  public Sprite getSprite(int index1, int index2)
  {
    return null;
  }


  public String[] getPropertyNames()
  {
    // Returns null rather than an empty array.
    return null;
  }


  public String getProperty(String propertyKey)
  {
    return null;
  }


  public void setProperty(String propertyKey, String propertyValue)
    throws IllegalArgumentException
  {
  }


  public boolean isCompleted()
  {
    return true;
  }


  public int getSize()
  {
    return 0;
  }


  public boolean isLocatedIn(Point point)
  {
    return false;
  }


  public boolean isLocatedIn(int horizontal, int vertical)
  {
    return isLocatedIn(new Point(horizontal, vertical));
  }


  public boolean isDestructible()
  {
    return false;
  }


  public boolean isShownOnMap()
  {
    return false;
  }


  public boolean handleDamage(Point point, int damage)
  {
    return false;
  }


  public boolean handleAction(GameAction action)
  {
    return false;
  }
}
