/*
 * Runs one mission: it holds the map, the player characters, the monsters kept in ascending size
 * order, the objectives and the turn state, and it resolves moves, doors, object pushing, first
 * aid, shooting and melee. Each outcome is announced to observers as an action or event object
 * through Observable's setChanged and notifyObservers, and most actions are then passed to every
 * objective through checkObjectives. Shots and new corpses share the attackActions queue, which
 * processAttackActions drains in order. initialize needs the team already added, because it places
 * player i on starting point i; setupNewTurn restores action points and doMonsterActions runs one
 * monster phase. The mission status derived from the objectives then selects the debrief text, the
 * bonus points and the next mission file.
 */
package TheGame;

import java.awt.Point;
import java.util.Observable;
import java.util.Vector;

public class Game extends Observable
{
	/**
	 * Action kind codes kept as plain ints; they overlap in value with PLAYER_MOVE and
	 * MONSTER_MOVE, so a code's meaning comes only from where it is used.
	 */
	public static int MOVE = 0;
	public static int ATTACK_RANGED = 1;
	public static int ATTACK_MELEE = 2;
	public static int DIE = 3;
	public static int DEAD = 4;
	public static int USE = 5;
	/**
	 * Values of state: MONSTER_MOVE for the whole of doMonsterActions, PLAYER_MOVE otherwise.
	 */
	public static int PLAYER_MOVE = 0;
	public static int MONSTER_MOVE = 1;
	/**
	 * Target kinds recorded when a direct shot picks what it hits; later checks overwrite earlier
	 * ones, so a monster wins over a player, a player over an object, and an object over an
	 * objective.
	 */
	public static final int PLAYER = 0;
	public static final int MONSTER = 1;
	public static final int OBJECTIVE = 2;
	public static final int OBJECT = 3;
	
  private Map map;
  /**
   * Each entry is a Character, but setupNewTurn, initialize, randomizeMonsters and the noise alert
   * cast entries to Marine, so every entry must be a Marine.
   */
  private Vector playerCharacters;
  /**
   * Kept in ascending size order by addMonster; processMonsterActions lets monsters act in this
   * order.
   */
  private Vector monsters;
  /**
   * MapNode entries holding a point and a facing; initialize gives entry i to player i.
   */
  private Vector playerStartingPoints;
	/**
	 * The primary and secondary objectives join the objectives list only in initialize;
	 * getMissionStatus reads them directly.
	 */
	private Objective primaryObjective = null;
	private Objective secondaryObjective = null;
	private boolean endsAtBase = false; // all players must reach one (or more) of the player starting points
  /**
   * Holds the mission's own Vector, to which setObjectives appends two built-in objectives.
   */
  private Vector objectives;

	private int state = PLAYER_MOVE;
	/**
	 * Index into playerCharacters for the character under player control.
	 */
	private int activeCharacter = 0;
	private int maximumMonsterActions = 0;
	/**
	 * Set by processMonsterActions when any monster reports more actions, and cleared by
	 * setupNewTurn.
	 */
	private boolean hasMoreMonsterActions = false;
	// Queue of pending attack and corpse actions, processed one after another.
	private Vector attackActions = new Vector();
	/**
	 * Counts calls to setupNewTurn.
	 */
	private int turns = 0;
	private boolean failed = false;
	private String missionName;
	private String longMissionDescription;
	/**
	 * These four arrays are indexed by getMissionStatus's result, so each must have an entry for
	 * every status value; the constructor replaces all of them with the mission's arrays.
	 */
	private String[] debriefMessages =
		{"Complete victory", "Victory", "Failure", "Complete failure"};
	private int[] missionBonusPoints = {9, 6, 4, 2};
	private String[] nextMissionFileNames = {null, null, null, null};
	private boolean[] canChangeMissionTeamAfter = {true, true, true, true};

  /**
   * Copies the mission's map, starting points, monsters, objectives and debrief tables into this
   * game and registers itself with the map.
   */
  public Game(Mission mission)
  {
		map = mission.getMap();
		map.setGame(this);
    // The team must exist, even empty, before the starting points are set: a starting point with a
    // negative coordinate is replaced by getRandomPointForMonster, which asks
    // isCellVisibleToPlayer and so walks playerCharacters. With no players yet, any passable cell
    // is accepted.
    playerCharacters = new Vector();
		setPlayerStartingPoints(mission.getPlayerStartPoints());
    setMonsters(mission.getMonsters());
    primaryObjective = mission.getPrimaryObjective();
    secondaryObjective = mission.getSecondaryObjective();
    setObjectives(mission.getObjectives());
    endsAtBase = mission.getEndsAtBase();
    canChangeMissionTeamAfter = mission.getCanChangeMissionTeamAfter();
    missionName = mission.getName();
    longMissionDescription = mission.getDescription();
    debriefMessages = mission.getDebriefMessages();
    missionBonusPoints = mission.getMissionBonusPoints();
    nextMissionFileNames = mission.getNextMissionFileNames();
  }
	
	/**
	 * Point form with doors treated as closed and objects able to block.
	 */
	public boolean canCharacterMove(Character theCharacter, Point point)
	{
		return canCharacterMove(theCharacter, point, false, false);
	}
	
	public boolean canCharacterMove(Character theCharacter, Point point,
				boolean canOpenDoors)
	{
		return canCharacterMove(theCharacter, point, false, canOpenDoors);
	}

	/**
	 * Direction form: the target is the map neighbour of the character's cell in that direction.
	 */
	public boolean canCharacterMove(Character theCharacter, int direction,
			boolean canOpenDoors)
	{
		return canCharacterMove(theCharacter, direction, false, canOpenDoors);
	}

	public boolean canCharacterMove(Character theCharacter, int direction,
			boolean ignoreObjects, boolean canOpenDoors)
	{
		Point point = map.getNeighbor(theCharacter.getLocation(), direction);
		return canCharacterMove(theCharacter, point, ignoreObjects, canOpenDoors);
	}

	/**
	 * A move is allowed only for a living character with at least one action point onto a passable
	 * cell (through doors when canOpenDoors) that nothing blocks. Zero action points give false
	 * before any blocker is checked.
	 */
	public boolean canCharacterMove(Character theCharacter, Point point,
		boolean ignoreObjects, boolean canOpenDoors)
	{
		if (!theCharacter.isAlive())
		{
			return false;
		}
		else if(map.isPassable(point, canOpenDoors) && theCharacter.getCurrentActionPoints() > 0)
		{
			boolean blocked = false;
			// Two occupants clash only when their sizes add up to more than 100. Example: a mover
			// of size 60 gives a threshold of 40, so a size-50 character or objective blocks the
			// cell and a size-40 one does not.
			int minBlockingSize = 100 - theCharacter.getSize();
			// Only characters in the mover's line of sight are considered, so an unseen occupant
			// never blocks here.
			Character[] characters = getVisibleCharacters(theCharacter);

			for(int i = 0; i < characters.length; i++)
			{
				Character character = characters[i];
				if((character != theCharacter) && character.getLocation().equals(point) &&
						(character.getSize() > minBlockingSize) && character.isAlive())
				{
					blocked = true;
					break;
				}
			}

			// Objectives block by the same size rule, whether or not they can be seen.
			for(int i = 0; i < getNumberOfObjectives(); i++)
			{				
				if(getObjective(i).getSize() > minBlockingSize &&
						getObjective(i).isLocatedIn(point))
				{
					blocked = true;
					break;
				}				
			}

			// The object scan runs only when the map says the cell holds objects; ignoreObjects
			// skips it entirely.
			if(map.getCell(point).hasObjects() && !ignoreObjects)
			{
				for(int i = 0; i < map.getNumberOfObjects(); i++)
				{
					MapObject mapObject = map.getObject(i);
					if(mapObject.isLocatedIn(point) && mapObject.isBlockingMovement(point))
					{
						blocked = true;
						break;
					}
				}
			}
			return !blocked;
		}
		return false;
	}

