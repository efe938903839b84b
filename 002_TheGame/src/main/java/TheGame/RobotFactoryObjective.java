/*
 * Map objective for a factory that spawns one or two monsters once every turnsToBuild calls to
 * isCompleted, until a marine shuts it down with a key card. The factory fills a 3-by-2 block of
 * cells under each spawn point, plus a computer cell and a key card cell; setGame picks those two
 * at random when they are unset. handleAction drives the shutdown. It announces sightings of the
 * card, lets a marine pick the card up, and drops it where the holder dies. It clears active when
 * the holder uses the card on an adjacent computer with enough action points. Once active is
 * false, isCompleted reports completion and spawning stops.
 */
package TheGame;

import java.awt.Point;

public class RobotFactoryObjective extends Objective {
	
	/**
	 * One of these verbs is picked at random for the message sent when the key card is first seen.
	 */
	public static final String[] spotMessages = {			"found",
													"located",
													"spotted",
											   "discovered" };
	
	/** The game this monster spawn point belongs to */
	protected Game activeGame;
	
	public static final String SPAWN_POINT_1_KEY = "Spawn point 1";
	public static final String SPAWN_POINT_2_KEY = "Spawn point 2";
	public static final String RANDOM_SPAWN_POINT_KEY = "Random location";
	public static final String MONSTER_CLASSNAME_KEY = "Monster class";
	public static final String STARTS_SEEKING_KEY = "Start seeking";
	public static final String TURNS_TO_BUILD_KEY = "Turns to build";
	public static final String COMPUTER_LOCATION_KEY = "Computer location";
	public static final String KEYCARD_LOCATION_KEY = "Key card location";
	public static final String ACTIVE_KEY = "Active";
	
	private String[] properties = { SPAWN_POINT_1_KEY,
									SPAWN_POINT_2_KEY,
									RANDOM_SPAWN_POINT_KEY,
									MONSTER_CLASSNAME_KEY,
									COMPUTER_LOCATION_KEY,
									KEYCARD_LOCATION_KEY,
									ACTIVE_KEY,
									STARTS_SEEKING_KEY,
									TURNS_TO_BUILD_KEY
	};
	
	/**
	 * (-1, -1) marks a point as unset; setGame and the spawning code test for negative x.
	 */
	private Point spawnPoint1 = new Point(-1, -1);
	private Point spawnPoint2 = new Point(-1, -1);
	private Point computerLocation = new Point(-1, -1);
	private Point keyCardLocation = new Point(-1, -1);
	/**
	 * Starts true; setGame resets it to false, so card sightings are tracked only once a game is
	 * attached.
	 */
	private boolean cardSeen = true;
	private boolean randomSpawnPoint = true;
	private String monsterClassName = "TheGame.BattleRobot";
	private boolean active = true;
	private boolean startSeeking = false;
	private RobotFactorySprite[] robotFactorySprites;
	private RecoverObjectiveSprite keyCardSprite;
	/**
	 * Null while the card lies on the map; otherwise the marine carrying it.
	 */
	private Character keyCardHolder = null;
	private ComputerSprite computerSprite;
	/**
	 * Counts isCompleted calls since the last build, and resets to 0 after each one.
	 */
	private int counter = 0;
	private int turnsToBuild = 5;
	
	public RobotFactoryObjective() {
		computerSprite = new ComputerSprite();
		keyCardSprite = new RecoverObjectiveSprite("KeyCard.png", 48, 48);
		// Pieces 0 to 5 form the active block, and piece 6 replaces piece 0 once the factory is
		// shut down.
		robotFactorySprites = new RobotFactorySprite[7];
		for(int i = 0; i < 7; i++) {
			robotFactorySprites[i] = new RobotFactorySprite(i);
		}
	}
	
