/*
 * Reads each mission file in the missions folder, and forty fresh copies of Outpost.mission that
 * the four factions fill in turn, starts a game on each and checks that a GameMapPanel gives a
 * sprite for every monster, both for its last action and for its death. startGame randomizes
 * objectives only for a mission read without a primary one, adds one random grunt per start point
 * and only then calls initialize. The last test compares a sprite's bounds after placing it by
 * Point and by coordinates, and checks that an unknown image name gives null and an empty crop.
 */
package TheGame;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Every shipped mission, and the monsters and objectives a random mission is given, are drawn with
 * the art packaged in TheGame.jar. A missing or short sheet ends the JVM from
 * GameMapPanel.addSpriteForCharacter, which fails the run.
 */
class ShippedMissionsIT {
	static Game startGame(Mission mission) {
		// Objectives are randomized here, before the Game is built from the mission, so a mission
		// without a primary objective still starts with some.
		if (mission.getPrimaryObjective() == null) {
			mission.randomizeObjectives();
		}
		Game game = new Game(mission);
		// One grunt per start point fills every start point the mission defines; Campaign1, for
		// example, has four.
		for (int i = 0; i < mission.getPlayerStartPoints().size(); i++) {
			Marine marine = CreatorMarine.createRandomGrunt();
			game.addPlayerCharacter(marine);
		}
		game.initialize();
		return game;
	}

	static void assertDrawn(Game game) {
		GameMapPanel panel = new GameMapPanel(game, 48, 16, 11);
		assertFalse(game.getMonsters().isEmpty());
		for (int i = 0; i < game.getMonsters().size(); i++) {
			Monster monster = game.getMonster(i);
			CharacterSprite sprite = panel.getSpriteFor(monster);
			assertSame(monster, sprite.getCharacter());
			assertNotNull(sprite.getSprite(monster.getLastAction()), monster.getClassName());
			assertNotNull(sprite.getSprite(new DeadAction(monster, monster.getLocation())), monster.getClassName());
		}
		panel.getSpriteFor(game.getPlayerCharacter(0)).getSprite();
	}

	@Test
	void everyShippedMissionIsDrawnWithItsMonsters() throws Exception {
		File[] files = new File("missions").listFiles((dir, name) -> name.endsWith(".mission"));
		// Exactly three .mission files are expected, so adding a mission to the folder fails this
		// test until the count is changed.
		assertEquals(3, files.length);
		for (int i = 0; i < files.length; i++) {
			assertDrawn(startGame(Mission.openMissionFromFile(files[i])));
		}
	}

	@Test
	void everyFactionAndRandomObjectiveIsDrawn() throws Exception {
		MonsterFaction[] factions = { new DefaultFaction(), new BruteFaction(), new DroidFaction(), new RipperFaction() };
		for (int i = 0; i < 40; i++) {
			Game game = startGame(Mission.openMissionFromFile(new File("missions", "Outpost.mission")));
			// i % 4 picks the factions in turn: runs 0, 4, 8 and so on use DefaultFaction, and run
			// 5 uses BruteFaction, so each faction fills ten games.
			factions[i % factions.length].addMonsters(game, 30);
			assertDrawn(game);
		}
	}

	@Test
	void aSpriteIsPlacedAlikeByPointOrCoordinatesAndAMissingImageIsNone() {
		BruteSprite sprite = new BruteSprite();
		sprite.setLocation(new java.awt.Point(100, 100));
		java.awt.Rectangle byPoint = new java.awt.Rectangle(sprite.getBounds());
		sprite.setLocation(100, 100);
		assertEquals(sprite.getBounds(), byPoint);
		assertNull(ResourceManager.loadImage("NoSuchImage.png"));
		assertEquals(0, ResourceManager.cropImage("NoSuchImage.png", 4, 48).length);
	}
}