	// Same as above, but only the given characters can block the way
	public boolean canCharacterMove(Character theCharacter, Point point, Character[] blockingCharacters,
		boolean ignoreObjects, boolean canOpenDoors)
	{
		if (!theCharacter.isAlive())
		{
			return false;
		}
		else if(map.isPassable(point, canOpenDoors) && theCharacter.getCurrentActionPoints() > 0)
		{
			boolean blocked = false;
			int minBlockingSize = 100 - theCharacter.getSize();

			for(int i = 0; i < blockingCharacters.length; i++)
			{
				Character character = blockingCharacters[i];
				if((character != theCharacter) && character.getLocation().equals(point) &&
						(character.getSize() > minBlockingSize) && character.isAlive())
				{
					blocked = true;
					break;
				}
			}

			for(int i = 0; i < getNumberOfObjectives(); i++)
			{
				if(getObjective(i).getSize() > minBlockingSize &&
						getObjective(i).isLocatedIn(point))
				{
					blocked = true;
					break;
				}
			}

			if(map.getCell(point).hasObjects() && !ignoreObjects)
			{
				for(int i = 0; i < map.getNumberOfObjects(); i++)
				{
					MapObject mapObject = map.getObject(i);
					if(mapObject.isLocatedIn(point) && mapObject.isBlockingMovement(point))
					{
						blocked = true;
						break;
					}
				}
			}
			return !blocked;
		}
		return false;
	}

	// Whether the team may be changed after the current mission outcome
	public boolean canChangeMissionTeamAfter()
	{
		int status = getMissionStatus();
		return canChangeMissionTeamAfter[status];
	}

  // Returns true if moves successfully but false if blocked
	public boolean moveCharacter(Character character, int direction)
	{
    if(!character.isAlive())
		{
			return false;
		}
		else if(map.isPassable(character.getLocation(), direction) && (character.getCurrentActionPoints() > 0))
		{
      Point target = map.getNeighbor(character.getLocation(), direction);
			if(!map.isBlockedByInhabitant(target, 100 - character.getSize(), false))
			{
				GameAction action = character.doAction(new MoveAction(character, character.getLocation(), target));
				setChanged();
				notifyObservers(action);
				checkObjectives(action);
				return true;
			}
		}
		return false;
	}

	// Note that object pushing is handled inside this method - player only. That
	// would not be the case for an opponent character which runs into an object.
  public boolean movePlayer(int index, int direction)
  {
		boolean success = false;
		Character character = (Character) playerCharacters.elementAt(index);
    Point target = map.getNeighbor(character.getLocation(), direction);
    if((target.x < 0) || (target.x >= map.getHorizontalSize()) || (target.y < 0) || (target.y >= map.getVerticalSize()))
    {
      handleOutOfAP(character);
      return false;
    }

    for(int i = (monsters.size() - 1); i >= 0; i--)
    {
      Monster monster = (Monster) monsters.elementAt(i);
      if(monster.isAlive() && monster.getLocation().equals(target) && monster.isFoe(character))
      {
        return false;
      }
    }
		
    success = moveCharacter(character, direction);
		if(!success)
		{
			MapObject mapObject = map.getObjectForPoint(target);
			if(mapObject != null)
			{
    		success = handlePush(character, mapObject, direction);
			}
		}
		if(success)
		{
	    checkMonsterVisibility(character);
    }
    return success;
	}

	/**
	 * With a character, each living monster that can see that character's cell marks it as
	 * spotted; with null, every player is checked against every living monster, as needed when a
	 * door opening changes what can be seen.
	 */
	public void checkMonsterVisibility(Character character)
	{
		for(int i = 0; i < monsters.size(); i++)
		{
			Monster monster = getMonster(i);
			if(monster.isAlive())
			{
				if(character == null)
				{
					// For doors
					for(int p = 0; p < playerCharacters.size(); p++)
					{
						Character check = getPlayerCharacter(p);
						if(isCellVisibleToCharacter(monster, check.getLocation()))
						{
							monster.setSpottedPlayer(check, true);
						}
					}
				}
				else if(isCellVisibleToCharacter(monster, character.getLocation()))
				{
					monster.setSpottedPlayer(character, true);
				}
			}
		}
	}

	/**
	 * Opens an unlocked closed door at the given cell and reports both halves to observers. The
	 * second half is the neighbour in the door's own direction; when no closed door lies there,
	 * the door cell is reported twice. No action points are charged here; handleUse does that.
	 * Returns false for a missing, open or locked door.
	 */
	public boolean openDoor(Character character, Point door)
	{
		Point otherHalf = new Point(door);
		Door theDoor = map.getDoor(door.x, door.y);
		if((theDoor != null) && theDoor.isClosed() && !theDoor.isLocked())
		{
			otherHalf = map.getNeighbor(door, theDoor.getDirection());
			if(!map.isClosedDoor(otherHalf.x, otherHalf.y))
			{
				otherHalf = door;
			}
			map.openDoor(door);
			// Opening a door can reveal players, so every player is checked against every monster
			// before the door is announced.
			checkMonsterVisibility(null);

			setChanged();
			notifyObservers(new DoorAction(character, door, otherHalf, true));
			return true;
		}
		return false;
	}

	/**
	 * Closes an unlocked open door, first destroying whatever stands in either half: living
	 * characters take Integer.MAX_VALUE damage, and each pushable object (costToMove above 0) is
	 * destroyed and announced. Returns false for a missing, closed or locked door.
	 */
	public boolean closeDoor(Character doorUser, Point door)
	{
		Point otherHalf = new Point(door);

		Door theDoor = map.getDoor(door.x, door.y);
		if ((theDoor != null) && theDoor.isOpen() && !theDoor.isLocked())
		{
			otherHalf = map.getNeighbor(door, theDoor.getDirection());
			if (!map.isOpenDoor(otherHalf.x, otherHalf.y))
			{
				otherHalf = door;
			}
			for (int i = 0; i < playerCharacters.size(); i++)
			{
				Character character = getPlayerCharacter(i);
				if ((character.getLocation().equals(door) ||
					character.getLocation().equals(otherHalf)) &&
					character.isAlive())
				{
					character.applyDamage(Integer.MAX_VALUE);
				}
			}
			for (int i = 0; i < monsters.size(); i++)
			{
				Character character = getMonster(i);
				if ((character.getLocation().equals(door) ||
					character.getLocation().equals(otherHalf)) &&
					character.isAlive())
				{
					GameAction action = new WoundAction(character, character.getLocation());
					setChanged();
					notifyObservers(action);
					character.applyDamage(Integer.MAX_VALUE);
				}
			}
			// Objects with a negative move cost are left alone, as are those with cost 0.
			for (int i = 0; i < map.getNumberOfObjects(); i++)
			{
				MapObject object = map.getObject(i);
				if ((object.isLocatedIn(door) || object.isLocatedIn(otherHalf)) &&
					object.getCostToMove() > 0)
				{
					object.applyDamage(Integer.MAX_VALUE);
					ObjectDestroyedEvent objectDestroyedEvent = new ObjectDestroyedEvent(object);
					setChanged();
					notifyObservers(objectDestroyedEvent);
				}
			}
			// A sync event with door syncing off is sent before the map changes, so the kills
			// above are announced before the door closes.
			SyncEvent sync = new SyncEvent();
			sync.setSyncDoors(false);
			setChanged();
			notifyObservers(sync);

			map.closeDoor(door);
			DoorAction action = new DoorAction(doorUser, door, otherHalf, false);
			// Objectives see the door action before observers do, the reverse of the order used
			// for moves.
			checkObjectives(action);
			setChanged();
			notifyObservers(action);
			return true;
		}
		return false;
	}

