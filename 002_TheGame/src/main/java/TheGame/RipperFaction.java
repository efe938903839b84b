/*
 * Fills a game with a given number of monsters, each of a random type and each placed at a random
 * monster point.
 */
package TheGame;

class RipperFaction implements MonsterFaction{

    int dummy;
    
    public void addMonsters (Game game, int monsters)
    {
	System.out.println("Using Ripper faction");
	for (int i=0; i < monsters; i++)
	    {
		// Out of 14 values: Bob 2, Egg 2, Scratcher 4, Ripper 2, and Slasher takes the 4 left to
		// default (8, 11, 12, 13).
		int monsterType = (int)(Math.random() * 14);
		
		Monster newMonster;
		
		switch (monsterType)
		    {
		    case 0:
		    case 1:
			newMonster = new Bob();
			break;
		    case 2:
		    case 3:
			newMonster = new Egg();
			break;
		    case 4:
		    case 5:
		    case 6:
		    case 7:
			newMonster = new Scratcher();
			break;
		    case 9:
		    case 10:
			newMonster = new Ripper();
			break;
		    default:
			newMonster = new Slasher();
			break;
		    }

		newMonster.setLocation(game.getRandomPointForMonster());
		game.addMonster(newMonster);
	    }
    }

}
