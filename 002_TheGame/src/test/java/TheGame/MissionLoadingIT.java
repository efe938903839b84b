package TheGame;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The shipped missions read through Mission.openMissionFromFile and played through Game, without
 * any art.
 */
class MissionLoadingIT {
	static Mission load(String name) throws Exception {
		return Mission.openMissionFromFile(new File("missions", name));
	}

	static Monster monster(Mission mission, String id) {
		for (int i = 0; i < mission.getMonsters().size(); i++) {
			Monster monster = (Monster)mission.getMonsters().elementAt(i);
			if (id.equals(monster.getId())) {
				return monster;
			}
		}
		return null;
	}

	@Test
	void campaignMissionLoadsItsMonstersObjectivesDoorsAndConditions() throws Exception {
		Mission mission = load("Campaign1.mission");
		assertEquals("Station Alpha: Lockdown", mission.getName());
		assertEquals(4, mission.getPlayerStartPoints().size());
		assertEquals(3, mission.getMonsters().size());
		Monster juve = monster(mission, "juve");
		assertEquals("Juve", juve.getType());
		assertEquals("Juve(Generic)", juve.getClassName());
		assertEquals(new Point(11, 5), juve.getLocation());
		assertEquals("Gorath", monster(mission, "boss").getName());
		// the objective inside <primaryobjective> is not read again as one of the others
		assertTrue(mission.getPrimaryObjective() instanceof AssassinateObjective);
		assertEquals(0, mission.getObjectives().size());
		assertEquals("Campaign2.mission", mission.getNextMissionFileNames()[Mission.VICTORY]);
		assertFalse(mission.getCanChangeMissionTeamAfter()[Mission.VICTORY]);
		assertNull(mission.getNextMissionFileNames()[Mission.FAILURE]);
		Door door = mission.getMap().getDoor(7, 4);
		assertEquals(4, door.getDirection());
		assertTrue(door.isClosed());
		assertTrue(load("Campaign2.mission").getHasPrequisite());
	}