	/**
	 * Applies the weapon's full damage to everything in each cell of area, with no falloff. Wounds
	 * are announced before damage is applied. Any death, including a player's, credits a kill to
	 * an Armed attacker, and a slain monster that leaves a corpse is queued through addCorpse.
	 */
	private void handleAreaDamage(Character attacker, Point[] area, Weapon weapon)
	{
		int damage = weapon.getDamage();

		Vector damagedObjects = new Vector();
		boolean objectivesKilled = false;
		for(int i = 0; i < area.length; i++)
		{
			for(int j = 0; j < getPlayerCharacters().size(); j++)
			{
				Character character = getPlayerCharacter(j);
				if(character.getLocation().equals(area[i]) && character.isAlive())
				{
					GameAction action = new WoundAction(character, character.getLocation());
					setChanged();
					notifyObservers(action);
					character.applyDamage(damage);

					if(!character.isAlive() && attacker instanceof Armed)
					{
						((Armed) attacker).addKill();
					}
				}
			}
			for(int j = 0; j < getMonsters().size(); j++)
			{
				Character character = getMonster(j);
				if(character.getLocation().equals(area[i]) && character.isAlive())
				{
					GameAction action = new WoundAction(character, character.getLocation());
					setChanged();
					notifyObservers(action);
					character.applyDamage(damage);

					if(!character.isAlive())
					{
						if(attacker instanceof Armed)
						{
							((Armed) attacker).addKill();
						}
						if(character.leavesCorpse())
						{
							addCorpse(character);
						}
					}
				}
			}
			boolean objectsDestroyed = false;
			for(int j = 0; j < map.getNumberOfObjects(); j++)
			{				
				MapObject object = map.getObject(j);
				// An object or objective can cover several cells of the blast; damagedObjects
				// makes sure it is damaged only once per call.
				if(!damagedObjects.contains(object) && object.isLocatedIn(area[i]))
				{
					damagedObjects.add(object);
					if(object.applyDamage(damage))
					{
						ObjectDestroyedEvent objectDestroyedEvent = new ObjectDestroyedEvent(object);
						setChanged();
						notifyObservers(objectDestroyedEvent);
						objectsDestroyed = true;
					}
				}
			}
			for(int j = 0; j < getNumberOfObjectives(); j++)
			{
				Objective objective = getObjective(j);
				if(!damagedObjects.contains(objective) && objective.isDestructible() &&
					objective.isLocatedIn(area[i]))
				{
					damagedObjects.add(objective);
					if(objective.handleDamage(area[i], damage))
					{
						objectivesKilled = true;
					}
				}
			}
			// Any destroyed object or objective triggers a map resync and reload through
			// setMapChanged.
			if(objectivesKilled || objectsDestroyed)
			{
				setMapChanged();
			}
		}
	}

	/**
	 * Attempts first aid on an adjacent target, costing 2 action points whatever the outcome. Not
	 * being adjacent returns false with no notice; fewer than 2 points sends the out-of-points
	 * notice. Success heals 1 to 3 points. The HealAction status tells observers about a fumble, a
	 * heal, a target already at full health, or a failed roll.
	 */
	public boolean handleFirstAid(Character healer, Character target)
	{
		int status = HealAction.FULL_HEALTH;
		if(!map.isNeighbor(healer.getLocation(), target.getLocation()))
		{
			return false;
		}
		if(healer.getCurrentActionPoints() >= 2)
		{
			int firstAidAbility = 0;
			if (healer instanceof Marine)
			{
				firstAidAbility = ((Marine)healer).getAttribute(Marine.FIRST_AID);
			}
			int skillRoll = rollDie();
			// Badly hurt targets are harder to treat. Example: a target on 4 hit points gives 11,
			// so a roll of 7 with first aid 4 succeeds; a target on 12 gives 3, which is raised to
			// the floor of 5.
			int difficulty = 15 - target.getCurrentHitPoints();
			if(difficulty < 5)
			{
				difficulty = 5;
			}
			// A roll of 1 with first aid below 5 hurts the target instead, by 0 to 2 points.
			if((skillRoll == 1) && (firstAidAbility < 5))
			{
				target.applyDamage((int) (Math.random() * 3));
				status = HealAction.FUMBLE;
			}
			else if(skillRoll + firstAidAbility >= difficulty)
			{
				int oldHealth = target.getCurrentHitPoints();
				target.healDamage(1 + (int) (Math.random() * 3));
				int newHealth = target.getCurrentHitPoints();

				if(healer instanceof Marine && difficulty > 5) // Experience only for harder treatments
				{
					((Marine) healer).grantExperienceTo(Marine.FIRST_AID, (int) (Math.random() * 2));
				}
				// healDamage may leave health unchanged at its cap, which is reported as full
				// health rather than a heal.
				if(newHealth > oldHealth)
				{
					status = HealAction.HEAL;
				}
				else
				{
					status = HealAction.FULL_HEALTH;
				}
			}
			else
			{
				status = HealAction.ERROR;
			}
			// The cost is charged through a UseAction after the roll, so a failed or fumbled
			// treatment still spends the 2 points.
			UseAction healerAction = new UseAction(healer, target.getLocation());
				healerAction.setCost(2);
			healer.doAction(healerAction);
			setChanged();
			notifyObservers(healerAction);

			HealAction healAction = new HealAction(target, status);
			setChanged();
			notifyObservers(healAction);
			return true;
		}
		handleOutOfAP(healer);
		return false;
	}

  /**
   * Queues a shot by an Armed attacker at a target cell. Action points are only checked here; they
   * are charged when the shot is processed. A weapon whose cost to fire is 0 or less can never
   * fire. The shot makes noise before it resolves, and objectives see it afterwards.
   */
  public boolean handleRangedAttack(Character attacker, Point target) throws IllegalArgumentException
	{
    if(! (attacker instanceof Armed))
		{
			throw(new IllegalArgumentException("Only armed characters can try to shoot"));
		}
    Weapon weapon = ((Armed) attacker).getWeapon();
    int actionCost = weapon.getActionsToFire();
    if(attacker.getCurrentActionPoints() >= actionCost && actionCost > 0)
		{
			ShootAction shootAction = new ShootAction(attacker, weapon, target, false);
			attackActions.add(shootAction);
			alertCharactersForNoise(attacker);
			setChanged();
			notifyObservers(new SyncEvent());
			// The queue is drained only when this shot is its sole entry; when other entries are
			// waiting, a drain already in progress reaches it.
			if(attackActions.size() == 1)  // Process them if the queue wasn't ongoing already
			{
				processAttackActions();
			}

			checkObjectives(shootAction);
			return true;
    }
    handleOutOfAP(attacker);
    return false;
	}

