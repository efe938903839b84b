/*
 * Spawns a group of nine BomberBrutes in a chevron inside a 5-by-5 block of passable cells once a
 * game is set. setGame samples random monster points, seekSpace tests the block at each point, and
 * addBob places every member through the stored game.
 */
package TheGame;

import java.awt.Point;

public class BomberBruteParty extends Objective{
	private int foo;
	
	public String[] getPropertyNames(){
		return null;
	}
	
	public String getProperty(String key){
		return null;

	}
	
	public void setProperty(String key, String value)
	throws IllegalArgumentException{
		
	}

	public void setGame(Game game){
		activeGame = game;
		Point start = new Point(0, 0);
		boolean foundIt = false;

		// Tries at most 50 points; if none has a clear block, no monsters are added.
		for(int i = 0; i < 50; i++){
			start = game.getRandomPointForMonster();
			if(seekSpace(start)){
				foundIt = true;
				break;
			}

		}
		//add the party using the current square as a base
		if(foundIt){
		addBob(start.x, start.y, 2);
		addBob(start.x, start.y + 1, 2);
		
		addBob(start.x + 1, start.y + 2, 2);
		addBob(start.x + 1, start.y + 3, 2);

		// The offsets stay inside the block that seekSpace checks: for start (10,20) the apex
		// lands at (12,24).
		addBob(start.x + 2, start.y + 4, 0);
		
		addBob(start.x + 3, start.y + 3, 6);
		addBob(start.x + 3, start.y + 2, 6);
		
		addBob(start.x + 4, start.y + 1, 6);
		addBob(start.x + 4, start.y, 6);
		System.out.println("Added a BomberBrute party");
		}

	}//end setGame
	
	private void addBob(int x, int y, int direction){
		BomberBrute bob = new BomberBrute();
		bob.setGame(activeGame);
		bob.setState(BomberBrute.WAITING);

		bob.setLocation(x, y);
		bob.setDirection(direction);
		activeGame.addMonster(bob);
		
	}

	private boolean seekSpace(Point start){
		//from start to start + 4
		for(int x = start.x; x < start.x + 5; x++){
			for(int y = start.y; y < start.y +5; y++){
				if(!activeGame.getMap().isPassable(x, y)){
					return false;
				}

			}
		}
		return true;
	}
	
}
