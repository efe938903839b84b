/*
 * Sets up a timed survival mission. setGame places the sentry guns at random monster points and
 * adds a sentry gun objective. After that, each isCompleted call counts one turn, starts a ripper
 * wave once the safe turns are over, and reports completion when the total is reached. The
 * objective has no sprite, size or location and takes no damage or actions.
 */
package TheGame;

import java.awt.Point;

public class SurvivalObjective extends Objective
{
    /**
     * The constructor randomises these: safeTurns becomes 10 to 19, turns 22 to 37, guns 1 to 4
     * and rippers 3 to 8. Because safeTurns is at most 19 and turns at least 22, the wave always
     * comes before completion.
     */
    int safeTurns = 10;
    int turns     = 22;
    int guns      = 1;
    int turn      = 0;
    int rippers   = 3;
    
    public SurvivalObjective()
    {
        guns += (int)(Math.random() * 4);
        safeTurns += (int)(Math.random() * 10);
        turns += (int)(Math.random() * 16);
        rippers += (int)(Math.random() * 6);
    }
    
    public void setGame(Game activeGame)
    {
        this.activeGame = activeGame;
        System.out.println("Adding "+guns+" sentry guns");
        for(int i = 0; i < guns; i++)
        {
            SentryGun gun = new SentryGun();
            gun.setGame(activeGame);
            Point gStart = activeGame.getRandomPointForMonster();
            gun.setLocation(gStart);
            activeGame.addMonster(gun);
        }
        SentryGunObjective sentryGunObjective = new SentryGunObjective();
        activeGame.addObjective(sentryGunObjective);       
    }
    
    public int getNumberOfSprites(){return 0;}
    public Sprite getSprite(int x, int y)
    {
        return null;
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
    
    public boolean isCompleted()
    {
        // Every call advances the turn counter, so it counts turns only if it is called once per
        // turn.
        turn++;
        if(turn == safeTurns)
        {
            activeGame.handleMessage(new Message(null, "Sir! I think I can hear more of them coming in!"));
            for(int i = 0; i < rippers; i++)
            {
                Objective objective = new RipperSpawnObjective();
                // Each spawn objective has an even chance of using Slasher as its monster class;
                // this is set before setGame.
                if(Math.random() < 0.5)
                {
                    objective.setProperty("Monster class", "Slasher");
                }
                objective.setGame(activeGame);
                activeGame.addObjective(objective);
            }
        }
        if(turn >= turns) return true;
        return false;
    }
    
    public int getSize()
    {
        return 0;
    }
    
    public boolean isLocatedIn(Point point)
    {
        return false;
    }

    public boolean isLocatedIn(int x, int y)
    {
        return isLocatedIn(new Point(x, y));
    }

    public boolean isDestructible(){return false;} 
    public boolean isShownOnMap(){return false;}
    
    public boolean handleDamage(Point point, int damage)
    {
        return false;
    }

    public boolean handleAction(GameAction action)
    {
        return false;
    }   
}