	/**
	 * Removes and resolves queued entries in arrival order until none remain. Corpse entries are
	 * only announced. Shots resolve as area shots, which may scatter on a miss, or as direct shots
	 * at the first cell on the line of fire. Damage handling can queue corpses while the loop
	 * runs.
	 */
	public void processAttackActions()
	{
			boolean hit = false;
			int actionCost = 0;
			while(attackActions.size() > 0)
			{
				// Each entry leaves the queue before it is handled, so a corpse queued during
				// handling finds the queue empty and starts a nested drain at once.
				GameAction action = (GameAction) attackActions.remove(0);
				if(action instanceof NewCorpseAction)
				{
					setChanged();
					notifyObservers(action);
				}

				if(action instanceof ShootAction)
				{
					ShootAction shootAction = (ShootAction) action;
					Character attacker = shootAction.getActor();
					Weapon weapon = shootAction.getWeapon();
					actionCost = weapon.getActionsToFire();
					Point target = shootAction.getEndPoint();
					if(weapon.hasAreaEffect())
					{
						int skillLevel = ((Armed) attacker).getWeaponSkill();
							// Both shot types use the same difficulty: the distance to the aimed
							// cell minus 5, doubled. Example: at distance 8 it is 6, so skill 3
							// plus a roll of 4 hits; at distance 5 or less it is 0 or below.
							int difficulty = (int) attacker.getLocation().distance(target);
							difficulty = (difficulty - 5) * 2;
						int roll = rollDie();
						if(skillLevel + roll >= difficulty)
						{
								hit = true;
								// Even a hit can end short of the aimed cell, wherever the line of
								// fire is stopped for this weapon's blocking size.
								target = getMap().getLineOfFire(attacker.getLocation(), target, weapon.getBlockingSize());
								((Armed) attacker).registerHit();
						}
						else
						{
							hit = false;
								System.out.print("Missed shooting at (" + target.x + "," + target.y + "), ");
								// The scatter depends on how far the roll fell short of the
								// difficulty. Example: difficulty 10 and roll 4 give an offset of
								// 3, so each coordinate shifts by -3 to +2 and is then clamped to
								// the map's cells.
								int offset = difficulty - roll;
								offset /= 2;
								int newX = target.x + (int) (Math.random() * 2 * offset) - offset;
								if(newX < 0)
								{
									newX = 0;
								}
								if(newX > map.getHorizontalSize() - 1)
								{
									newX = map.getHorizontalSize() - 1;
								}
								int newY = target.y + (int) (Math.random() * 2 * offset) - offset;
								if(newY < 0)
								{
									newY = 0;
								}
								if(newY > map.getVerticalSize() - 1)
								{
									newY = map.getVerticalSize() - 1;
								}
								target = new Point(newX, newY);
								target = getMap().getLineOfFire(attacker.getLocation(), target, weapon.getBlockingSize());
						}
						// The blast area is computed from the final impact cell, so a scattered
						// shot damages around where it landed.
						Point[] area = weapon.getArea(this, attacker.getLocation(), target);
						shootAction.setTarget(target);
						shootAction.setCost(actionCost);
						shootAction.setHit(hit);
						action = attacker.doAction(shootAction);
						setChanged();
						notifyObservers(action);
						handleAreaDamage(attacker, area, weapon);
					}
					else
					{
						// Direct shots hit whatever occupies the first stopping cell on the line
						// of fire, not necessarily the aimed cell.
						Point targetPoint = getMap().getLineOfFire(attacker.getLocation(), target);
						int targetIndex = -1;
						int targetType = -1;
						for(int i = getNumberOfObjectives() - 1; i >= 0; i--)
						{
							if(getObjective(i).isDestructible() && getObjective(i).isLocatedIn(targetPoint))
							{
								targetType = OBJECTIVE;
								targetIndex = i;
								break;
							}
						}
						MapObject mapObject = map.getObjectForPoint(targetPoint);
						if(mapObject != null && !mapObject.isDestroyed())
						{
							targetType = OBJECT;
							// For objects the index only marks that a target exists; the object is
							// looked up again by point before damage.
							targetIndex = 1;
						}
						for(int i = getPlayerCharacters().size() - 1; i >= 0; i--)
						{
							if(getPlayerCharacter(i).getLocation().equals(targetPoint) && getPlayerCharacter(i).isAlive())
							{
								targetType = PLAYER;
								targetIndex = i;
								break;
							}
						}
						for(int i = getMonsters().size() - 1; i >= 0; i--)
						{
							if(getMonster(i).getLocation().equals(targetPoint) && getMonster(i).isAlive())
							{
								targetType = MONSTER;
								targetIndex = i;
								break;
							}
						}
						// Points are checked again here because a queued shot is only charged when
						// it is processed. A shot at a cell with nothing to hit is fired and misses.
						if ((attacker.getCurrentActionPoints() >= actionCost) && (actionCost > 0))
						{
							hit = false;
							if(targetIndex > -1)
							{
								int skillLevel = ((Armed) attacker).getWeaponSkill();
								// Difficulty is measured to the aimed cell, not to the cell
								// actually struck.
								int difficulty = (int) attacker.getLocation().distance(target);
								difficulty = (difficulty - 5) * 2;
								if(skillLevel + rollDie() >= difficulty)
								{
									hit = true;
									((Armed) attacker).registerHit();
								}
								else
								{
									hit = false;
								}
							}
							shootAction.setCost(actionCost);
							shootAction.setHit(hit);
							action = attacker.doAction(shootAction);
							setChanged();
							notifyObservers(action);
							if(hit)
							{
								int damage = weapon.getDamage();
								if(targetType == PLAYER)
								{
									action = new WoundAction(getPlayerCharacter(targetIndex), targetPoint);
									setChanged();
									getPlayerCharacter(targetIndex).applyDamage(damage);
									notifyObservers(action);
								}
								if(targetType == MONSTER)
								{
									action = new WoundAction(getMonster(targetIndex), targetPoint);
									setChanged();
									getMonster(targetIndex).applyDamage(damage);
									notifyObservers(action);
									if(!getMonster(targetIndex).isAlive())
									{
										((Armed) attacker).addKill();
										if(getMonster(targetIndex).leavesCorpse())
										{
											addCorpse(getMonster(targetIndex));
										}
									}
								}
								// A destroyed object sets this flag too, so it also triggers the
								// map resync below.
								boolean objectivesKilled = false;
								if(targetType == OBJECT)
								{
									mapObject = map.getObjectForPoint(targetPoint);
									if(mapObject != null)
									{
										if(mapObject.applyDamage(damage))
										{
											ObjectDestroyedEvent objectDestroyedEvent = new ObjectDestroyedEvent(mapObject);
											setChanged();
											notifyObservers(objectDestroyedEvent);
											objectivesKilled = true;
										}
									}
								}
								if(targetType == OBJECTIVE && getObjective(targetIndex).handleDamage(targetPoint, damage))
								{
									objectivesKilled = true;
								}
								if(objectivesKilled)
								{
									setMapChanged();
								}
							}
						}
						else
						{
							handleOutOfAP(attacker);
						}
					}
				}
			}
	}

	/**
	 * Tries, in order: first aid when a player character uses a cell holding a player; usable
	 * objectives; pushing an object on the cell; then opening or closing an adjacent door for 1
	 * action point. The first step that works returns true.
	 */
	public boolean handleUse(Character character, Point point)
	{
		if(!character.isAlive())
		{
			return false;
		}

		if(isPlayerCharacter(character)) // First aid
		{
			Character target = null;
			for(int i = 0; i < playerCharacters.size(); i++)
			{
				target = getPlayerCharacter(i);
				if(target.getLocation().equals(point))
				{
					// Returns true once any player stands on the point, whatever first aid's
					// outcome.
					handleFirstAid(character, target);
					return true;
				}
			}
		}

		UseAction useAction = new UseAction(character, point);
		// Interact with objectives
		for(int i = 0; i < getNumberOfObjectives() && !useAction.isConsumed(); i++)
		{
			Objective objective = getObjective(i);

			// An objective is offered the action only when the used point is adjacent to the user
			// or the objective is remote controlled; the loop stops at the first objective that
			// consumes it.
			if(objective.isUsable() &&
				(map.isNeighbor(character.getLocation(), point) || objective.isRemoteControlled()))
			{
				if(objective.handleAction(useAction))
				{
					character.doAction(useAction);
				}
			}
		}
		if(useAction.isConsumed())
		{
			setChanged();
			notifyObservers(useAction);
			return true;
		}

		// Interact with objects
		MapObject mapObject = map.getObjectForPoint(point);
		// The push direction runs from the user to the used cell; the user's current facing is
		// passed as the fallback.
		int direction = map.getDirection(character.getLocation(), point, character.getDirection());
		if(mapObject != null)
		{
			if(handlePush(character, mapObject, direction))
			{
				return true;
			}
		}

    if(character.getCurrentActionPoints() >= 1)
		{
			if(map.isNeighbor(character.getLocation(), point))
			{
				if(map.isClosedDoor(point))
				{
					// The point is charged and announced before the door is tried, so a locked
					// door still costs 1 action point and the call then returns false.
					useAction.setCost(1);	
					character.doAction(useAction);
					setChanged();
					notifyObservers(useAction);
					if(openDoor(character, point))
					{
						checkObjectives(useAction);
						return true;
					}
				}
				if(map.isOpenDoor(point))
				{
					useAction.setCost(1);
					character.doAction(useAction);
					setChanged();
					notifyObservers(useAction);
					if(closeDoor(character, point))
					{
						checkObjectives(useAction);
						return true;
					}
				}
			}
		}
	  else
	  {
	    handleOutOfAP(character);
	  }
	  return false;
	}
	
	/**
	 * Sends a SyncEvent and then a MapEvent, in that order, whenever the map's contents change.
	 */
	public void setMapChanged()
	{
		setChanged();
		notifyObservers(new SyncEvent());
		setChanged();
		notifyObservers(new MapEvent());
	}
	
