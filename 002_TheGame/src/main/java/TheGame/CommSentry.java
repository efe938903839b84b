package TheGame;

import java.awt.Point;
import java.util.Vector;

/**
 * Comm sentry that patrols between two points and heads for its objective once alarmed
 */

public class CommSentry extends Monster
{
    /**
     * Once set, nothing in this class sets it back to false, so an alarmed sentry never returns to
     * its patrol.
     */
    private boolean alarmed = false;

    private Point start;
    private Point target;
    private Point objective;

    public CommSentry()
    {
        super();

        location = new Point( 0, 0 );
        direction = 0;
        this.alive = true;
        lastAction = new MoveAction( this, location, location );

        this.maximumActionPoints = 5;
        this.currentActionPoints = this.maximumActionPoints;

        this.maximumHitPoints = 3;
        this.currentHitPoints = this.maximumHitPoints;
    }

    public void setPath( Point start, Point target )
    {
        // Start and target are copies, so swapping them on patrol leaves the caller's points
        // unchanged; objective keeps the caller's own target Point.
        this.start = new Point( start );
        this.target = new Point( target );
        this.objective = target;
    }

    public boolean isAlarmed()
    {
        return this.alarmed;
    }

    public void setObjective( Point objective )
    {
        this.objective = objective;
    }

    // the sentry becomes alarmed as soon as it sees the player
    public void setSpottedPlayer( Character marine, boolean seen )
    {
        super.setSpottedPlayer( marine, seen );
        if( seen )
            this.alarmed = true;
    }

    // the sentry patrols its route until alarmed, then heads for its objective
    public GameAction playAction()
    {
        // A dead sentry returns its last action unchanged, which is the DeadAction set in
        // applyDamage.
        if( this.alive )
        {
            if( this.currentActionPoints > 0 )
            {
                // Check if in line of sight
                if( activeGame.isCellVisibleToPlayer( location ) )
                {
                    this.alarmed = true;
                }

                // Alarmed by the sight of a dead sentry?
                for( int i = 0; i < activeGame.getMonsters().size(); i++ )
                {
                    Monster monster = activeGame.getMonster( i );
                    if( monster instanceof CommSentry && !monster.isAlive() )
                        if( activeGame.getMap().hasLineOfSight( location, monster.getLocation() ) )
                            this.alarmed = true;
                }

                // Patrolling route
                if( !this.alarmed && location.x == this.target.x && location.y == this.target.y )
                {
                    // Reaching the far end swaps the ends, so the sentry walks back along the same
                    // route.
                    Point temp = this.target;
                    this.target = this.start;
                    this.start = temp;
                }
                // Alarmed!
                if( this.alarmed )
                {
                    this.target = this.objective;

                    // Being within one cell on both axes, diagonals included, counts as arrived:
                    // it spends all its action points and stands still.
                    if( Math.abs( location.x - this.target.x ) <= 1 && Math.abs( location.y - this.target.y ) <= 1 )
                    {
                        this.currentActionPoints = 0;
                        this.lastAction = new MoveAction( this, new Point( location ), new Point( location ) );
                        return this.lastAction;
                    }
                }

                // Find the shortest path to target
                Vector p = activeGame.getMap().findShortestPath( this, this.target, true );
                // Element 1 is used as the next cell, so fewer than two nodes means there is no
                // step to take.
                if( p.size() >= 2 )
                {
                    // Determine new destination
                    Point cell = ( (MapNode) p.elementAt( 1 ) ).getPoint();
                    // Open a closed door in the way
                    if( activeGame.getMap().isClosedDoor( cell ) )
                    {
                        // Opening the door is the whole action for this call; the sentry stays put
                        // and can step through on a later call.
                        this.lastAction = new UseAction( this, cell );
                        return this.lastAction;
                    }

                    this.direction = Map.getDirection( location, cell, this.direction );

                    // Prepare action
                    this.lastAction = new MoveAction( this, new Point( location ), new Point( cell ) );
                    // The move was recorded with copies of both points, so updating location here
                    // does not change the recorded action.
                    location = new Point( cell );

                }
                else
                {
                    // With no path, the sentry gives up its remaining points and stands still.
                    this.currentActionPoints = 0;
                    lastAction = new MoveAction( this, new Point( location ), new Point( location ) );
                }
            }
            else
            {
                this.currentActionPoints = 0;
                lastAction = new MoveAction( this, new Point( location ), new Point( location ) );
            }

        }
        return this.lastAction;
    }

    // returns the last action executed by the monster
    public GameAction getLastAction()
    {
        return this.lastAction;
    }


    // returns the base melee ability of the monster
    public int getMeleeAbility()
    {
        return 2;
    }

    // this function will reset the number of action points the monster has
    public void resetActionsPoints()
    {
        this.currentActionPoints = this.maximumActionPoints;
    }

    // returns a boolean indicating if the monster has unused actionpoints
    public boolean hasMoreActions()
    {
        if( this.currentActionPoints > 0 )
            return true;
        else
            return false;
    }

    // Applies damage; the sentry dies when its hit points run out
    public boolean applyDamage( int damage)
    {
        currentHitPoints -= damage;
		// Any hit replaces the last action with a stand-still move; a killing hit replaces it
		// again with a DeadAction.
		lastAction = new MoveAction( this, location, location );

		if( currentHitPoints <= 0 )
		{
		    this.alive = false;
		    this.lastAction = new DeadAction( this, new Point( this.location ) );

		    // Zeroing both counts makes hasMoreActions false, and resetActionsPoints cannot revive
		    // the turn.
		    this.maximumActionPoints = 0;
		    this.currentActionPoints = 0;
		}

        return this.alive;
    }
}
