/*
 * Fills a game with a random, mostly brute monster mix and occasionally adds CyberBrutes.
 */
package TheGame;

class BruteFaction implements MonsterFaction {
	int dummy;
	
	public void addMonsters(Game game, int monsters){
		System.out.println("Using Brute faction");

		for(int i = 0; i < monsters; i++){
			// Draws a value from 0 to 11. Bob, ShotgunBrute, BomberBrute and Brute each take two
			// values and FlamerBrute takes one. Values 9 to 11 build a generic Juve, so about a
			// quarter of the monsters are Juve.
			int monsterType = (int)(Math.random() * 12);
			Monster newMonster;
			switch(monsterType){				
				case 0:
				case 1:
					newMonster = new Bob();
					break;
				case 2:
				case 3:
					newMonster = new ShotgunBrute();
					break;
				case 4:
				case 5:
					newMonster = new BomberBrute();
					 break;
				case 6:
					newMonster = new FlamerBrute();
					break;
				case 7:
				case 8:
					newMonster = new Brute();
					break;
				default:
					newMonster = GenericMonster.create("Juve");
					newMonster.setLocation(game.getRandomPointForMonster());
					break;
			}
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
		}//end for i
		//add a cyber brute if chance is ok
		if(Math.random() < 0.33){	
			Monster newMonster = new CyberBrute();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
		}
		
		//rarely add another cyber brute
		if(Math.random() < 0.02){	
			Monster newMonster = new CyberBrute();
			newMonster.setLocation(game.getRandomPointForMonster());
			game.addMonster(newMonster);
		}
	}//end addMonsters
}//end class BruteFaction