	/**
	 * Resolves one melee exchange between adjacent characters; it needs at least one action point
	 * and returns true whenever the exchange takes place, even with no damage. The attacker turns
	 * to face the defender and pays its melee cost first.
	 */
	public boolean handleMelee(Character attacker, Character defender)
	{
		boolean success = false;
		if(attacker.getCurrentActionPoints() > 0 && map.isNeighbor(attacker.getLocation(), defender.getLocation()))
		{
			success = true;
			int direction = map.getDirection(attacker.getLocation(), defender.getLocation(), attacker.getDirection());
			attacker.setDirection(direction);

			boolean defends = false;
			int attackerCloseCombat = attacker.getMeleeAbility();
			int defenderCloseCombat = defender.getMeleeAbility();

			// Directions run 0 to 7. A defender with points left, a melee ability of 0 or more,
			// and not facing the attacker's own direction (its back turned) fights back and turns
			// to face the attacker: an attacker facing 2 turns it to 6.
			if(defender.getCurrentActionPoints() > 0 && defender.getDirection() != direction && defenderCloseCombat >= 0)
			{
				defends = true;
			}

			GameAction action = new MeleeAction(attacker, defender, defends);
			((MeleeAction) action).setCost(attacker.getMeleeCost());
				attacker.doAction(action);
			setChanged();
			notifyObservers(action);

			int damage = 0;
			if(defends)
			{
				defender.setDirection((direction + 4) % 8);
				int attackerScore = attackerCloseCombat + rollDie();
				int defenderScore = defenderCloseCombat + rollDie();

				// The higher score deals 1 to its melee ability in damage; when the defender wins,
				// the roles swap so the original attacker is wounded and kill credit follows. A
				// tie deals nothing.
				if(attackerScore > defenderScore)
				{
					damage = 1 + (int) (Math.random() * attacker.getMeleeAbility());
				}
				if(attackerScore < defenderScore)
				{
					damage = 1 + (int) (Math.random() * defender.getMeleeAbility());
					Character temp = attacker;
					attacker = defender;
					defender = temp;
				}
			}
			else
			{
				damage = 1 + (int) (Math.random() * attackerCloseCombat);
				// An undefended hit from behind is doubled: melee ability 3 gives 1 to 3, or 2 to
				// 6 from behind.
				if(defender.getDirection() == direction)
				{
					damage *= 2;
				}
			}
			if(damage > 0)
			{
				action = new WoundAction(defender, defender.getLocation());
				setChanged();
				defender.applyDamage(damage);
				notifyObservers(action);
				if(!defender.isAlive())
				{
					// Only a Marine winner is credited with a kill here.
					if(attacker instanceof Marine)
					{
						((Marine) attacker).addKill();
					}
					if(defender.leavesCorpse())
					{
						addCorpse(defender);
					}
				}
			}
		}
		return success;
	}
	
	public void handleMessage(Message message)
	{
		setChanged();
		notifyObservers(message);
	}

	public void handleMessage(String message)
	{
		// Turns each two-character sequence of backslash and n into a real line break before the
		// text is sent without a sender.
		String messageString = message.replaceAll("\\\\n", "\n");
		Message theMessage = new Message (null, messageString);
		handleMessage(theMessage);
	}

	/**
	 * Only notifies observers; no state changes.
	 */
	public void handleOutOfAP(Character character)
	{
	  GameAction action = new NoAPAction(character, character.getLocation());
	  setChanged();
		notifyObservers(action);
	}

	/**
	 * Pushes an object one cell in direction, at the object's move cost. A negative cost means
	 * immovable; an immovable object, a map that refuses the move, or too few action points give
	 * false with no notice. Any living character in a cell the object would enter takes damage
	 * equal to the cost, and so does any destructible objective there; either one stops the
	 * object, so it bounces back. Example: a crate costing 2 pushed into a marine deals 2 damage,
	 * the pusher still spends 2 points, and the crate stays. Bounces also return true.
	 */
	public boolean handlePush(Character character, MapObject mapObject, int direction)
  {
		boolean success = true;
    int costToMove = mapObject.getCostToMove();
    if(costToMove < 0)
		{
			return false;
		}
		if(map.canMoveObject(mapObject, direction) && character.getCurrentActionPoints() >= costToMove)
		{
      boolean doesMove = true;
			MapObjectCell[] cells = mapObject.getCells();
			for(int i = 0; i < cells.length; i++)
			{
        // Every cell of the object is shifted, including cells the object itself already covers.
        Point point = map.getNeighbor(new Point(cells[i].getX(), cells[i].getY()), direction);
				for(int p = 0; p < playerCharacters.size(); p++)
				{
					Character check = getPlayerCharacter(p);
					if(check.getLocation().equals(point) && check.isAlive())
					{
            WoundAction action = new WoundAction(check, check.getLocation());
            setChanged();
			      notifyObservers(action);
						check.applyDamage(costToMove);
            doesMove = false;
					}
				}
				for(int m = 0; m < monsters.size(); m++)
				{
					Character check = getMonster(m);
					if(check.getLocation().equals(point) && check.isAlive())
					{
            WoundAction action = new WoundAction(check, check.getLocation());
            setChanged();
			      notifyObservers(action);
						check.applyDamage(costToMove);
            if(!check.isAlive())
            {
              if(character instanceof Armed)
              {
                ((Armed) character).addKill();
              }
              if(check.leavesCorpse())
              {
                addCorpse(check);
              }
            }

						doesMove = false;
					}
				}
        // We don't look for open doors without inhabitants since doors cannot move
        for(int o = 0; o < objectives.size(); o++)
        {
          Objective objective = getObjective(o);
          if(objective.isLocatedIn(point) && objective.isDestructible())
          {
            objective.handleDamage(point, costToMove);
            doesMove = false;
          }
        }
			}
			if(doesMove)
			{
        // The pusher follows into the cell next to it, which the object's near edge just left, and
        // pays the push cost as the move's cost.
        Point target = map.getNeighbor(character.getLocation(), direction);
				MoveAction mAction = new MoveAction(character, character.getLocation(), target);
				mAction.setCost(costToMove);
				character.doAction(mAction);
				setChanged();
				notifyObservers(mAction);

				PushObjectAction pushAction = new PushObjectAction(character, mapObject, target,
					map.getNeighbor(target, direction));
				setChanged();
				notifyObservers(pushAction);
      	map.moveObject(mapObject, direction);
				checkObjectives(mAction);
			}
			else // bounce back
			{
        Point target = map.getNeighbor(character.getLocation(), direction);
				PushObjectAction pushAction = new PushObjectAction(character, mapObject, target,
					map.getNeighbor(target, direction));
				pushAction.setBounce(true);
				setChanged();
				notifyObservers(pushAction);
				UseAction uAction = new UseAction(character, character.getLocation());
				uAction.setCost(costToMove);
				character.doAction(uAction);
				setChanged();

				notifyObservers(uAction);
				checkObjectives(uAction);
			}
		}
		else
		{
			success = false;
		}
		return success;
  }

	/**
	 * Runs one monster phase. Awake living monsters get preAction, then processMonsterActions runs
	 * once per point of the largest maximum action point count among all monsters, dead or dormant
	 * included, so monsters interleave one action each per round. Example: monsters with 4 and 2
	 * points get 4 rounds. A sync event follows every round, and awake living monsters get
	 * postAction at the end.
	 */
	public void doMonsterActions()
	{
		state = MONSTER_MOVE;
		int maximumActionPoints = 0;
		int check = 0;
		for(int i = 0; i < monsters.size(); i++)
		{
			if (getMonster(i).isAlive() && !getMonster(i).isDormant())
			{
				getMonster(i).preAction();
			}
		}
		for(int i = 0; i < monsters.size(); i++)
		{
			check = getMonster(i).getMaximumActionPoints();
			if(check > maximumActionPoints)
			{
				maximumActionPoints = check;
			}
		}
		for(int i = 0; i < maximumActionPoints; i++)
		{
			System.out.print(".");
			processMonsterActions();
			SyncEvent syncEvent = new SyncEvent();
			syncEvent.setSyncDoors(true);
			syncEvent.setSyncMove(true);
			syncEvent.setSyncAttacks(true);
			setChanged();
			notifyObservers(syncEvent);
		}
		System.out.print("\n");
		for(int i = 0; i < monsters.size(); i++)
		{
			if (getMonster(i).isAlive() && !getMonster(i).isDormant())
			{
				getMonster(i).postAction();
			}
		}
		state = PLAYER_MOVE;
	}
	
