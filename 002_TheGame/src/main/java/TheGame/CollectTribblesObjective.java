/*
 * Spawns tribbles at random monster points and tracks which characters carry them. The collectors
 * map holds one Integer count for each carrier. Picked-up tribbles are parked at the off-map
 * SAFE_POINT rather than removed. handleAction first sweeps the carriers: dead ones are dropped
 * and that many parked tribbles reappear at their location, while counts held by live player
 * characters are summed into collected. It then lets a large enough actor pick up live tribbles by
 * moving onto or using their square. isCompleted repeats the sweep. isSuccessful only totals the
 * live player carriers. Both succeed when collected reaches mustCollect.
 */
package TheGame;

import java.awt.Point;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class CollectTribblesObjective extends Objective
{
    
    public static final String IS_SHOWN_ON_MAP_KEY = "Show on map";
    public static final String MUST_COLLECT_KEY = "Must collect";
    public static final String TRIBBLES_KEY = "Tribbles";
    
    /**
     * Returned by isShownOnMap.
     */
    private boolean visibleOnMap = false;
    
    /**
     * Number of tribbles player characters must hold for completion or success.
     */
    private int mustCollect = 5;
    
    /**
     * Read by setGame, so it must be set before the objective is attached to a game.
     */
    private int totalTribbles = 10;
    
    /**
     * Total from the latest sweep, shown through getDescriptionClip.
     */
    private int collected = 0;
    
    /**
     * Every tribble this objective created, whether free or parked.
     */
    private Vector tribbles = null;
    
    /**
     * Maps a carrying Character to an Integer count. A key is present only after the first pickup.
     */
    private HashMap collectors = null;
    
    /**
     * Parking square for carried tribbles. Equality with it is how a tribble is recognised as
     * carried.
     */
    private static Point SAFE_POINT = new Point(-10, -10);
    
    private String[] propertyNames =
        { IS_SHOWN_ON_MAP_KEY, TRIBBLES_KEY, MUST_COLLECT_KEY };
    
    public CollectTribblesObjective()
    {
        tribbles = new Vector();
        collectors = new HashMap();
    }
    
    public void setGame(Game game)
    {
        activeGame = game;
        // Each call creates and places totalTribbles more tribbles.
        for (int i = 0; i < totalTribbles; i++)
        {
            Tribble tribble = new Tribble();
            tribbles.add(tribble);
            tribble.setLocation(activeGame.getRandomPointForMonster());
            activeGame.addMonster(tribble);
        }
    }
    
    public String[] getPropertyNames()
    {
        return this.propertyNames;
    }
    
    public String getProperty(String key)
    {
        if (key.equals(TRIBBLES_KEY))
        {
            return String.valueOf(totalTribbles);
        }
        if (key.equals(MUST_COLLECT_KEY))
        {
            return String.valueOf(mustCollect);
        }
        if (key.equals(IS_SHOWN_ON_MAP_KEY))
        {
            return String.valueOf(visibleOnMap);
        }
        return null;
    }
    
    public void setProperty(String key, String value) throws IllegalArgumentException
    {
        if (key.equals(TRIBBLES_KEY))
        {
            totalTribbles = intFromString(value);
        }
        if (key.equals(MUST_COLLECT_KEY))
        {
            mustCollect = intFromString(value);
        }
        if (key.equals(IS_SHOWN_ON_MAP_KEY))
        {
            // Yields true only for "true" in any case, and false for anything else, including
            // null.
            visibleOnMap = new Boolean(value).booleanValue();
        }
    }
    
    public String getDescriptionClip()
    {
        return String.valueOf(collected);
    }
    
    public boolean isCompleted()
    {
        // Reset before summing so totals do not build up across calls.
        collected = 0;
        // check that all entities that carry tribbles are alive
        Set keys = collectors.keySet();
        // Iterates a snapshot array, so removing a dead carrier inside the loop does not disturb
        // the iteration.
        Object[] carriers = keys.toArray();
        for (int i = 0; i < carriers.length; i++)
        {
            Character carrier = (Character) carriers[i];
            // carrier is dead
            if (!carrier.isAlive())
            {
                // remove it from collectors coll
                // and return its tribbles to the game
                int number = ((Integer) collectors.get(carrier)).intValue();
                collectors.remove(carrier);
                int released = 0;
                // Parked tribbles are not tied to a carrier, so the first number parked ones in
                // list order are released. If a carrier held 2 and tribbles 1, 4 and 6 are parked,
                // 1 and 4 drop at the carrier's square.
                for (int t = 0; t < tribbles.size() && released < number; t++)
                {
                    Tribble tribble = (Tribble) tribbles.elementAt(t);
                    if (tribble.getLocation().equals(SAFE_POINT))
                    {
                        tribble.setLocation(carrier.getLocation());
                        tribble.setDormant(false);
                        released++;
                    }
                }
            }
            else if (activeGame.isPlayerCharacter(carrier))
            {
                // add up tribbles collected by player characters
                int number = ((Integer) collectors.get(carrier)).intValue();
                collected += number;
            }
        }
        return (collected >= mustCollect);
    }
    
    public boolean isSuccessful()
    {
        // Dead carriers are not removed here. Their tribbles simply do not count.
        collected = 0;
        Set keys = collectors.keySet();
        Object[] carriers = keys.toArray();
        for (int i = 0; i < carriers.length; i++)
        {
            Character carrier = (Character) carriers[i];
            if (activeGame.isPlayerCharacter(carrier) && carrier.isAlive())
            {
                int number = ((Integer) collectors.get(carrier)).intValue();
                collected += number;
            }
        }
        return (collected >= mustCollect);
    }
    
    public boolean handleDamage(Point damageLoc, int damage)
    {
        return false;
    }
    
    private void pickUp(Character character, Tribble tribble)
    {
        tribble.setLocation(SAFE_POINT);
        tribble.setPickedUp(true);
        // The first pickup stores 1, and later ones add 1 to the stored count.
        int carries = 1;
        if (collectors.containsKey(character))
        {
            carries = ((Integer) collectors.get(character)).intValue() + 1;
        }
        collectors.put(character, new Integer(carries));
    }
    
    public boolean handleAction(GameAction action)
    {
        Set keys = collectors.keySet();
        Object[] carriers = keys.toArray();
        collected = 0;
        int captured = 0;
        for (int i = 0; i < carriers.length; i++)
        {
            Character carrier = (Character) carriers[i];
            // carrier is dead
            if (!carrier.isAlive())
            {
                // remove it from collectors coll
                // and return its tribbles to the game
                int number = ((Integer) collectors.get(carrier)).intValue();
                collectors.remove(carrier);
                int released = 0;
                for (int t = 0; t < tribbles.size() && released < number; t++)
                {
                    Tribble tribble = (Tribble) tribbles.elementAt(t);
                    if (tribble.getLocation().equals(SAFE_POINT))
                    {
                        tribble.setLocation(carrier.getLocation());
                        tribble.setPickedUp(false);
                        released++;
                    }
                }
            }
            else if (activeGame.isPlayerCharacter(carrier))
            {
                // add up tribbles collected by player characters
                int number = ((Integer) collectors.get(carrier)).intValue();
                collected += number;
            }
        }
        Character character = action.getActor();
        boolean handled = false;
        // Only actors of size 60 or more collect, which excludes the default size of 50 and the
        // Centipedoid's 45. Actors of type "Bob" never collect.
        if (character.getSize() >= 60 && !character.getType().equals("Bob"))
        {
            // move onto a tribble
            if (action instanceof MoveAction)
            {
                // Moving costs nothing extra, and every live tribble on the end square is picked
                // up.
                Point point = ((MoveAction) action).getEndPoint();
                for (int i = 0; i < tribbles.size(); i++)
                {
                    Tribble tribble = (Tribble) tribbles.elementAt(i);
                    if (tribble.isAlive() && tribble.getLocation().equals(point))
                    {
                        pickUp(character, tribble);
                        if (activeGame.isPlayerCharacter(character))
                        {
                            captured++;
                        }
                    }
                }
            }
            // use a tribble's square to pick it up
            if (action instanceof UseAction)
            {
                Point point = ((UseAction) action).getPoint();
                // A use with no action points left returns false before anything is picked up.
                if (character.getCurrentActionPoints() < 1)
                {
                    return false;
                }
                for (int i = 0; i < tribbles.size(); i++)
                {
                    Tribble tribble = (Tribble) tribbles.elementAt(i);
                    if (tribble.isAlive() && tribble.getLocation().equals(point))
                    {
                        // All live tribbles on the square are taken, but the use costs 1 however
                        // many there are.
                        pickUp(character, tribble);
                        ((UseAction) action).setCost(1);
                        ((UseAction) action).setConsumed(true);
                        handled = true;
                        if (activeGame.isPlayerCharacter(character))
                        {
                            captured++;
                        }
                    }
                }
            }
        }
        // collected excludes this action's pickups, hence the sum: 3 held before plus 2 captured
        // reads "2 critters captured, total 5".
        if (captured > 0)
        {
            String message = captured + " critter";
            if (captured > 1)
            {
                message += "s";
            }
            message += " captured, total " + (collected + captured);
            activeGame.handleMessage(new Message(character, message));
        }
        // True only after a use pickup. Pickups made by moving return false.
        return handled;
    }
    
    public boolean isLocatedIn(Point point)
    {
        for (int i = 0; i < tribbles.size(); i++)
        {
            Tribble tribble = (Tribble) tribbles.elementAt(i);
            // Parked tribbles sit at SAFE_POINT, so they match only (-10, -10).
            if (tribble.getLocation().equals(point))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean isLocatedIn(int x, int y)
    {
        return (isLocatedIn(new Point(x, y)));
    }
    
    public boolean isDestructible()
    {
        return false;
    }
    
    public boolean isShownOnMap()
    {
        return visibleOnMap;
    }
    
    public boolean isUsable()
    {
        // Usable so that UseAction can target tribble squares.
        return true;
    }
}
