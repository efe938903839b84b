/*
 * Holds four flags that say which kinds of event are synchronised: doors, movement, attacks and
 * use. All four start true. The getters and setters read and write them independently, with
 * nothing linking one flag to another.
 */
package TheGame;

public class SyncEvent
{
    private boolean syncDoors = true;
    private boolean syncMove = true;
    private boolean syncAttacks = true;
    private boolean syncUse = true;
    
    public boolean getSyncDoors()
    {
        return syncDoors;
    }
    public void setSyncDoors(boolean syncDoors)
    {
        this.syncDoors = syncDoors;
    }
    public boolean getSyncMove()
    {
        return syncMove;
    }
    public void setSyncMove(boolean syncMove)
    {
        this.syncMove = syncMove;
    }
    public boolean getSyncAttacks()
    {
        return syncAttacks;
    }
    public void setSyncAttacks(boolean syncAttacks)
    {
        this.syncAttacks = syncAttacks;
    }
    public boolean getSyncUse(){return syncUse;}
    public void setSyncUse(boolean syncUse)
    {
        this.syncUse = syncUse;
    }
}