	/**
	 * Asks each living, awake monster, in list order, for one action and carries it out: shots go
	 * through handleRangedAttack, melee through handleMelee, use through handleUse, and moves are
	 * applied directly. Returns whether any monster reports more actions.
	 */
	private boolean processMonsterActions()
	{
		hasMoreMonsterActions = false;
		GameAction action = null;
		Vector actions = new Vector();
		for(int i = 0; i < monsters.size(); i++)
		{
			if(getMonster(i).isAlive() && !getMonster(i).isDormant()) // In case a monster was killed by another
			{
				// A monster whose action fails just waits instead
				try
				{
					action = getMonster(i).playAction();
				}
				catch(Exception e)
				{
					System.out.println("Monster borked!");
					e.printStackTrace();
					action = new WaitAction(getMonster(i), getMonster(i).getLocation());
				}
				actions.add(action);
				if(action instanceof ShootAction)
				{
					handleRangedAttack(((ShootAction) action).getActor(), ((ShootAction) action).getEndPoint());
					checkObjectives(action);
				}
				if(action instanceof MoveAction)
				{
					MoveAction move = (MoveAction) action;

					// Monsters that cannot pass walls are put back at their start point
					if(!map.isPassable(move.getEndPoint()) && !((Monster) move.getActor()).ignoresWalls())
					{
						move.getActor().setLocation(move.getStartPoint());
						move.setEndPoint(move.getStartPoint());
					}
					getMonster(i).doAction(action);
					setChanged();
					notifyObservers(move);
					checkObjectives(action);
				}
				if(action instanceof MeleeAction)
				{
					MeleeAction melAction = (MeleeAction) action;
					handleMelee(melAction.getAttacker(), melAction.getDefender());
					checkObjectives(action);
				}
				if(action instanceof UseAction)
				{
					handleUse(((UseAction) action).getActor(), ((UseAction) action).getPoint());
				}
				if(getMonster(i).hasMoreActions())
				{
					hasMoreMonsterActions = true;
				}
			}
		}
		return hasMoreMonsterActions;
	}

	/**
	 * Every objective sees every action passed in, whether or not it changed anything.
	 */
	public void checkObjectives(GameAction action)
	{
		for(int i = 0; i < getNumberOfObjectives(); i++)
		{
			getObjective(i).handleAction(action);
		}
	}

	/**
	 * Restores action points for all players and monsters, calling each Marine's checkActionPoints
	 * after its reset.
	 */
	public void setupNewTurn()
	{
		for(int i = 0; i < getPlayerCharacters().size(); i++)
		{
			getPlayerCharacter(i).resetActionPoints();
			((Marine) getPlayerCharacter(i)).checkActionPoints();
		}
		for(int i = 0; i < getMonsters().size(); i++)
		{
			getMonster(i).resetActionPoints();
		}
		// Lets every objective except the primary one update its completion state
		for(int i = 0; i < getNumberOfObjectives(); i++)
		{
			if(getObjective(i) != primaryObjective)
			{
    		getObjective(i).isCompleted();
			}
		}
		hasMoreMonsterActions = false;
		state = Game.PLAYER_MOVE;
		turns++;
	}

	public int getState()
	{
		return state;
	}
	
	public int getMaximumMonsterActions()
	{
		return maximumMonsterActions;
	}

	/**
	 * Picks the message for the current status and fills in a $CLIP-id$ token with that
	 * objective's description clip. Example: "Done. $CLIP-2$" takes the clip of the objective with
	 * id 2; an unknown id gives an empty clip. Only the id in the first token is resolved, and
	 * every copy of that token is replaced.
	 */
	public String getDebriefMessage()
	{
		int status = getMissionStatus();
		String debriefMessage = debriefMessages[status];
		if(debriefMessage.indexOf("$CLIP-") > -1)
		{
				int clipStart = debriefMessage.indexOf("$CLIP-");
				int clipEnd = debriefMessage.indexOf("$", clipStart + 1);
				String id = debriefMessage.substring(clipStart + 6, clipEnd);
				String clipContent = "";
				Objective objective = getObjectiveById(id);
				if(objective != null)
				{
					clipContent = objective.getDescriptionClip();
				}
				debriefMessage = debriefMessage.replaceAll("\\$CLIP-" + id + "\\$", clipContent);
		}
		return debriefMessage;
	}

	public int getMissionBonus()
	{
		int status = getMissionStatus();
		int missionBonus = missionBonusPoints[status];
		return missionBonus;
	}

	public String getMissionDescription()
	{
		String missionDesc = longMissionDescription;
		if(missionDesc.indexOf("$CLIP-") > -1)
		{
				int clipStart = missionDesc.indexOf("$CLIP-");
				int clipEnd = missionDesc.indexOf("$", clipStart + 1);
				String id = missionDesc.substring(clipStart + 6, clipEnd);
				String clipContent = "";
				Objective objective = getObjectiveById(id);
				if(objective != null)
				{
					clipContent = objective.getDescriptionClip();
				}
				missionDesc = missionDesc.replaceAll("\\$CLIP-" + id + "\\$", clipContent);
		}
		return missionDesc;
	}

	public String getMissionName()
	{
		return missionName;
	}

	public String getNextMissionFileName()
	{
		int status = getMissionStatus();
		return nextMissionFileNames[status];
	}

	/**
	 * Starts at victory and drops to failure when the mission is not completed or a primary
	 * objective is not successful. With both objectives present, both successful gives complete
	 * victory even if isCompleted is false, and neither successful gives complete failure.
	 * Example: primary successful, secondary not, and mission completed gives victory. Without a
	 * primary objective, only isCompleted decides, and the secondary is ignored.
	 */
	public int getMissionStatus()
	{
		int status = Mission.VICTORY;
		if (!isCompleted())
		{
			status = Mission.FAILURE;
		}
		if(primaryObjective != null)
		{
			if(!primaryObjective.isSuccessful())
			{
				status = Mission.FAILURE;
			}
			if(secondaryObjective != null)
			{
				if(primaryObjective.isSuccessful() && secondaryObjective.isSuccessful())
				{
					status = Mission.COMPLETE_VICTORY;
				}
				if(!primaryObjective.isSuccessful() && !secondaryObjective.isSuccessful())
				{
					status = Mission.COMPLETE_FAILURE;
				}
			}
		}
		return status;
	}

	/**
	 * Collects living characters in the viewer's line of sight, players first and then monsters,
	 * leaving out the viewer itself; distance is not limited.
	 */
	public Character[] getVisibleCharacters(Character character)
	{
		Character[] characters;
		Vector temp = new Vector();
		Character check;
		for(int i = 0; i < playerCharacters.size(); i++)
		{
			check = getPlayerCharacter(i);
			if(check.isAlive())
			{
				if(isCellVisibleToCharacter(character, check.getLocation()))
				{
					if(character != check) // Lead to monsters shooting themselves
					{
						temp.add(check);
					}
				}
			}
		}
		for(int i = 0; i < monsters.size(); i++)
		{
			check = getMonster(i);
			if(check.isAlive())
			{
				if(isCellVisibleToCharacter(character, check.getLocation()))
				{
					if(character != check) // Lead to monsters shooting themselves
					{
						temp.add(check);
					}
				}
			}
		}
		characters = new Character[temp.size()];
		for(int i = 0; i < temp.size(); i++)
		{
			characters[i] = (Character) temp.elementAt(i);
		}
		return characters;
	}

	/**
	 * As getVisibleCharacters, keeping only characters whose isHostile returns true for the
	 * viewer; hostility is asked from the side of the character being seen.
	 */
	public Character[] getVisibleEnemies(Character character)
	{
		Character[] characters;
		Vector temp = new Vector();
		Character check;
		for(int i = 0; i < playerCharacters.size(); i++)
		{
			check = getPlayerCharacter(i);
			if(check.isAlive() && check.isHostile(character))
			{
				if(isCellVisibleToCharacter(character, check.getLocation()))
				{
					if(check != character) // Lead to monsters shooting themselves
					{
						temp.add(check);
					}
				}
			}
		}
		for(int i = 0; i < monsters.size(); i++)
		{
			check = getMonster(i);
			if(check.isAlive() && check.isHostile(character))
			{
				if(isCellVisibleToCharacter(character, check.getLocation()))
				{
					if(check != character) // Lead to monsters shooting themselves
					{
						temp.add(check);
					}
				}
			}
		}
		characters = new Character[temp.size()];
		for(int i = 0; i < temp.size(); i++)
		{
			characters[i] = (Character) temp.elementAt(i);
		}
		return characters;
	}

	/**
	 * Returns the nearest target by straight-line distance, dead ones included; ties keep the
	 * earlier entry and an empty Vector gives null.
	 */
	public Character getClosestCharacter(Character character, Vector targets)
	{
		Character check = null;
		Character target = null;
		double range = Double.MAX_VALUE;

		for(int i = 0; i < targets.size(); i++)
		{
			check = (Character) targets.elementAt(i);
			double checkRange = character.getLocation().distance(check.getLocation());
			if(checkRange < range)
			{
				target = check;
				range = checkRange;
			}

		}
		return target;
	}

