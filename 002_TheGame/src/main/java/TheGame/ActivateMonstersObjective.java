/*
 * Acts as an invisible, one-shot objective that makes the monsters take a round of actions and
 * then refills the action points of every living monster. It fires when its Trigger property is
 * set to "True" in any letter case, or when a player character acts while the configured location
 * is visible to the player. It has no sprites, is never shown on the map, cannot be damaged and
 * always reports completed.
 */
package TheGame;

import java.awt.Point;

/**
 * This objective triggers all monsters. Do not place sprites for
 * this objective.
 *
 */
public class ActivateMonstersObjective extends Objective
{
  public static final String TRIGGER_KEY = "Trigger";

  /**
   * Property names in the order an editor lists them. The Trigger key has no stored value, and
   * getProperty returns null for it.
   */
  public static final String[] properties = {"Location", TRIGGER_KEY};


  private boolean triggered = false;
  /**
   * (-1, -1) marks an unset location. isLocatedIn matches only this exact point.
   */
  private Point location = new Point(-1, -1);


  /**
   * @param activeGame the activeGame to set
   */
  public void setGame(Game activeGame)
  {
    this.activeGame = activeGame;
  }


  /**
   * Triggers all monsters.
   *
   */
  public void trigger()
  {
    // Monsters first act at once. After that, each living monster gets its action points refilled,
    // and dead ones are skipped.
    if (!triggered)
    {
      activeGame.doMonsterActions();
      for (int i = 0; i < activeGame.getMonsters().size(); i++)
      {
        Monster monster = activeGame.getMonster(i);
        if (monster.isAlive())
          monster.resetActionPoints();
      }
    }

    // Once set, the flag makes every later call a no-op.
    triggered = true;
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
    return properties;
  }


  public Class getPropertyClass(String propertyKey)
  {
    if (propertyKey.equals("Location"))
      return Point.class;
    else
      return String.class;
  }


  public String getProperty(String propertyKey)
  {
    if (propertyKey.equals("Location"))
    {
      return Objective.pointToString(location);
    }

    return null;
  }


  public void setProperty(String propertyKey, String propertyValue)
    throws IllegalArgumentException
  {
    if (propertyKey.equals("Location"))
      location = Objective.pointFromString(propertyValue);

    if (propertyKey.equals(TRIGGER_KEY))
    {
      // Any other value, including null, leaves the objective as it is.
      if (propertyValue != null && propertyValue.equalsIgnoreCase("True"))
        trigger();
    }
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
    return location.equals(point);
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
    Character actor = action.getActor();

    // Only actions by player characters can trigger the objective, and only when the location cell
    // is visible to the player. The method returns false in every case, whether it triggered or
    // not.
    if (activeGame.isPlayerCharacter(actor))
    {
      if (!triggered)
      {
        if (activeGame.isCellVisibleToPlayer(location))
          trigger();
      }
    }
    return false;
  }


}