	@Test
	void unknownGenericMonsterTypeIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> GenericMonster.create("Orc"));
	}

	@Test
	void doorPairOpensAndClosesTogetherUnlessLocked() throws Exception {
		Map map = load("Campaign1.mission").getMap();
		map.openDoor(new Point(7, 5));
		assertTrue(map.isOpenDoor(7, 4));
		assertTrue(map.isOpenDoor(7, 5));
		assertTrue(map.isPassable(new Point(7, 4)));
		map.closeDoor(new Point(7, 4));
		assertTrue(map.isClosedDoor(7, 4));
		assertTrue(map.isClosedDoor(7, 5));
		// a closed door ahead can be opened; standing in a doorway does not open the walls
		assertTrue(map.isPassable(new Point(6, 5), 2, true));
		assertFalse(map.isPassable(new Point(7, 5), 4, true));
		// through the door, a diagonal step never makes a cell's path cost more than it was
		assertEquals(9, map.findShortestPathFromPoint(new Point(6, 1), new Point(12, 1), true).size());
		map.lockAllDoors();
		map.openDoor(new Point(7, 4));
		assertTrue(map.isClosedDoor(7, 4));
	}

	/** Campaign1 played by one marine with a rifle, who stands at (2, 2) in the west room. */
	static Game play(Mission mission, Marine marine) {
		Game game = new Game(mission);
		marine.setWeapon(new AssaultRifle());
		game.addPlayerCharacter(marine);
		game.initialize();
		return game;
	}

	@Test
	void movesArePaidThroughTheCharactersOwnActions() throws Exception {
		Mission mission = load("Campaign1.mission");
		Monster juve = monster(mission, "juve");
		Marine marine = new Marine();
		Game game = play(mission, marine);
		int actionPoints = marine.getCurrentActionPoints();
		assertTrue(game.moveCharacter(marine, 2));
		assertEquals(new Point(3, 2), marine.getLocation());
		assertEquals(2, marine.getDirection());
		assertEquals(actionPoints - 1, marine.getCurrentActionPoints());

		MoveAction push = new MoveAction(juve, juve.getLocation(), new Point(11, 6));
		push.setCost(3);
		assertSame(push, juve.doAction(push));
		assertEquals(new Point(11, 6), juve.getLocation());
		assertEquals(2, juve.getCurrentActionPoints());
		// an action that belongs to another character is refused and changes nothing
		assertNull(juve.doAction(new MoveAction(marine, marine.getLocation(), new Point(4, 2))));
		assertEquals(new Point(11, 6), juve.getLocation());
	}

	@Test
	void monstersActOnWhatTheySeeAndEndTheirTurns() throws Exception {
		Marine marine = new Marine();
		Game game = play(load("Campaign1.mission"), marine);
		AssaultDrone drone = new AssaultDrone();
		drone.setLocation(new Point(3, 2));
		game.addMonster(drone);
		assertTrue(drone.playAction() instanceof MeleeAction);
		// the marine it attacked slips away behind the wall: the drone goes on, it does not wait
		marine.setLocation(new Point(10, 2));
		assertTrue(drone.playAction() instanceof MoveAction);

		marine.setLocation(new Point(2, 2));
		BomberBrute bomber = new BomberBrute();
		bomber.setLocation(new Point(13, 2));
		game.addMonster(bomber);
		bomber.setState(BomberBrute.WAITING);
		assertTrue(bomber.playAction() instanceof WaitAction);
		assertFalse(bomber.hasMoreActions());

		// a ripper that has spotted no one roams
		Ripper ripper = new Ripper();
		ripper.setLocation(new Point(10, 5));
		game.addMonster(ripper);
		GameAction waiting = ripper.getLastAction();
		assertNotSame(waiting, ripper.playAction());

		Centipedoid head = new Centipedoid();
		Centipedoid tail = new Centipedoid();
		head.setSegment(Centipedoid.HEAD, null, tail);
		tail.setSegment(Centipedoid.TAIL, head, null);
		head.setLocation(new Point(9, 3));
		tail.setLocation(new Point(9, 4));
		game.addMonster(head);
		game.addMonster(tail);
		// a head that stays where it is does not drag its body onto itself
		assertTrue(head.doAction(new MoveAction(head, new Point(9, 3), new Point(9, 3))) instanceof WaitAction);
		assertTrue(tail.getLastAction() instanceof WaitAction);
	}

	@Test
	void damageWeaponsAndObjectivesFollowTheirRules() throws Exception {
		Mission mission = load("Campaign1.mission");
		Marine marine = new Marine();
		Game game = play(mission, marine);
		Mine mine = new Mine();
		mine.setLocation(new Point(12, 2));
		game.addMonster(mine);
		assertTrue(mine.applyDamage(mine.getCurrentHitPoints() - 1));
		assertFalse(mine.applyDamage(1));

		// normal shots leave the grenades for grenade mode
		AssaultRifle rifle = (AssaultRifle)marine.getWeapon();
		for (int i = 0; i < 7; i++) {
			rifle.getArea(game, marine.getLocation(), new Point(5, 2));
		}
		rifle.setFiringMode(AssaultRifle.GRENADE);
		assertEquals(3, rifle.getActionsToFire());

		// targets are resolved anew each time the objective joins a game
		DestroySceneryObjective scenery = new DestroySceneryObjective();
		scenery.setProperty(DestroySceneryObjective.ADD_TARGET_KEY, "Object1");
		scenery.setGame(game);
		assertFalse(scenery.isCompleted());
		scenery.setProperty(DestroySceneryObjective.REMOVE_TARGET_AT_KEY, "0");
		scenery.setGame(game);
		assertTrue(scenery.isCompleted());
	}

	@Test
	void marinesAreRewardedForThisMissionAndPromotedRankByRank() throws Exception {
		Marine marine = new Marine();
		play(load("Campaign1.mission"), marine);
		for (int i = 0; i < 10; i++) {
			marine.registerHit();
		}
		int rifle = marine.getWeapon().getRequiredAttribute();
		int points = marine.getAttributePoints(rifle);
		// the hits of the mission before do not count in the next one
		play(load("Campaign1.mission"), marine);
		marine.endMission(false, 0);
		assertEquals(points, marine.getAttributePoints(rifle));

		Marine pfc = new Marine();
		pfc.rank = Marine.PFC;
		pfc.attributeLevels[Marine.LEADERSHIP] = 7;
		pfc.attributeLevels[Marine.MORALE] = 6;
		pfc.attributeLevels[Marine.LUCK] = 20;
		pfc.attributeLevels[Marine.BASIC_MILITARY_TRAINING] = 0;
		pfc.freeAttributePoints = 10;
		pfc.checkPromotions();
		assertEquals(Marine.PFC, pfc.getRank());
	}

	@Test
	void aRandomFourWayNodeOffersEveryDirectionLeft() {
		MapNode node = new MapNode(new Point(2, 2), 4, true);
		node.setChecked(0);
		node.setChecked(2);
		int direction = assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> node.nextDirection());
		assertTrue(direction == 4 || direction == 6);
	}
}