	/**
	 * Array form; unlike the Vector form it skips dead targets.
	 */
	public Character getClosestCharacter(Character character, Character[] targets)
	{
		Character check = null;
		Character target = null;
		double range = Double.MAX_VALUE;
		double checkRange = 0;

		for(int i = 0; i < targets.length; i++)
		{
			check = targets[i];
			checkRange = character.getLocation().distance(check.getLocation());
			if(checkRange < range && check.isAlive())
			{
				target = check;
				range = checkRange;
			}
		}
		return target;
	}

	/**
	 * True when any living player has line of sight to monster index.
	 */
	public boolean isMonsterVisibleToPlayer(int index)
	{
		Point monsterLocation = getMonster(index).getLocation();
		for(int i = 0; i < playerCharacters.size(); i++)
		{
			Character character = getPlayerCharacter(i);
			if((map.hasLineOfSight(character.getLocation(), monsterLocation)) && character.isAlive())
			{
				return true;
			}
		}
		return false;
	}

	public boolean isCellVisibleToCharacter(Character character, Point cell)
	{
		return map.hasLineOfSight(character.getLocation(), cell);
	}

	public boolean isCellVisibleToPlayer(Point cell)
	{
		for(int i = 0; i < playerCharacters.size(); i++)
		{
			if((map.hasLineOfSight(getPlayerCharacter(i).getLocation(), cell)) && getPlayerCharacter(i).isAlive())
			{
				return true;
			}
		}
		return false;
	}

	public void addPlayerCharacter(Character character)
	{
		playerCharacters.add(character);
	}

	public Character getPlayerCharacter(int index)
	{
		return (Character) playerCharacters.elementAt(index);
	}

	public Vector getPlayerCharacters()
	{
		return playerCharacters;
	}

	/**
	 * Spreads noise from a character's nearest room to linked rooms. Noise from a player marks it
	 * as spotted, with false rather than the true used for sight, for every living monster whose
	 * nearest room is linked. Noise from anyone else sends one hearing message to a single living
	 * player in a linked room.
	 */
	public void alertCharactersForNoise(Character character)
	{
		Room room = map.getClosestRoomForPoint(character.getLocation());
		if(room != null)
		{
			// Alert Monsters
			if(isPlayerCharacter(character))
			{
				for(int i = 0; i < monsters.size(); i++)
				{
					Monster monster = getMonster(i);
					Room otherRoom = map.getClosestRoomForPoint(monster.getLocation());
					if(room.hasLinked(otherRoom) && monster.isAlive())
					{
						monster.setSpottedPlayer(character, false);
					}
				}
			}
			// Alert players by telling which room monsters are in
			else
			{
				Character alerted = null;
				for(int i = 0; i < playerCharacters.size(); i++)
				{
					Character player = getPlayerCharacter(i);
					Room otherRoom = map.getClosestRoomForPoint(player.getLocation());
					if(room.hasLinked(otherRoom) && player.isAlive())
					{
						if(alerted == null)
						{
							alerted = player;
						}
						else if(alerted.getLocation().distance(character.getLocation()) <
							player.getLocation().distance(character.getLocation()))
						{
							if(!map.hasLineOfSight(player.getLocation(), character.getLocation()))
							{
								alerted = player;
							}
						}
					}
				}
				if(alerted != null)
				{
					handleMessage(new Message(alerted, ((Marine) alerted).getName() + " hears noise from "
						+ room.getName()));
				}
			}
		}
	}

	public void setActiveCharacter(int index)
	{
		activeCharacter = index;
	}

	/**
	 * True when every living player is within one cell, diagonals included, of some starting
	 * point; dead players count as returned and an empty team gives true. Example: with a start at
	 * (5,5), a player at (6,4) counts and one at (7,5) does not.
	 */
	public boolean isAbortable()
	{
		boolean returned = true;
		for(int i = 0; i < getPlayerCharacters().size(); i++)
		{
			Character character = getPlayerCharacter(i);
			boolean characterReturned = false;
			if(character.isAlive())
			{
				for(int j = 0; j < getPlayerStartingPoints().size(); j++)
				{
					Point location = ((MapNode) getPlayerStartingPoints().elementAt(j)).getPoint();
					if(Math.abs(character.getLocation().x - location.x) <= 1 &&
						Math.abs(character.getLocation().y - location.y) <= 1)
					{
						characterReturned = true;
					}
				}
			}
			else
			{
				characterReturned = true;
			}
			returned = returned && characterReturned;
		}
		return returned;
	}

	public boolean isActiveCharacter(int index)
	{
		if(activeCharacter == index)
		{
			return true;
		}
		return false;
	}
	
	public int getActiveCharacterIndex()
	{
		return activeCharacter;
	}

	public Character getActiveCharacter()
	{
		return getPlayerCharacter(activeCharacter);
	}

	/**
	 * Inserts in ascending size order, placing a monster after any of equal size, and attaches it
	 * to this game. A monster at least as large as the last entry is appended directly; otherwise
	 * a binary search finds the first larger entry. Example: sizes 10, 20, 20, 40 and a new 20 go
	 * in at index 3.
	 */
	public void addMonster(Character character)
	{
		int low = 0;
		int high = monsters.size();
		int check = 0;
		int iterations = 0;

		if((high > 0) && (character.getSize() >= ((Character) monsters.elementAt(high - 1)).getSize()))
		{
			character.setGame(this);
			monsters.add(character);
			return;
		}

		while(low <= high && iterations < monsters.size())
		{
			iterations++;
			check = (low + high) / 2;
			Character test = (Character) monsters.elementAt(check);
			if(test.getSize() <= character.getSize())
			{
				low = check + 1;
			}
			else
			{
				high = check - 1;
			}
		}
		character.setGame(this);
		monsters.insertElementAt(character, low);
	}

	/**
	 * Corpses share the shot queue so their notices come out in order with pending shots; the
	 * drain starts here when this is the only entry.
	 */
	public void addCorpse(Character character)
	{
		 GameAction action = new NewCorpseAction(character, character.getLocation());
		 attackActions.add(action);
		 if(attackActions.size() == 1)  // Process them if the queue wasn't ongoing already
		 {
			processAttackActions();
		 }
	}
	
	/**
	 * Adds a monster in size order and announces its birth.
	 */
	public void spawnMonster(Character character)
	{
		addMonster(character);
		setChanged();
		notifyObservers(new MonsterBirth(character));
	}

	public Monster getMonster(int index)
	{
		return (Monster) monsters.elementAt(index);
	}
	
	/**
	 * Returns the first monster with an equal id, or null when none matches; monsters without an
	 * id never match.
	 */
	public Monster getMonsterById(String id)
	{
		Monster monster = null;
		boolean found = false;
		for(int i = 0; i < monsters.size() && !found; i++)
		{
			String theId = getMonster(i).getId();
			if(theId != null && theId.equals(id))
			{
				found = true;
				monster = getMonster(i);
			}
		}
		return monster;
	}

	public Vector getMonsters()
	{
		return monsters;
	}

	/**
	 * Copies the points into new MapNodes. A point with a negative coordinate is replaced by a
	 * random passable cell out of the players' sight, facing a random direction from 0 to 7.
	 */
	public void setPlayerStartingPoints(Vector vector)
	{
		playerStartingPoints = new Vector();
		for(int i = 0; i < vector.size(); i++)
		{
			Point point = ((MapNode) vector.elementAt(i)).getPoint();
			int dir = ((MapNode) vector.elementAt(i)).getDirection();
			if(point.x < 0 || point.y < 0)
			{
				point = getRandomPointForMonster();
				dir = (int) (Math.random() * 8);
			}
			playerStartingPoints.add(new MapNode(point, dir));
		}
	}

	public Vector getPlayerStartingPoints()
	{
		return playerStartingPoints;
	}
	
	/**
	 * Returns null for an index outside the list.
	 */
	public Point getPlayerStartingPoint(int index)
	{
		Point point = null;
		MapNode mapNode;
		if(index >= 0 && index < playerStartingPoints.size())
		{
			mapNode = ((MapNode) playerStartingPoints.elementAt(index));
			point = mapNode.getPoint();
		}
		return point;
	}

