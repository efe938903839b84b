/*
 * A TheGame.Character subclass that records a placed character's class name along with editor-only
 * attributes: an optional name, custom hit point and action point strings, and a dormant flag.
 * Each instance is created alive.
 */
import TheGame.MoveAction;

import java.awt.Point;

public class CharacterReference
    extends TheGame.Character
{

  private String className;
  private String name = null;
  private String customHitPoints = null;
  private String customActionPoints = null;
  private boolean dormant = false;

  public CharacterReference(String className)
  {
    this.className = className;
    this.alive = true;
  }

  public String getClassName()
  {
    return className;
  }

  public void setLocation(Point location)
  {
    this.location = location;
    // After a move, the last action is a zero-length MoveAction at the new location, so code that
    // reads getLastAction sees a current action.
    lastAction = new MoveAction(this, this.location, this.location);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    // Null or blank names are ignored and the previous name is kept; an accepted name is stored
    // untrimmed.
    if ((name != null) && (name.trim().length() > 0))
    {
      this.name = name;
    }
  }

  public String getCustomHitPoints()
  {
    return customHitPoints;
  }

  public void setCustomHitPoints(String customHitPoints)
  {
    this.customHitPoints = customHitPoints;
  }

  public String getCustomActionPoints()
  {
    return customActionPoints;
  }

  public void setCustomActionPoints(String customActionPoints)
  {
    this.customActionPoints = customActionPoints;
  }

  public void setDormant(boolean dormant)
  {
    this.dormant = dormant;
  }

  public boolean isDormant()
  {
    return dormant;
  }
}