	public void setGame(Game game) {
		activeGame = game;
		cardSeen = false;
		// Needs activeGame, so both random placements happen only here.
		if(computerLocation.x < 0) {
			computerLocation = activeGame.getRandomPointForMonster();
		}
		if(keyCardLocation.x < 0) {
			// Starting equal to the computer forces at least one draw, and drawing repeats until
			// the card lands on a different cell.
			keyCardLocation = new Point(computerLocation);
			while(keyCardLocation.equals(computerLocation)) {
				keyCardLocation = activeGame.getRandomPointForMonster();
			}
		}
	}
	
	/** Returns the number of sprites this Objective contains. */
	public int getNumberOfSprites() {
		// Counts the computer, the key card and the six factory pieces shown at any one time.
		return 8;
	}
	
	/**
	 * Returns the sprite of this Objective that belongs in the given cell,
	 * or null if the cell holds none.
	 */
	public Sprite getSprite(int x, int y) {
		// The computer is checked first and wins if cells overlap. The card is checked last and is
		// hidden while someone holds it.
		if(computerLocation.x == x && computerLocation.y == y) {
			return computerSprite;
		}
		Sprite sprite = null;
		sprite = getSpriteForSpawnPoint(spawnPoint1, x, y);
		if(sprite != null) return sprite;
		sprite = null;
		sprite = getSpriteForSpawnPoint(spawnPoint2, x, y);
		if(sprite != null) return sprite;
		// Returns null for cells outside every part of the objective.
		if(keyCardHolder == null && keyCardLocation.x == x &&
				keyCardLocation.y == y) {
			return keyCardSprite;
		}
		return null;
	}
	
	private Sprite getSpriteForSpawnPoint(Point spawnPoint, int x, int y) {
		// Maps the 3-by-2 block under a spawn point to pieces 0 1 2 over 3 4 5. With spawn point
		// (5, 5), cell (4, 6) gives piece 0 (or 6 when inactive) and cell (6, 7) gives piece 5.
		if(x == spawnPoint.x && y == spawnPoint.y + 1) {
			return robotFactorySprites[1];
		} else if(x == spawnPoint.x && y == spawnPoint.y + 2) {
			return robotFactorySprites[4];
		} else if(x == spawnPoint.x - 1 && y == spawnPoint.y + 1) {
			if(active) return robotFactorySprites[0];
			else return robotFactorySprites[6];
		} else if(x == spawnPoint.x - 1 && y == spawnPoint.y + 2) {
			return robotFactorySprites[3];
		} else if(x == spawnPoint.x + 1 && y == spawnPoint.y + 1) {
			return robotFactorySprites[2];
		} else if(x == spawnPoint.x + 1 && y == spawnPoint.y + 2) {
			return robotFactorySprites[5];
		}
		return null;
	}

	public String[] getPropertyNames() {
		return properties;
	}
	
	public String getProperty(String key) {
		if(key.equals(SPAWN_POINT_1_KEY)) {
			return Objective.pointToString(spawnPoint1);
		} else if(key.equals(SPAWN_POINT_2_KEY)) {
			return Objective.pointToString(spawnPoint2);
		} else if(key.equals(KEYCARD_LOCATION_KEY)) {
			return Objective.pointToString(keyCardLocation);
		} else if(key.equals(COMPUTER_LOCATION_KEY)) {
			return Objective.pointToString(computerLocation);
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
		} else if(key.equals(TURNS_TO_BUILD_KEY)) {
			return String.valueOf(turnsToBuild);
		} else {
			return null;
		}
	}

