/*
 * Map objective that drops a monster into the game each time isCompleted is called while it is
 * active, and has no sprites or cells of its own. Its settings are read and written as strings
 * keyed by the public constants, through the property methods. setGame must come before
 * isCompleted, because spawning goes through activeGame. isCompleted builds the monster by
 * reflection from the configured class name. It places the monster at the fixed or a random point,
 * can aim it at a random player character, and always reports the objective as finished.
 */
package TheGame;

import java.awt.Point;

public class RipperSpawnObjective extends Objective {
	
	/** The game this Objective belongs to */
	protected Game activeGame;
	
	public static final String SPAWN_POINT_KEY = "Spawn point";
	public static final String RANDOM_SPAWN_POINT_KEY = "Random location";
	public static final String MONSTER_CLASSNAME_KEY = "Monster class";
	public static final String STARTS_SEEKING_KEY = "Start seeking";
	public static final String ACTIVE_KEY = "Active";
	
	/**
	 * Order in which the property names are handed to callers; getProperty and setProperty accept
	 * exactly these keys.
	 */
	private String[] properties = { SPAWN_POINT_KEY,
			RANDOM_SPAWN_POINT_KEY, MONSTER_CLASSNAME_KEY, ACTIVE_KEY,
			STARTS_SEEKING_KEY };
	
	/**
	 * The default (-1, -1) counts as unset: isCompleted treats any negative x as a request for a
	 * random location.
	 */
	private Point spawnPoint = new Point(-1, -1);
	private boolean randomSpawnPoint = true;
	private String monsterClassName = "Ripper";
	private boolean active = true;
	private boolean startSeeking = true;
	/**
	 * Instance used only to supply the description text; setProperty replaces it when a new
	 * monster class is set.
	 */
	private Character dummy = new Ripper();
	
	public void setGame(Game game) {
		activeGame = game;
	}
	
	public String getDescriptionClip() {
		return dummy.getType();
	}
	
	/** Returns the number of sprites this Objective contains. */
	public int getNumberOfSprites() {
		return 0;
	}
	
	/**
	 * Returns the sprite that represents this Objective in the given cell.
	 * This objective has no sprites.
	 */
	public Sprite getSprite(int x, int y) {
		return null;
	}

	public String[] getPropertyNames() {
		return properties;
	}
	
	/**
	 * The random-location key falls to the String branch, so it is edited as text even though its
	 * values are "True" or "False".
	 */
	public Class getPropertyClass(String key) {
		if(key.equals(SPAWN_POINT_KEY)) {
			return Point.class;
		} else if(key.equals(ACTIVE_KEY)) {
			return Boolean.class;
		} else if(key.equals(STARTS_SEEKING_KEY)) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}

	public String getProperty(String key) {
		if(key.equals(SPAWN_POINT_KEY)) {
			return Objective.pointToString(spawnPoint);
		} else if(key.equals(ACTIVE_KEY)) {
			if(active) return "True";
			else return "False";
		} else if(key.equals(STARTS_SEEKING_KEY)) {
			if(startSeeking) return "True";
			else return "False";
		} else if(key.equals(RANDOM_SPAWN_POINT_KEY)) {
			if(randomSpawnPoint) return "True";
			else return "False";
		} else if(key.equals(MONSTER_CLASSNAME_KEY)) {
			return monsterClassName;
		} else {
			return null;
		}
	}

	/**
	 * Each key is tested by its own if, and unknown names are ignored. Boolean keys become true
	 * only for "true" in any letter case; any other value sets them false.
	 */
	public void setProperty(String name, String value) throws IllegalArgumentException {
		if(name.equals(SPAWN_POINT_KEY)) {
			spawnPoint = Objective.pointFromString(value);
		}
		if(name.equals(RANDOM_SPAWN_POINT_KEY)) {
			if(value.equalsIgnoreCase("True")) {
				randomSpawnPoint = true;
			} else {
				randomSpawnPoint = false;
			}
		}
		if(name.equals(ACTIVE_KEY)) {
			if(value.equalsIgnoreCase("True")) {
				active = true;
			} else {
				active = false;
			}
		}
		if(name.equals(STARTS_SEEKING_KEY)) {
			if(value.equalsIgnoreCase("True")) {
				startSeeking = true;
			} else {
				startSeeking = false;
			}
		}
		if(name.equals(MONSTER_CLASSNAME_KEY)) {
			try {
				String className = value;
				// The package prefix is added only for the lookup, so "Ripper" loads
				// TheGame.Ripper but stays stored as "Ripper". On failure both dummy and
				// monsterClassName keep their old values.
				if(!value.startsWith("TheGame.")) className = "TheGame." + value;
				dummy = (Character) Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("Character class not found " +
						"for: " + value + "!");
			}
			monsterClassName = value;
		}
	}
	
	/** Sets the location of this objective. */
	public void setLocation(Point location) {
		spawnPoint = new Point(location);
	}
	
	/** Sets the location of this objective. */
	public void setLocation(int x, int y) {
		setLocation(new Point(x, y));
	}

	public boolean isCompleted() {
		// An inactive objective counts as finished at once and spawns nothing.
		if(!active) return true;
		try {
			// Rewrites the field itself, so later calls and getProperty see the qualified name.
			if(!monsterClassName.startsWith("TheGame.")) {
				monsterClassName = "TheGame." + monsterClassName;
			}
			Monster ripper = (Monster)(Class.forName(monsterClassName).newInstance());
			ripper.setGame(activeGame);
			Point location = new Point(spawnPoint);
			// A random point is used when the flag is set, or when the fixed point is still the
			// (-1, -1) default.
			if(randomSpawnPoint || spawnPoint.x < 0) {
				location = activeGame.getRandomPointForMonster();
			}
			ripper.setLocation(location);
			if(startSeeking) {
				// Picks an index in [0, size): with three player characters the cast yields 0, 1
				// or 2.
				Character pc = activeGame.getPlayerCharacter((int)
						(Math.random() * activeGame.getPlayerCharacters()
								.size()));
				ripper.setSpottedPlayer(pc, true);
			}
			activeGame.spawnMonster(ripper);
		} catch (Exception e) {
			// A failed spawn is only printed; the method still returns true, so the objective ends
			// anyway.
			System.out.println("Error spawning monster!");
			System.out.println(e.toString());
		}
		return true;
	}

	/**
	 * The objective occupies no cell, so neither overload ever matches a point.
	 */
	public boolean isLocatedIn(Point point) {
		return false;
	}

	public boolean isLocatedIn(int x, int y) {
		return false;
	}

	public boolean isDestructible() {
		return false;
	}

	public boolean isShownOnMap() {
		return false;
	}

	public boolean handleDamage(Point point, int damage) {
		return false;
	}

	public boolean handleAction(GameAction action) {
		return false;
	}

}
