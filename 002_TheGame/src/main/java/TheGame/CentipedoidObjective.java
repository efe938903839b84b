/*
 * Places a six-part Centipedoid in one vertical column when the objective is attached to a game.
 * setGame draws up to 50 random monster points and stops at the first one where seekSpace finds
 * that cell and the five cells below it passable. It then builds a head, four segments and a tail
 * at y offsets 0 to 5, links each part to its neighbours, and registers all six parts with the
 * game as monsters. If none of the 50 tries fits, nothing is added. It exposes no editable
 * properties.
 */
package TheGame;

import java.awt.Point;

/**
 * Objective class that creates a Centipedoid on the map when the level is started.
 */

public class CentipedoidObjective extends Objective
{
    /**
     * Kept so that each part can be handed to its neighbours while the chain is being linked.
     */
    private Centipedoid head = null;
    private Centipedoid segment1 = null;
    private Centipedoid segment2 = null;
    private Centipedoid segment3 = null;
    private Centipedoid segment4 = null;
    private Centipedoid tail = null;

    public CentipedoidObjective()
    {

    }

    /**
     * Adds a Centipedoid to the level when the game is set.
     * @param game The level where the Centipedoid will show up.
     */
    public void setGame(Game game)
    {
        this.activeGame = game;
        Point start = new Point(0,0);
        boolean foundIt = false;
        // Each try draws a fresh point. After a failed loop, start holds the last rejected
        // candidate and is not used.
        for(int i = 0 ; i < 50 ; i++)
        {
            start = game.getRandomPointForMonster();
            if(seekSpace(start))
            {
                foundIt = true;
                break;
            }
        }

        if(foundIt)
        {
            head = new Centipedoid();
            head.setLocation(new Point(start.x,start.y));
            head.setDirection(0);
            segment1 = new Centipedoid();
            // nextPart points toward the head and previousPart toward the tail. Each part is
            // created before the part above it is linked, so the reference passed here already
            // exists.
            head.setSegment(Centipedoid.HEAD,null,segment1);
            segment1.setLocation(new Point(start.x,start.y + 1));
            segment1.setDirection(0);
            segment2 = new Centipedoid();
            segment1.setSegment(Centipedoid.SEGMENT,head,segment2);
            segment2.setLocation(new Point(start.x,start.y + 2));
            segment2.setDirection(0);
            segment3 = new Centipedoid();
            segment2.setSegment(Centipedoid.SEGMENT,segment1,segment3);
            segment3.setLocation(new Point(start.x,start.y + 3));
            segment3.setDirection(0);
            segment4 = new Centipedoid();
            segment3.setSegment(Centipedoid.SEGMENT,segment2,segment4);
            segment4.setLocation(new Point(start.x,start.y + 4));
            segment4.setDirection(0);
            tail = new Centipedoid();
            segment4.setSegment(Centipedoid.SEGMENT,segment3,tail);
            tail.setLocation(new Point(start.x,start.y + 5));
            tail.setDirection(0);
            // The tail's previousPart is null, which ends the recursive die and moveTo calls that
            // walk back from the head.
            tail.setSegment(Centipedoid.TAIL,segment4,null);

            activeGame.addMonster(head);
            activeGame.addMonster(segment1);
            activeGame.addMonster(segment2);
            activeGame.addMonster(segment3);
            activeGame.addMonster(segment4);
            activeGame.addMonster(tail);
            System.out.println("Added a Centipedoid");

        }
    }

    /**
     * Checks column start.x, rows start.y to start.y + 5, the cells of the six body parts.
     */
    private boolean seekSpace(Point start)
    {
        // This loop runs exactly once, for x = start.x. The whole six-cell column must be
        // passable.
        for(int x = start.x ; x < start.x + 1 ; x++)
        {
            for(int y = start.y ; y < start.y + 6 ; y++)
            {
                // Returns at the first blocked cell, so a start point at y = 10 fails if any row
                // from 10 to 15 is impassable.
                if(!activeGame.getMap().isPassable(x,y))
                    return false;
            }
        }
        return true;
    }

    public String[] getPropertyNames()
    {
        // There are no configurable keys, so callers receive null here.
        return null;
    }

    public String getProperty(String key)
    {
        return null;
    }

    public void setProperty(String key,String value) throws IllegalArgumentException
    {

    }
}
