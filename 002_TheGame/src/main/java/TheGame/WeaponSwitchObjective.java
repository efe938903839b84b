package TheGame;

import java.awt.Point;

/**
 * Objective to grab a weapon.
 */
public class WeaponSwitchObjective extends Objective
{
	/**
	 * The possible messages to show when the weapon is spotted
	 */
	public static final String[] spotMessages = {"found", "located", "spotted", "discovered"};

	/**
	 * The currently active game.
	 */
	protected Game activeGame;

	/**
	 * A location of (-1, -1) means "Random"; setGame replaces it with a random monster spawn
	 * point.
	 */
	private Point location = new Point(-1, -1);

	private Sprite sprite;

	/**
	 * setGame clears this, so a placed objective stays hidden until a living player character can
	 * see its cell.
	 */
	private boolean seen = true;

	private boolean carried = false;

	/**
	 * Non-null only while carried is true.
	 */
	private Character holder = null;

	private boolean visibleOnMap = true;

	private Weapon weapon = null;

	/**
	 * The holder's weapon from before the pickup, handed back by isSuccessful.
	 */
	private Weapon tempWeapon = null;

	private String weaponClassName = "PlasmaBlaster";
	
	/**
	 * Key for weapon class that can be read using getProperty()
	 */
	public static final String WEAPON_CLASS_KEY = "Weapon class";
	
	/**
	 * Key for visibility of the objective on the map that can be read using getProperty()
	 */
	public static final String IS_SHOWN_ON_MAP_KEY = "Show on map";

	private String[] propertyNames = {WEAPON_CLASS_KEY, "Location", IS_SHOWN_ON_MAP_KEY};

	/**
	 * Create a new weapon objective.
	 */
	public WeaponSwitchObjective()
	{
		sprite = new RecoverObjectiveSprite("PlasmaBlasterObjectiveIcon.png", 48, 48);
	}