	/**
	 * Unknown names are ignored. A boolean key becomes true only for "true" in any letter case,
	 * and any other value sets it false.
	 */
	public void setProperty(String name, String value) throws IllegalArgumentException {
		if(name.equals(SPAWN_POINT_1_KEY)) {
			spawnPoint1 = Objective.pointFromString(value);
		}
		if(name.equals(SPAWN_POINT_2_KEY)) {
			spawnPoint2 = Objective.pointFromString(value);
		}
		if(name.equals(KEYCARD_LOCATION_KEY)) {
			keyCardLocation = Objective.pointFromString(value);
		}
		if(name.equals(COMPUTER_LOCATION_KEY)) {
			computerLocation = Objective.pointFromString(value);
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
			String className = value;
			try {
				// Unlike the point and flag keys, the qualified name is what gets stored, so
				// "BattleRobot" is saved as "TheGame.BattleRobot". Only the class lookup is
				// checked here, not whether it can be instantiated.
				if(!className.startsWith("TheGame.")) {
					className = "TheGame." + value;
				}
				Class.forName(className);
			} catch (ClassNotFoundException cnfe) {
				throw new IllegalArgumentException("Character class not found " +
						"for: " + value + "!");
			}
			monsterClassName = className;
		}
		if(name.equals(TURNS_TO_BUILD_KEY)) {
			try {
				turnsToBuild = Integer.parseInt(value);
			} catch (Exception e) {
				// A value that fails to parse resets the build time to 5 before the exception is
				// thrown.
				turnsToBuild = 5;
				throw new IllegalArgumentException("Not a number: " +
						value);
			}
		}
	}
	
	/** Sets the location of this objective. */
	public void setLocation(Point location) {
		// Only the first spawn point follows the objective's location; the second keeps its own
		// setting.
		spawnPoint1 = new Point(location);
	}
	
	/** Sets the location of this objective. */
	public void setLocation(int x, int y) {
		setLocation(new Point(x, y));
	}

	public boolean isCompleted() {
		if(active) {
			// With turnsToBuild 5, calls one to four return false with nothing built; the fifth
			// call spawns, and the counter restarts at 0.
			if(++counter == turnsToBuild) {
				try {
					Monster monster = (Monster)(Class.forName(monsterClassName)
							.newInstance());
					monster.setGame(activeGame);
					Point location = new Point(spawnPoint1);
					// The first monster goes to a random point when the flag is set or the first
					// spawn point is unset.
					if(randomSpawnPoint || spawnPoint1.x < 0) {
						location = activeGame.getRandomPointForMonster();
					}
					monster.setLocation(location);
					if(startSeeking) {
						Character pc = activeGame.getPlayerCharacter((int)
								(Math.random() * activeGame.
								getPlayerCharacters().size()));
						monster.setSpottedPlayer(pc, true);
					}
					activeGame.spawnMonster(monster);
					// The second monster is built only when spawnPoint2 has x above 0. It always
					// uses that fixed point and ignores the random flag.
					if(spawnPoint2.x > 0) {
						monster = (Monster)(Class.forName(monsterClassName)
							.newInstance());
						monster.setGame(activeGame);
						location = new Point(spawnPoint2);
						monster.setLocation(location);
						if(startSeeking) {
							Character pc = activeGame.getPlayerCharacter((int)
									(Math.random() * activeGame.
									getPlayerCharacters().size()));
							monster.setSpottedPlayer(pc, true);
						}
						activeGame.spawnMonster(monster);
					}
				} catch (Exception e) {
					// A failed build is printed; the counter below is reset anyway, so the next
					// attempt waits a full cycle.
					e.printStackTrace();
				}
				counter = 0;
			}
			// An active factory never reports completion.
			return false;
		}
		return true;
	}

	public boolean isLocatedIn(Point point) {
		if(keyCardHolder == null && point.equals(keyCardLocation)) return true;
		if(point.equals(computerLocation)) return true;
		int x = point.x;
		int y = point.y;
		// Matches the same 3-by-2 block that getSpriteForSpawnPoint draws: with spawn point (5,
		// 5), x from 4 to 6 and y of 6 or 7.
		if(Math.abs(spawnPoint1.x - x) <= 1 && (y == spawnPoint1.y + 1 ||
				y == spawnPoint1.y + 2)) {
			return true;
		}
		// The second block counts only when the second spawn point is set with x above 0.
		if(spawnPoint2.x > 0 && Math.abs(spawnPoint2.x - x) <= 1 && (y == spawnPoint2.y + 1 ||
				y == spawnPoint2.y + 2)) {
			return true;
		}
		return false;
	}

