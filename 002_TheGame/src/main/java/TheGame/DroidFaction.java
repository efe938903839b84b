/*
 * Fills a game with robot monsters at random monster points until at least the requested count is
 * reached. It first places 2 to 5 BrainRobots. It then places a DestroyerRobot with a 75% chance,
 * and more of them while a 35% roll keeps succeeding. The rest come from a weighted draw.
 */
package TheGame;

/**
	The robotic faction.  Contains a combination of brain robots, destroyer robots, battle robots, alarm drones, assault drones, and Bobs.

	@see Bob
	@see AssaultDrone
 */

class DroidFaction implements MonsterFaction {
	int dummy;

	public void addMonsters(Game game, int monsters) {
		System.out.println("Using Droid faction");
		int count = 0;

		// (int)(random * 4) is 0 to 3, giving 2 to 5 brains.
		int brains = 2 + (int) (Math.random() * 4);
		for (int i = 0; i < brains; i++) {
			Monster newMonster = new BrainRobot();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
			++count;
		}

		if (Math.random() < 0.75) {
			Monster newMonster = new DestroyerRobot();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
			++count;
		}
		while (Math.random() < 0.35) {
			Monster newMonster = new DestroyerRobot();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
			++count;
		}
		Monster newMonster;
		int monsterType;
		// The fixed placements above are not capped, so the total can exceed monsters; if they
		// stay below it, this loop stops at exactly monsters.
		while (count < monsters) {
			// Draws 0 to 14: 2 in 15 give a BattleRobot, 4 in 15 an AssaultDrone, 2 in 15 a Bob,
			// and the remaining 7 in 15 an AlarmDrone.
			monsterType = (int) (Math.random() * 15);
			switch (monsterType) {
				case 0:
				case 1:
					newMonster = new BattleRobot();
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					newMonster = new AssaultDrone();
					break;
				case 6:
				case 7:
					newMonster = new Bob();
					break;
				default:
					newMonster = new AlarmDrone();
					break;
			}
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
			++count;
		}
	}
}
