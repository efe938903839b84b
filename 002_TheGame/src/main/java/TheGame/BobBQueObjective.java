/*
 * Places a random number of hostile Bob monsters when given a game and counts as complete once
 * every one of them is dead; setGame must run before isCompleted, which reads the array it fills.
 */
package TheGame;

import java.awt.Point;

public class BobBQueObjective extends Objective
{
	private final String targetTypes[] = {"terrorists", "dangerous political dissidents", "replicants", "spammers", "peelos"};

	protected Game activeGame;
	private int
		BOBS = 10,
		alive = BOBS,
		bobCount = 0;

	Character[] bobs;

	private String	target = "or so as yet undisclosed targets";

	public void setGame(Game activeGame)
	{
		this.activeGame = activeGame;
		// Add Bobs...
		BOBS = 7 + (int)(Math.random() * 8);
		bobs = new Character[BOBS];
		for(int b = 0; b < BOBS; b++)
		{
			// Place the bobs.
			Bob bob = new Bob();
			bob.setGame(activeGame);
			bob.setTraitor();
			// Bob-BQue Bobs neither follow nor shelter.
			bob.setBehavior(Bob.AVOID);
			Point bStart = activeGame.getRandomPointForMonster();
			bob.setLocation(bStart);
			activeGame.addMonster(bob);
			// Register to oversee.
			bobs[b] = bob;
		}
		// Determine target.
		target = targetTypes[(int)(Math.random() * targetTypes.length)];
	}

    public boolean isCompleted()
    {
		// Completed when all Bobs are dead.
		for(int b = 0; b < bobs.length; b++)
		{
			Character character = bobs[b];
			if(character.isAlive())
				return false;
		}
		return true;
    }
    
	public String getDescriptionClip()
	{
		// For example, nine Bobs with the third target type give "9 replicants".
		return BOBS + " " + target;
	}
		
	public String[] getPropertyNames()
	{
		return null;
	}
	
	public String getProperty(String key)
	{
		return null;
	}
	
	public void setProperty(String key, String value) throws IllegalArgumentException
	{
	}
}
