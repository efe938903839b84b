/*
 * Lets a marine command friendly subordinates by clicking. handleAction takes UseActions from a
 * Marine and selects a living, non-hostile Subordinate at the clicked cell, if the marine has line
 * of sight to it; later clicks on other cells set or clear that subordinate's target. The
 * selection and the time it was made are the shared state. isLocatedIn, isShownOnMap and getSprite
 * read them to draw one marker on the selected subordinate and another on its target. Any action
 * that is not a UseAction drops the selection.
 */
package TheGame;

import java.awt.Point;

public class CommandBobsObjective extends Objective
{
    /**
     * The subordinate currently under command, or null; both map markers follow it.
     */
    private Character selected;
    /**
     * Time of the last click that selected a subordinate, used to detect a double click; it is set
     * at construction, so the first click compares against that time.
     */
    private long lastSelectionTime;
    private CommandBobsObjectiveSprite targetSprite;
    private CommandBobsObjectiveSprite targetPointSprite;

    public CommandBobsObjective()
    {
        super();
        this.lastSelectionTime = System.currentTimeMillis();
        this.targetSprite = new CommandBobsObjectiveSprite( true );
        this.targetPointSprite = new CommandBobsObjectiveSprite( false );
    }

    /**
     * Matches only the selected subordinate's target cell, not its own cell as the int version
     * does; a null target never equals the point.
     */
    public boolean isLocatedIn( Point point)
    {
        if( this.selected != null && this.selected instanceof Subordinate )
        {
            if( point.equals( ( (Subordinate) this.selected ).getTarget() ) )
                return true;
        }
        return false;
    }

    public int getNumberOfSprites()
    {
        return 2;
    }

    /**
     * The target cell is checked first, so if the subordinate stands on its own target, the
     * target-point marker wins; every other cell gets null.
     */
    public Sprite getSprite( int mapX, int mapY )
    {
        Point target;

        if( this.selected != null && this.selected instanceof Subordinate)
        {
            target = ( (Subordinate) this.selected).getTarget();
            if( target != null && target.x == mapX && target.y == mapY )
                return this.targetPointSprite;

            if( this.selected.getLocation().x == mapX && this.selected.getLocation().y == mapY )
                return this.targetSprite;
        }

        return null;
    }

    public boolean isLocatedIn( int mapX, int mapY )
    {
        Point target;

        if( this.selected != null && this.selected instanceof Subordinate)
        {
            target = ( (Subordinate) this.selected).getTarget();
            if( target != null && target.x == mapX && target.y == mapY )
                return true;

            if( this.selected.getLocation().x == mapX && this.selected.getLocation().y == mapY )
                return true;
        }

        return false;
    }

    /**
     * True only while a Subordinate is selected, which is also the only time getSprite can return
     * a marker.
     */
    public boolean isShownOnMap()
    {
        if( this.selected != null && this.selected instanceof Subordinate )
            return true;

        return false;
    }

    public boolean isUsable()
    {
        return true;
    }

    public boolean isRemoteControlled()
    {
        return true;
    }

    public boolean handleAction( GameAction action )
    {
        Point location;
        Marine marine;
        Character monster, candidate;
        boolean retVal = false;

        if( action instanceof UseAction )
        {
            if( ( (UseAction) action ).getActor() instanceof Marine )
            {
                marine = (Marine) ( (UseAction) action ).getActor();
                location = ( (UseAction) action ).getPoint();

                // Determine if a friendly, living subordinate in sight was clicked
                monster = null;
                // Stops at the first match, so of several qualifying candidates the one earliest
                // in the monster list is chosen; line of sight runs from the marine to the clicked
                // cell.
                for( int i = 0; i < activeGame.getMonsters().size() && monster == null; i++ )
                {
                    candidate = activeGame.getMonster( i );
                    if( candidate instanceof Subordinate && candidate.getLocation().equals( location ) && activeGame.getMap().hasLineOfSight( marine.getLocation(), location ) )
                    {
                        if( !candidate.isHostile( marine ) && candidate.isAlive() )
                        {
                            System.out.println( "Commanding " + candidate.getClass().getName() );
                            monster = candidate;
                        }
                    }
                }

                // Select the subordinate
                if( monster != null )
                {
                    // Each selecting click restarts the 750 ms window. Clicks on the same
                    // subordinate at 1000, 1500 and 1800 ms call move() on the second and third,
                    // since the gaps are 500 and 300 ms.
                    long currentTime = System.currentTimeMillis();

                    // Double click sends the subordinate on its way
                    if( monster == this.selected && ( currentTime - this.lastSelectionTime ) < 750 )
                    {
                        ( (Subordinate) monster ).move();
                    }

                    // The selection is updated only after the double-click test, so that test
                    // compares against the previous selection; picking a different subordinate
                    // never counts as a double click.
                    this.selected = monster;
                    this.lastSelectionTime = currentTime;

                    ( (UseAction) action ).setConsumed( true );
                    retVal = true;
                    return true;
                }

                // No subordinate clicked, the clicked cell becomes the target of the selected one
                if( monster == null && this.selected != null && this.selected instanceof Subordinate )
                {
                    // Determine the new target
                    if( activeGame.getMap().isPassable( location ) )
                    {
                        ( (Subordinate) this.selected ).setTarget( location );
                        // The message goes to the marine who clicked.
                        activeGame.handleMessage( new Message( marine, "New target given" ) );
                    }
                    else
                    {
                        ( (Subordinate) this.selected ).setTarget( null );
                        // An impassable cell both clears the target and ends the selection, so the
                        // next click must select a subordinate again.
                        activeGame.handleMessage( new Message( marine, "Target cleared" ) );
                        this.selected = null;
                    }
                    ( (UseAction) action ).setConsumed( true );
                    retVal = true;
                }
            }
        }
        else
        {
            // Any other action clears the selection
            this.selected = null;
        }

        // False when the action came from a non-Marine, or when a Marine clicked a cell with no
        // commandable subordinate while nothing was selected; the selection is kept in both cases.
        return retVal;
    }

    /**
     * Returns null rather than an empty array; there are no editable properties and setProperty
     * ignores its input.
     */
    public String[] getPropertyNames()
    {
        return null;
    }


    public String getProperty( String propertyName )
    {
        return null;
    }

    public void setProperty( String propertyName, String value)
    {
    }

}