	// To prevent modifying a player character as a monster
	public boolean isPlayerCharacter(Character character)
	{
		return playerCharacters.contains(character);
	}

	/**
	 * Exact cell match only, unlike the one-cell tolerance of isAbortable and isCompleted.
	 */
	public boolean isPlayerStartingPoint(Point point)
	{
		for(int i = 0; i < playerStartingPoints.size(); i++)
		{
			if(point.equals(((MapNode) playerStartingPoints.elementAt(i)).getPoint()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the given Vector itself as the team.
	 */
	public void setPlayers(Vector playerCharacters)
	{
		this.playerCharacters = playerCharacters;
	}

	/**
	 * An objective without an id gets the current list size as its id: with two objectives already
	 * listed, it becomes "2".
	 */
	public void addObjective(Objective objective)
	{
		objective.setGame(this);
		if(objective.getId() == null)
		{
			objective.setId(String.valueOf(objectives.size()));
		}
		objectives.add(objective);
	}

	/**
	 * Returns 1 to 10. The loop draws again with a 1-in-20 chance each time and only the last draw
	 * counts, so the range does not change.
	 */
	public int rollDie()
	{
		int result = 0;
		do
		{
			result = 1 + (int) (Math.random() * 10);
		}
		while (0 == (int) (Math.random() * 20));
		return result;
	}

	/**
	 * Places player i on starting point i, so there must be at least as many starting points as
	 * players, then checks action points once everyone is placed. Monsters with a negative
	 * coordinate get a random hidden cell and facing; with no monsters at all, a random force is
	 * generated. Each call appends the primary and secondary objectives to the list again.
	 */
	public void initialize()
	{
		// Characters can belong to more than one game so players and monsters
		// need to be reset at the start of each level.
		for(int i = 0; i < playerCharacters.size(); i++)
		{
			MapNode node = (MapNode) playerStartingPoints.elementAt(i);
			Marine player = (Marine) getPlayerCharacter(i);
			player.setLocation(node.getPoint());
			player.setDirection(node.getDirection());
			player.setGame(this);
		}
		for(int i = 0; i < playerCharacters.size() ; i++)
		{
			Marine player = (Marine) getPlayerCharacter(i);
			player.checkActionPoints();
		}
		System.out.println("Initialized player starting location(s)");

		if(monsters.size() > 0)
		{
			for(int i = 0; i < monsters.size(); i++)
			{
				Character monster = (Character) monsters.elementAt(i);
				Point point = monster.getLocation();
				if(point.x < 0 || point.y < 0)
				{
					point = getRandomPointForMonster();
					int dir = (int) (Math.random() * 8);
					monster.setLocation(point);
					monster.setDirection(dir);
				}
				monster.setGame(this);
			}
		}
		else
		{
			randomizeMonsters();
		}
		System.out.println("Initialized monsters");

		if(primaryObjective != null)
		{
			objectives.add(primaryObjective);
		}
		if(secondaryObjective != null)
		{
			objectives.add(secondaryObjective);
		}
		for(int i = 0; i < objectives.size(); i++)
		{
			Objective objective = getObjective(i);
			if(objective.getGame() != this)
			{
				objective.setGame(this);
			}
		}
		System.out.println("Initialized objectives");
  }

	/**
	 * Rebuilds the list through addMonster so the given monsters end up in size order.
	 */
	public void setMonsters(Vector theMonsters)
	{
		monsters = new Vector();
		for(int i = 0; i < theMonsters.size(); i++)
		{
			addMonster((Character)theMonsters.elementAt(i));
		}
	}
	
  /**
   * Appends two built-in objectives to the mission's list, with ids assigned by addObjective.
   */
  public void setObjectives(Vector theObjectives)
  {
    objectives = theObjectives;
		Objective objective = new CommandBobsObjective();
		addObjective(objective);
		objective = new MineBehaviorObjective();
		addObjective(objective);
  }

	/**
	 * Scales a random monster force to the team. The average is the attribute total divided by
	 * team size; count ranges from half of average plus 10 up to that half plus average plus 10,
	 * minus one. Example: total 40 over 4 marines gives 10, so monsterAverage 20 and 10 to 29
	 * monsters. An empty team gives 0 divided by 0 as a double, NaN, which casts to 0.
	 */
	public void randomizeMonsters()
	{
		int totalLevels = 0;

		for(int i = 0; i < playerCharacters.size(); i++)
		{
			Marine marine = (Marine) getPlayerCharacter(i);
			for(int j = 0; j < Marine.ATTRIBUTES; j++)
			{
				totalLevels += marine.getAttribute(j);
			}
		}
		int averageLevels = (int) ((double) totalLevels / getPlayerCharacters().size());
		System.out.println("Average levels in team: " + averageLevels);

		int monsterAverage = averageLevels + 10;
		int monsterCount = (int) ((monsterAverage / 2) + (Math.random() * monsterAverage));

		System.out.println("Monsters: " + monsterCount);

		int theFaction = (int) (Math.random() * 8);
		MonsterFaction faction = new DefaultFaction();
		// Eight equally likely values: 0 and 1 pick one faction, 2 and 3 another, 4 a third, and 5
		// to 7 keep the default.
		switch(theFaction)
		{
			case 0:
			case 1:
				faction = new RipperFaction();
				break;
			case 2:
			case 3:
				faction = new BruteFaction();
				break;
			case 4:
				faction = new DroidFaction();
				break;
		}
		faction.addMonsters(this, monsterCount);
	}

	/**
	 * Draws random cells until one is passable and unseen by every player; there must be such a
	 * cell, or the loop does not end.
	 */
	public Point getRandomPointForMonster()
	{
		int x = 0;
		int y = 0;

		do
		{
			x = (int) (Math.random() * map.getHorizontalSize());
			y = (int) (Math.random() * map.getVerticalSize());
		}
		while (!map.isPassable(x, y) || isCellVisibleToPlayer(new Point(x, y)));

		return new Point(x, y);
	}

  public Map getMap()
  {
    return map;
  }

  public int getNumberOfObjectives()
  {
    return objectives.size();
  }

  public Objective getObjective(int index)
  {
    return (Objective) objectives.elementAt(index);
  }

	public Objective getPrimaryObjective()
	{
		return primaryObjective;
	}

	public Objective getSecondaryObjective()
	{
		return secondaryObjective;
	}

	/**
	 * "Primary" and "Secondary", in any case, return those objectives even when they are null;
	 * other ids need an exact match, and a miss is reported on standard error and gives null.
	 */
	public Objective getObjectiveById(String id)
	{
    if(id.equalsIgnoreCase("Primary"))
		{
			return primaryObjective;
		}
    if(id.equalsIgnoreCase("Secondary"))
		{
			return secondaryObjective;
		}
		for(int i = 0; i < objectives.size(); i++)
		{
			String theId = ((Objective) objectives.elementAt(i)).getId();
      if(theId != null && theId.equals(id))
      {
        return (Objective) objectives.elementAt(i);
      }
		}
		System.err.println("No match for objective id: " + id);
		return null;
	}

  /**
   * Completed means the primary objective, if any, is completed and, when endsAtBase is set, every
   * living player is within one cell of a starting point.
   */
  public boolean isCompleted()
  {
    boolean completed = true;

		if(primaryObjective != null && !primaryObjective.isCompleted())
		{
			completed = false;
		}
		if(endsAtBase)
		{
			boolean hasReturned = false;
			for(int i = 0; i < playerCharacters.size(); i++)
			{
				hasReturned = false;
				Character character = getPlayerCharacter(i);
				if(character.isAlive())
				{
					for(int j = 0; j < getPlayerStartingPoints().size(); j++)
					{
						Point location = ((MapNode) getPlayerStartingPoints().elementAt(j)).getPoint();
						if(Math.abs(character.getLocation().x - location.x) <= 1 &&
							Math.abs(character.getLocation().y - location.y) <= 1)
						{
							hasReturned = true;
						}
					}
				}
				else
				{
					hasReturned = true;
				}
				completed = completed && hasReturned;
			}
		}
    return completed;
  }

	public int getElapsedTurns()
	{
		return turns;
	}
}
