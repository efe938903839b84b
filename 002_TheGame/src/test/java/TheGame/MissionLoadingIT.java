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
		map.lockAllDoors();
		map.openDoor(new Point(7, 4));
		assertTrue(map.isClosedDoor(7, 4));
	}

	@Test
	void movesArePaidThroughTheCharactersOwnActions() throws Exception {
		Mission mission = load("Campaign1.mission");
		Monster juve = monster(mission, "juve");
		Game game = new Game(mission);
		Marine marine = new Marine();
		marine.setWeapon(new AssaultRifle());
		game.addPlayerCharacter(marine);
		game.initialize();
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
}
