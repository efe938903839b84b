package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Class for a simple enemy.
 * Their only goal is to see human-like creatures and beat them to death.
 */
public class SmartOid extends Oid
{
	private boolean attacking = false; //Whether an attack is being made.
	private boolean seeking = false; //Whether a player has been detected.
	private int target = -1; //Which player is being targeted for attack.
	private boolean hasMoreActions = false; //Whether there are more possible actions.

	public SmartOid()
	{
		location = new Point(0,0);
		direction = 0;
		alive = true;
		lastAction = new MoveAction(this,location,location);
		maximumActionPoints = 3;
		currentActionPoints = 3;
		maximumHitPoints = 6;
		currentHitPoints = 6;
	}

	/**
	 * Chooses the Oid's next action: attack an adjacent player, move towards
	 * a visible player, or wander to a random passable neighbor.
	 */
	public GameAction playAction()
	{
		// These flags are rebuilt on every call, so nothing from an earlier call decides this one.
		attacking = false;
		seeking = false;
		target = -1;
		if(alive)
		{
			if(currentActionPoints > 0) //Determine which action to perform
			{
				// Directions are the outer loop. The attack goes to the lowest-numbered neighbour
				// holding a living player, and direction is set to that neighbour index.
				for(int i = 0; i < 8; i++)
				{
					for(int j = 0; j < activeGame.getPlayerCharacters().size(); j++) //Try to attack
					{
						if(activeGame.getPlayerCharacter(j).isAlive())
						{
							Point xy = activeGame.getPlayerCharacter(j).getLocation();
							if(xy.equals(activeGame.getMap().getNeighbor(location,i))) //Test all neighbors of the room
							{
								direction = i;
								lastAction = new MeleeAction(this,activeGame.getPlayerCharacter(j));
								attacking = true;
								return lastAction;
							}
							else
								attacking = false;
						}
						else
							attacking = false;
					}
				}

				if(!attacking)
				{
					for(int i = 0; i < activeGame.getPlayerCharacters().size(); i++) //Look for players
					{
						// This picks the first living player, in list order, that is in line of
						// sight. It does not pick the nearest one.
						if(activeGame.getMap().hasLineOfSight(location,activeGame.getPlayerCharacter(i).getLocation()) && activeGame.getPlayerCharacter(i).isAlive())
						{
							seeking = true;
							target = i;
							break;
						}
					}

					if(target > -1) //Seek out the first visible player.
					{
						Vector path = activeGame.getMap().findShortestPath(this,activeGame.getPlayerCharacter(target).getLocation(),false);
						// Element 1 is taken as the next step, so a path shorter than two gives no
						// move. In that case the Oid falls back to wandering.
						if(path.size() >= 2)
						{
							Point xy = ((MapNode)path.elementAt(1)).getPoint();
							direction = Map.getDirection(location,xy,direction);
							lastAction = new MoveAction(this,new Point(location),new Point(xy));
							return lastAction;
						}
						else
						{
							seeking = false;
							target = -1;
						}
					}
				}

				if(!attacking && !seeking)
				{
					int x = 0;
					int y = 0;
					// Each axis moves by -1, 0 or +1, so the Oid's own cell can also be picked.
					// Tries repeat until the map reports a passable cell.
					do
					{
						x = location.x;
						y = location.y;
						x += ((int)(Math.random() * 3)) - 1;
						y += ((int)(Math.random() * 3)) - 1;
					}while(!activeGame.getMap().isPassable(x,y)); //Really simple AI: Pick a location next to you and check if you can
					//go stand in it. Repeat until you finally pick a spot you can walk in.
					lastAction = new MoveAction(this,new Point(location),new Point(x,y));
					direction = Map.getDirection(location,new Point(x,y),direction);
				}
			}
			else
			{
				hasMoreActions = false;
				lastAction = new MoveAction(this,new Point(location),new Point(location));
			}
		}
		return lastAction;
	}

	public GameAction getLastAction()
	{
		return lastAction;
	}

	public int getMeleeAbility()
	{
		return 5;
	}

	public int getMeleeCost()
	{
		return 2;
	}

	/**
	 * Clears the per-turn flags along with refilling action points.
	 */
	public void resetActionsPoints()
	{
		attacking = false;
		seeking = false;
		target = -1;
		currentActionPoints = maximumActionPoints;
	}

	public boolean hasMoreActions()
	{
		// Only action points decide this. The hasMoreActions field is not consulted.
		if(currentActionPoints > 0) //Return if there are more possible actions.
			return true;
		return false;
	}

	public boolean applyDamage(int damage)
	{
		currentHitPoints -= damage;
		// A wound is shown as standing in place, because SmartOidSprite has no wound frame.
		lastAction = new MoveAction(this,location,location);
		if(currentHitPoints <= 0)
		{
			alive = false;
			lastAction = new DeadAction(this,new Point(location));
			maximumActionPoints = 0;
			currentActionPoints = 0;
		}
		return alive;
	}
}
