package TheGame;

import java.awt.Point;

/**
 * Objective class. Assassinate objective. TODO: We could
 * read display name of the target from character class.
 *
 */
public class AssassinateObjective extends Objective
{
  public static final String TARGET_TYPE_KEY = "Target type";
  public static final String TARGET_INDEX_KEY = "Target index";
  public static final String TARGET_ID_KEY = "Target id";
  public static final String SHOWN_ON_MAP_KEY = "Show target";
  public static final String DESCRIPTION_KEY = "Description";
  public static final String COMPLETION_KEY = "Win message";


  /**
   * Only these keys are listed for editing. setProperty also accepts TARGET_INDEX_KEY, which sets
   * the target id.
   */
  private String[] properties = {TARGET_TYPE_KEY, TARGET_ID_KEY, SHOWN_ON_MAP_KEY};


  protected Game activeGame;


  private Character target = null;
  private String targetType = "CyberBrute";
  private String targetId = null;
  private boolean showOnMap = false;


  /**
   * @see Objective#setGame(Game)
   */
  public void setGame(Game game)
  {
    this.activeGame = game;
  
    // With an id set, nothing is searched or spawned, and the target is looked up by id on every
    // check.
    if (targetId == null)
    {
      // Takes the first living monster whose type equals targetType.
      for (int i = 0; i < game.getMonsters().size() && target == null; i++)
      {
        Character character = game.getMonster(i);
        if (character.getType().equals(targetType) && character.isAlive())
          target = character;
      }
      if (target == null)
      {
        try
        {
          // Reflection needs a fully qualified class name. Any failure, including a bare name,
          // spawns a CyberBrute instead.
          target = (Character)Class.forName(targetType).newInstance();
        }
        catch (Exception e)
        {
          target = new CyberBrute();
        }
        target.setGame(game);
        target.setLocation(game.getRandomPointForMonster());
        target.setDirection(0);
        // The spawned target's id is built from the current time in milliseconds.
        target.setId("Assassinate" + System.currentTimeMillis());
        game.addMonster(target);
      }
    }
  }


  /**
   * Returns true if target is dead.
   *
   * @return
   *      true if target is dead.
   */
  public boolean isCompleted()
  {
    Character character;

    // The id lookup is repeated on every call, so whatever monster currently holds that id is
    // checked.
    if (targetId != null)
      character = activeGame.getMonsterById(targetId);
    else
      character = target;

    return !character.isAlive();
  }


  /**
   * @see Objective#isSuccessful()
   */
  public boolean isSuccessful()
  {
    return isCompleted();
  }


  /**
   * Returns true if the target must be shown on map.
   *
   * @return
   *      true if the target must be shown on map.
   */
  public boolean isShownOnMap()
  {
    return showOnMap;
  }


  /**
   * Returns true if unit is located in the specific cell.
   *
   * @param point
   *      cell to check.
   * @return
   *      true if unit is located in the specific cell.
   */
  public boolean isLocatedIn(Point point)
  {
    return isLocatedIn(point.x, point.y);
  }


  /**
   * Returns true if unit is located in the specific cell.
   *
   * @param horizontal
   *      horizontal coordinate of the cell to check.
   * @param vertical
   *      vertical coordinate of the cell to check.
   * @return
   *      true if unit is located in the specific cell.
   */
  public boolean isLocatedIn(int horizontal, int vertical)
  {
    if (activeGame == null)
      return false;

    Character character;

    if (targetId != null)
      character = activeGame.getMonsterById(targetId);
    else
      character = target;

    if (character.getLocation().x == horizontal && character.getLocation().y == vertical)
      return true;

    return false;
  }


  /**
   * @see Objective#getPropertyNames()
   */
  public String[] getPropertyNames()
  {
    return properties;
  }


  /**
   * @see Objective#getPropertyClass(String)
   */
  public Class getPropertyClass(String propertyKey)
  {
    if (propertyKey.equals(TARGET_INDEX_KEY))
      return Monster.class;
    else if (propertyKey.equals(SHOWN_ON_MAP_KEY))
      return Boolean.class;
    else
      return String.class;
  }


  /**
   * @see Objective#getProperty(String)
   */
  public String getProperty(String propertyKey)
  {
    if (propertyKey.equals(TARGET_TYPE_KEY))
      return targetType;
    else if (propertyKey.equals(TARGET_ID_KEY))
      return String.valueOf(targetId);
    else if (propertyKey.equals(SHOWN_ON_MAP_KEY))
    {
      if (showOnMap)
        return "True";
      else
        return "False";
    }

    return null;
  }


  /**
   * @see Objective#setProperty(String, String)
   */
  public void setProperty(String propertyKey, String propertyValue)
    throws IllegalArgumentException
  {
    if (propertyKey.equals(TARGET_TYPE_KEY))
      targetType = propertyValue;
    if (propertyKey.equals(TARGET_ID_KEY))
      targetId = propertyValue;
    if (propertyKey.equals(TARGET_INDEX_KEY))
      targetId = propertyValue;
    if (propertyKey.equals(SHOWN_ON_MAP_KEY))
    {
      // Any value other than "True", in any case, turns the map marker off.
      if (propertyValue.equalsIgnoreCase("True"))
        showOnMap = true;
      else
        showOnMap = false;
    }
  }


}