	public boolean isLocatedIn(int x, int y) {
		return isLocatedIn(new Point(x, y));
	}

	public boolean isDestructible() {
		return false;
	}

	public boolean isShownOnMap() {
		return true;
	}

	public boolean handleDamage(Point point, int damage) {
		return false;
	}

	public boolean handleAction(GameAction action) {
		// Returns true when the action changed the card or the factory, so the caller knows the
		// objective handled it.
		Character actor = action.getActor();
		// Check for key card seen
		if(!cardSeen) {
			// Every living player character is checked for a view of the card cell. The spotting
			// message is sent only for marines.
			for(int i = 0; i < activeGame.getPlayerCharacters().size(); i++) {
				Character character = activeGame.getPlayerCharacter(i);
				if(character.isAlive() && activeGame.isCellVisibleToCharacter(
						character, keyCardLocation)) {
					cardSeen = true;
					if(character instanceof Marine) {
						String message = Marine.ranks[((Marine)character).getRank()] + " " +
							character.getName() + " has " +
							spotMessages[(int)(Math.random() *
							spotMessages.length)] + " the key card.";
						activeGame.handleMessage(new Message(character,
								message));
					}
				}
			}
		}
		// Do this stuff if someone holds the key card
		if(keyCardHolder != null) {
			// 	If the key card holder dies then drop the key card
			if(!keyCardHolder.isAlive()) {
				// The card falls on the dead holder's cell and can be picked up again from there.
				keyCardLocation = keyCardHolder.getLocation();
				keyCardHolder = null;
				return true;
			}
			// If the key card holder uses the key card on the computer
			// then disable the objective
			if(actor == keyCardHolder && action instanceof UseAction) {
				Point destination = ((UseAction)action).getPoint();
				if(destination.equals(computerLocation)) {
					// The use is consumed whether or not the marine has the action points, so it
					// does nothing else.
					if(Map.isNeighbor(destination,  actor.getLocation())) {
						((UseAction) action).setConsumed(true);
						// Below 3 action points only the "concentrate" message is sent, and the
						// factory stays active.
						if(actor.getCurrentActionPoints() >= 3) {
							((UseAction)action).setCost(3);
							// Disable the objective
							active = false;
							activeGame.handleMessage(new Message(actor,
									((Marine)actor).getName() + " shut " +
									"down the robot factory."));
						} else {
							activeGame.handleMessage(new Message(actor,
									((Marine)actor).getName() + " needs to " +
									"concentrate more."));
						}
						return true;
					}
				}
			}
		}
		// If no one is holding the key card, try to pick it up
		if(keyCardHolder == null && actor instanceof Marine) {
			// If an actor moves onto the key card then they pick it up
			if(action instanceof MoveAction) {
				// Moving onto the card's cell picks it up, whatever the card's visibility.
				Point destination = ((MoveAction)action).getEndPoint();
				if(destination.equals(keyCardLocation)) {
					keyCardHolder = actor;
					activeGame.handleMessage(new Message(actor,
							((Marine)actor).getName() + " got the key card. " +
							"Push it into the main control computer to shut " +
							"down the factory."));
					return true;
				}
			}
			// If an actor uses an adjacent cell that holds the key card then
			// they pick it up
			if(action instanceof UseAction) {
				Point destination = ((UseAction)action).getPoint();
				if(destination.equals(keyCardLocation)) {
					// Using the card's cell picks it up only from a neighbouring cell, and the use
					// is consumed.
					if(Map.isNeighbor(destination,  actor.getLocation())) {
						keyCardHolder = actor;
						((UseAction) action).setConsumed(true);
						activeGame.handleMessage(new Message(actor,
								((Marine)actor).getName() + " got the key " +
								"card. Push it into the main control computer " +
								"to shut down the factory."));
						return true;
					}
				}
			}
		}
		// Actions that touch neither the card nor the computer are left to other handlers.
		return false;
	}
	
	public boolean isUsable() {
		return true;
	}
}