	/**
	 * Set the current game.
	 * @param g the current active game
	 */
	public void setGame(Game g)
	{
		activeGame = g;

		try
		{
			// If the class cannot be created, the stack trace is printed and weapon keeps its
			// previous value.
			weapon = (Weapon)(ResourceManager.findClass("TheGame." + weaponClassName).newInstance());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		seen = false;
		// Only x is checked, so any location with x of -1 is replaced by a random point.
		if(location.x == -1)
		{
			location = activeGame.getRandomPointForMonster();
		}
	}

	/**
	 * Get the number of sprites
	 * @return the number of sprites.
	 */
	public int getNumberOfSprites()
	{
		// The sprite is drawn only once spotted and while nobody carries it.
		return carried||!seen?0:1;
	}

	/**
	 * Get the sprite at the given position
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 * @return the sprite
	 */
	public Sprite getSprite(int x, int y)
	{
		return sprite;
	}

	/**
	 * Get the properties of this objective.
	 * @return an array of property names.
	 */
	public String[] getPropertyNames()
	{
		return propertyNames;
	}

	/**
	 * Get a property.
	 * @param name the name of the property to fetch.
	 * @return the value of the property or null if no such property exists.
	 */
	public String getProperty(String name)
	{
		if(name.equals("Location"))
		{
			if((location.x==-1) && (location.y==-1))
			{
				return "Random";
			}
			return pointToString(location);
		}
		if(name.equals(WEAPON_CLASS_KEY))
		{
			return weaponClassName;
		}
		if(name.equals(IS_SHOWN_ON_MAP_KEY))
		{
			if(visibleOnMap)
			{
				return "True";
			}
			else
			{
				return "False";
			}
		}
		return null;
	}

	/**
	 * Set a property.
	 * @param name the name of the property to set
	 * @param value the value to set the property to
	 * @throws IllegalArgumentException if the name or value is invalid.
	 */
	public void setProperty(String name, String value) throws IllegalArgumentException
	{
		if(name.equals(WEAPON_CLASS_KEY))
		{
			try
			{
				System.out.println("WeaponSwitchObjective: Trying to set weapon class");
				// weaponClassName is updated only after an instance is created, so a bad name
				// leaves the old class in place.
				weapon = (Weapon)(ResourceManager.findClass("TheGame." + value)).newInstance();
				weaponClassName = value;
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException("Weapon not found: " + value);
			}
		}

		// Unknown property names are ignored without an error.
		if(name.equals("Location"))
		{
			if(value.equalsIgnoreCase("Random"))
			{
				setLocation(-1, -1);
			}
			else
			{
				setLocation(pointFromString(value));
			}
		}

		if(name.equals(IS_SHOWN_ON_MAP_KEY))
		{
			// Any value other than "True" (any case) hides the objective.
			if(value.equalsIgnoreCase("True"))
			{
				visibleOnMap = true;
			}
			else
			{
				visibleOnMap = false;
			}
		}

	}

	/**
	 * Set the location for this objective.
	 * @param point the new location.
	 */
	public void setLocation(Point point)
	{
		location = point;
	}

	/**
	 * Set the location for this objective.
	 * @param x the x coordinate of the new location.
	 * @param y the y coordinate of the new location.
	 */
	public void setLocation(int x, int y)
	{
		setLocation(new Point(x, y));
	}

	/**
	 * Get a description of this objective.
	 * @return a description
	 */
	public String getDescriptionClip()
	{
		if(weapon!=null)
		{
			return weapon.getName();
		}
		return "";
	}

	/**
	 * Check and see if this objective has been completed.
	 * @return true if completed, false if otherwise.
	 */
	public boolean isCompleted()
	{
		// When the holder dies, the weapon drops at the holder's cell and the objective counts as
		// not completed again.
		if(carried && !holder.isAlive())
		{
			carried = false;
			location = holder.getLocation();
			holder = null;
		}
		return carried;
	}

	/**
	 * Check and see if this objective has been completed successfully.
	 * @return true if successful, false if otherwise.
	 */
	public boolean isSuccessful()
	{
		// The old weapon is restored before isCompleted runs, because isCompleted may clear
		// holder.
		if(holder != null && tempWeapon != null)
		{
			((Armed)holder).setWeapon(tempWeapon);
		}
		return isCompleted();
	}

	/**
	 * Is this objective in the same location as the given point?
	 * @param point a location on the map.
	 * @return true if they are in the same spot, false otherwise.
	 */
	public boolean isLocatedIn(Point point)
	{
		if((location.x == point.x) && (location.y == point.y))
		{
			return true;
		}
		return false;
	}

	/**
	 * Is this objective in the same location as the given point?
	 * @param x the x coordinate of a location on the map.
	 * @param y the y coordinate of a location on the map.
	 * @return true if they are in the same spot, false otherwise.
	 */
	public boolean isLocatedIn(int x, int y)
	{
		if((location.x == x) && (location.y == y))
		{
			return true;
		}
		return false;
	}

	/**
	 * Is this a primary objective?
	 * @return true if primary, false if not
	 */
	public boolean isPrimary()
	{
		return true;
	}

	/**
	 * Can this objective be blown up?
	 * @return true if it can, false if otherwise.
	 */
	public boolean isDestructible()
	{
		return false;
	}

	/**
	 * Should this objective be shown on the map?
	 * @return true if it should, false if otherwise.
	 */
	public boolean isShownOnMap()
	{
		// Shown if flagged visible or already spotted, but never while carried.
		return (visibleOnMap || seen) && !carried;
	}

	/**
	 * Handle damage at a point on the map.
	 * @param pt the point in question.
	 * @param damage the amount of damage.
	 * @return true if the damage was handled.
	 */
	public boolean handleDamage(Point pt, int damage)
	{
		return false;
	}

	/**
	 * Can you take this objective?
	 * @return true if you can, false if otherwise.
	 */
	public boolean isUsable()
	{
		return true;
	}

	/**
	 * Handle an action.
	 * @param action the action to handle.
	 * @return true if the action was handled.
	 */
	public boolean handleAction(GameAction action)
	{
		Character character = action.getActor();

		// Only a Marine can pick the weapon up; the Marine casts in the messages below rely on
		// this check.
		if(!carried && character instanceof Marine)
		{
			if(!seen)
			{
				// Stops at the first living player character that can see the cell.
				for(int i = 0; (i < activeGame.getPlayerCharacters().size()) && !seen; i++)
				{
					Character check = activeGame.getPlayerCharacter(i);
					if(check.isAlive() && activeGame.isCellVisibleToCharacter(check, location))
					{
						seen = true;
						if(check instanceof Marine)
						{
							activeGame.setMapChanged();

							// With four spot messages, the random index is 0 to 3.
							String message = Marine.ranks[((Marine)check).getRank()] + " " + check.getName() + " has " + spotMessages[(int)(Math.random() * spotMessages.length)] + " the " + weapon.getName();
							activeGame.handleMessage(new Message(check, message));
						}
					}
				}
			}
	
			if((action instanceof MoveAction) && isLocatedIn(((MoveAction)action).getEndPoint()))
			{
				carried = true;
				holder = character;
				// The current weapon must be saved before the swap, or isSuccessful cannot give it
				// back.
				tempWeapon = ((Armed)holder).getWeapon();
				((Armed)holder).setWeapon(weapon);

				String message = Marine.ranks[((Marine)character).getRank()] + " " + character.getName() + " has picked up the " + weapon.getName();
				activeGame.handleMessage(new Message(character, message));

				return true;
			}
		
			if(action instanceof UseAction)
			{
				Point point = ((UseAction)action).getPoint();
				// The use must target this cell from a neighbouring cell; marking it consumed
				// stops other handlers from taking it.
				if(isLocatedIn(point) && Map.isNeighbor(location, character.getLocation()))
				{
					((UseAction)action).setConsumed(true);

					carried = true;
					holder = character;
					tempWeapon = ((Armed)holder).getWeapon();
					((Armed)holder).setWeapon(weapon);

					String message = Marine.ranks[((Marine)character).getRank()] + " " + character.getName() + " has picked up the " + weapon.getName();
					activeGame.handleMessage(new Message(character, message));
	
					return true;
				}
			}
		}
		
		// The drop check runs on every action, even ones this objective does not handle.
		if(carried && !holder.isAlive())
		{
			carried = false;
			location = holder.getLocation();
			holder = null;
		}
		return false;
	}
}
