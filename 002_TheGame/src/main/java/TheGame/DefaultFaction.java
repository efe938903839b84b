/*
 * Fills a game with the requested number of random monsters, each at a random monster point, and
 * then, with a one-in-three chance, adds one extra CyberBrute.
 */
package TheGame;

class DefaultFaction implements MonsterFaction
{
	int dummy;

	public void addMonsters(Game game, int monsters)
	{
		System.out.println("Using default faction");
		for(int i = 0; i < monsters; i++)
		{
			// There are twelve equal outcomes: Ripper, Egg, SmartOid and Oid get two each (Oid
			// through 10 and 11), while Brute, ShotgunBrute, Bob and BomberBrute get one each.
			int monsterType = (int) (Math.random() * 12);
			Monster newMonster;
			switch (monsterType)
			{
				case 0:
				case 1:
					newMonster = new Ripper();
					break;
				case 2:
				case 3:
					newMonster = new Egg();
					break;
				case 4:
					newMonster = new Brute();
					break;
				case 5:
				case 6:
					newMonster = new SmartOid();
					break;
				case 7:
					newMonster = new ShotgunBrute();
					break;
				case 8:
					newMonster = new Bob();
					break;
				case 9:
					newMonster = new BomberBrute();
					break;
				default:
					newMonster = new Oid();
					break;
			}
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
		}
		// This roll happens even when monsters is zero or negative.
		if(Math.random() < .33)
		{
			Monster newMonster = new CyberBrute();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
		}
	}

}
