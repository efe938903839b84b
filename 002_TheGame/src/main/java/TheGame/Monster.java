package TheGame;

import java.awt.Point;

/**
 * Base for computer-controlled characters. A dormant monster stays inactive until it spots a
 * character or setDormant(false) is called.
 */
public abstract class Monster extends Character
{
   protected boolean dormant = false;

	public Monster()
	{
	   super();
	}
	
	/**
	 * Returns whether the monster survives. On death, lastAction becomes a DeadAction at a copy of
	 * the location, and action points drop to 0 so no further moves are possible.
	 */
	public boolean applyDamage(int damage)
	{
	   currentHitPoints -= damage;
      lastAction = new WoundAction(this, location);
	   if (currentHitPoints <= 0)   //die      
	   {
	      alive = false; 
         lastAction = new DeadAction(this, new Point(location)); 
         maximumActionPoints = 0;
         currentActionPoints = 0;
	   }   	   
	   return alive;	
	}
	
	public boolean ignoresWalls()
	{
	   return false;
	}
	
	//marines are the foes of monsters
	public boolean isFoe(Character character)     
	{
      // Only characters whose type string is exactly "Marine" count as foes.
      if (character.getType().equals("Marine"))
      {
         return true;
      }
	   return false;
	}
	
	public abstract GameAction playAction();
	
	
	/**
	 * Applies an action this monster already chose. An action owned by another actor is rejected
	 * with null, and its state is left unchanged.
	 */
	public GameAction doAction(GameAction action)
	{
	   if (action.getActor() != this)
	   {
	      System.out.println("Illegal action passed to " + this.getClass().getName());
	      return null;     //illegal action: don't deal with it  
	   }

	   // Each action type turns the monster toward its target, passing the current direction to
	   // Map.getDirection, and then charges that action's cost.
	   if (action instanceof MoveAction)
	   {
	      direction = Map.getDirection(new Point(location), new Point(((MoveAction) action).getEndPoint()), direction);   
	      location = ((MoveAction)action).getEndPoint();
	      currentActionPoints -= ((MoveAction)action).getCost();		
	   }
	   
	   if (action instanceof ShootAction)
	   {
	      direction = Map.getDirection(new Point(location), new Point(((ShootAction) action).getEndPoint()), direction);
	      currentActionPoints -= ((ShootAction)action).getWeapon().getActionsToFire();
	   }
	   
	   if (action instanceof UseAction)
	   {
	      direction = Map.getDirection(new Point(location), new Point(((UseAction) action).getPoint()), direction);
	      currentActionPoints -= ((UseAction)action).getCost();
	   }   	   
	   
	   if (action instanceof MeleeAction)
	   {
	      MeleeAction mAction = (MeleeAction) action;
	      direction = Map.getDirection(mAction.getAttacker().getLocation(), mAction.getDefender().getLocation(), direction);
	      currentActionPoints -= mAction.getCost();    
	   }
	   lastAction = action;
	   return action;
	}
	
	//always return false for ordinary monsters
	public boolean hasMoreActions()
	{
	   return false;
	}
	
	//return true if this monster is resting or holding until it may enter a map
	public boolean isDormant()
	{
	   return dormant;
	}

	//do nothing by default
	public void preAction() {}
	public void postAction() {}
	
	//a monster that sees a character wakes up
	public void setSpottedPlayer(Character character, boolean canSee)	
	{
	   // Spotting only ever wakes the monster. Losing sight does not make it dormant again.
	   if (canSee)
	   {
	      dormant = false;
	   }
	}

   /*
      This function allows custom action-point values to be set, specified by text string.
      A single number sets the action points directly.
      A range "min-max" picks a random value above the lower bound, up to the upper bound.
      If the string cannot be parsed, the current maximum action points are kept.
   */
	public void setCustomActionPoints(String range)
	{
	   int newActionPoints = maximumActionPoints;
	   try
	   {
         // A leading minus is read as a range separator, so "-3" fails to parse and keeps the
         // current value.
         if (range.indexOf("-") < 0)      //treat this as a single integer value for actionPoints
         {
            newActionPoints = Integer.parseInt(range);            
         }
         else
         {
            int minimum = Integer.parseInt(range.substring(0, range.indexOf("-")));
            int maximum = Integer.parseInt(range.substring(1 + range.indexOf("-")));
            // For example, "3-7" gives 7 less a value from 0 to 3, that is 4 to 7, and "5-5" gives
            // 5. Reversed bounds such as "7-3" give the same range.
            newActionPoints = Math.max(minimum, maximum) - (int)(Math.random() * Math.abs(maximum - minimum));
         }
      }
      catch (NumberFormatException nfe)
      {
         //leave action points the same as the default char
      }
      // Current and maximum are both reset, so calling this on a wounded monster restores it to
      // full.
      maximumActionPoints = newActionPoints;         
      currentActionPoints = newActionPoints;
	}
	
	
	
	/*
      This function allows custom hit points values to be set, specified by text string.
      A single number sets the hit points directly.
      A range "min-max" picks a random value above the lower bound, up to the upper bound.
      If the string cannot be parsed, the current maximum hit points are kept.
   */
	public void setCustomHitPoints(String range)
	{
	   int newHitPoints = maximumHitPoints;
	   try
	   {
         if (range.indexOf("-") < 0)      //treat this as a single integer value for hitPoints
         {
            newHitPoints = Integer.parseInt(range);            
         }
         else
         {
            int minimum = Integer.parseInt(range.substring(0, range.indexOf("-")));
            int maximum = Integer.parseInt(range.substring(1 + range.indexOf("-")));
            // For example, "10-20" gives 11 to 20, and "10-10" gives 10.
            newHitPoints = Math.max(minimum, maximum) - (int)(Math.random() * Math.abs(maximum - minimum));
         }
      }
      catch (NumberFormatException nfe)
      {
         //leave hit points the same as the default char
      }
      maximumHitPoints = newHitPoints;         
      currentHitPoints = newHitPoints;
	}	
	
	/*
	   This method allows you to dynamically set whether a creature is dormant or not
	   Use this to wake up dormant creatures
	*/
	public void setDormant(boolean dormant)
	{
	   this.dormant = dormant;   
	}
	
}
