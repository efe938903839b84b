package TheGame;

import java.awt.Point;

/**
 * Grid node for path search that records which of up to eight directions have been tried.
 */
public class MapNode {
    
    //pointer to next node ( used in nodelists)
    private MapNode next= null;

    //Is the direction randomly given
    private boolean random;
    //list of directions that already been checked to avoid repeating 
    //the algorithm
    private boolean checked[];
    // was the node visited?
    private boolean visited;
    //number of checked nodes;
    private int numChecked;
    //last checked node
    private int lastChecked;
    //number of max neighbours (4 or 8)
    private int neighbours;
    // location (x,y)
    int x,y;

    
    /**
     * Only the (Point, int, boolean) constructor creates checked. Nodes from the other two must
     * not call setChecked or checked, nor take the random or four-neighbour paths of
     * nextDirection.
     */
    public MapNode( Point p, int dir) {
        neighbours = 0;
        lastChecked = dir;
        x = p.x;
        y = p.y;
        random = false;
    }
    
    public MapNode( int x, int y, int dir) {
        neighbours = 0;
        lastChecked = dir;
        this.x = x;
        this.y = y;
        random = false;
    }

    public MapNode( Point p, int neigh, boolean rand) {
        x = p.x;
        y = p.y;
        neighbours = neigh;
        random = rand;
        checked = new boolean [8];
        numChecked = 0;
        lastChecked = -1;
        visited = false;
        for( int i = 0; i < checked.length; i++)
            checked[i] = false;
        // mark empty directions to be checked
        if( neighbours == 4) {
            // In four-neighbour mode the odd directions are marked tried up front, leaving 0, 2, 4
            // and 6. checkedAll then becomes true after four more setChecked calls.
            for( int i = 1; i < checked.length; i += 2) {
                checked[i] = true;
            }
            numChecked = 4;
        }
    }

    public void setNext( MapNode node) {
        next = node;
    }

    public MapNode getNext() {
        return next;
    }
    
    public void setChecked( int dir) {
        if ( dir >= 0 && dir < checked.length ) {
            checked[dir] = true;
            numChecked++;
        } else {
            //debug
            System.out.println( "Illegal direction to be checked!"+dir);
        }
    }

    public Point getPoint() {
        Point me = new Point ( x, y);
        return me;
    }

    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }

    public boolean checkedAll() { 
        if( numChecked >= 8) return true;
        else return false;
    }

    public boolean checked( int dir) {
        return checked[dir];
    }
    public int getDirection(){
        return lastChecked;
    }

    /**
     * Find next unchecked direction
     * @return  int    
     */
    public int nextDirection() {
        int dir;
        // not checking randomly a direction
        if ( !random ) {
            // Eight-neighbour mode steps through directions with no upper bound, so the caller
            // must stop after 7.
            if ( neighbours == 8) return ++lastChecked;
            else if ( neighbours == 4) {
                // initial vertical node will go with counter-clockwise turn
                if( lastChecked== -1) lastChecked= -2;
                // every direction is checked
                if( checkedAll()) {
                    return -1;
                }
                // find next direction to be tried
                else {
                    // Steps two at a time past tried directions. The checkedAll test above keeps
                    // the index inside the array.
                    do {
                        lastChecked += 2;
                    } while (checked[lastChecked] == true);
                    return lastChecked;
                }
            } // no more neighbours
            else {
                return lastChecked;
            }
        }
        // try direction randomly
        else {
            // Loops until it draws an untried direction (in four-neighbour mode the odd ones are
            // marked tried), so at least one such direction must remain.
            do{
                dir= (int) ( Math.random() * checked.length);
            } while ( checked[dir]);
            lastChecked= dir;
            return dir;
        }
    }
}
