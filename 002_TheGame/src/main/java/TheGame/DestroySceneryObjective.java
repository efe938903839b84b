package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Targets are stored as map object ids and resolved to objects only in setGame(). Ids added later
 * have no effect until setGame() runs again.
 */
public class DestroySceneryObjective extends Objective
{
	static public final String ADD_TARGET_KEY = "Add target";
	static public final String REMOVE_TARGET_AT_KEY = "Remove target";
	private Vector properties = new Vector();
	private Vector targetIds = new Vector();
	private Vector targets = new Vector();

	public DestroySceneryObjective()
	{
		properties.add(ADD_TARGET_KEY);
		properties.add(REMOVE_TARGET_AT_KEY);
	}

	public void setGame(Game game)
	{
		activeGame = game;
		// The targets are resolved anew from the current ids. Ids with no matching map object are
		// skipped. If none resolve, the objective counts as completed at once.
		targets.clear();
		for(int i = 0; i < targetIds.size(); i++)
		{
			String id = (String)targetIds.elementAt(i);
			MapObject mapObject = game.getMap().getObject(id);
			if(mapObject != null)
				targets.add(mapObject);
		}
	}
	public boolean isCompleted()
	{
		// An empty target list is completed.
		for(int i = 0; i < targets.size(); i++)
		{
			MapObject object = (MapObject)targets.elementAt(i);
			if(!object.isDestroyed())
				return false;
		}
		return true;
	}
	public boolean isDestructible()
	{
		return true;
	}
	public boolean isSuccessful()
	{
		return isCompleted();
	}
	public boolean isShownOnMap()
	{
		return true;
	}
	public boolean isUsable()
	{
		return false;
	}
	public boolean handleDamage(Point point, int damage)
	{
		return false;
	}

    /**
     *  Return an array for JavaBeans mechanism to edit properties of this class.
     *
     *@return    Values for JavaBeans mechanism to edit properties of this class.
     */
    public String[] getPropertyNames()
    {
    	// Fixed keys come first, then "Target_0" to "Target_n-1", whose indices match targetIds.
    	String[] propertyNames = new String[properties.size() + targetIds.size()];
    	for(int i = 0; i < properties.size(); i++)
			propertyNames[i] = (String) properties.elementAt(i);
    	for(int i = 0; i < targetIds.size(); i++)
			propertyNames[properties.size() + i] = "Target_" + i;

		return propertyNames;
    }
    /**
     *  Get the value of a property.
     *
     *@param  key  name of the key to get.
     *@return      String value of property.
     */
    public String getProperty(String key)
    {
    	if(key.startsWith("Target_"))
    	{
			// "Target_" is 7 characters, so this leaves just the index. An index out of range
			// gives null.
			int index = intFromString(key.substring(7));
			if(index >= 0 && index < targetIds.size())
		    	return (String) targetIds.elementAt(index);
		    else
		    	return null;
		}
		else
			return null;
	}
	/**
	 *  Get the data type for the property.
	 *
	 *@param  key  name of the key to find data type for
	 *@return      class for given key.
	 */
	public Class getPropertyClass( String key )
	{
		if(key.equals(ADD_TARGET_KEY))
			return MapObject.class;
		if(key.equals(REMOVE_TARGET_AT_KEY))
			return Integer.class;
		if(key.startsWith("Target_"))
			return MapObject.class;
		return String.class;
	}
	/**
	 *  Set a property value.
	 *
	 *@param  key  key to set value for.
	 *@param  obj  new value of key.
	 */
	public void setProperty( String key, String obj ) throws IllegalArgumentException
	{
		// The fixed keys do not start with "Target_", so at most one branch below acts on a key.
		if(key.equals(ADD_TARGET_KEY))
		{
			if( obj == null )
				return;
			targetIds.add(obj);
		}
		if(key.equals(REMOVE_TARGET_AT_KEY))
		{
			if( obj == null )
				return;
			int index = intFromString(obj);
			if(index >= 0 && index < targetIds.size())
		    	targetIds.removeElementAt(index);
		}
		if(key.startsWith("Target_"))
		{
			if( obj == null )
				return;
			int index = intFromString(key.substring(7));
			// An index past the end appends instead of padding. On a two-id list, "Target_9" is
			// stored as "Target_2".
			if(index >= 0 && index < targetIds.size())
		    	targetIds.set(index, obj);
			else
				targetIds.add(obj);
		}
	}
	/**
	 *  Check whether a point lies on a target that is not yet destroyed.
	 *
	 *@param  point  x,y location
	 *@return        true if an intact target occupies the point.
	 */
	public boolean isLocatedIn(Point point )
	{
		for(int i = 0; i < targets.size(); i++)
		{
			MapObject check = (MapObject)targets.elementAt(i);
			// Destroyed targets no longer occupy their point.
			if(check.isLocatedIn(point) && !check.isDestroyed())
				return true;
		}
		return false;
	}
	public boolean isLocatedIn(int x, int y)
	{
		return isLocatedIn(new Point(x, y));
	}

}
