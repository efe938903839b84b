package TheGame;

/**
 * First-in first-out queue of MapNode objects, linked through their next field.
 */
public class LinkedMapNodeList {

    //pointers to the beginning and the end of the list
    //begin is used when taking nodes out and end when putting nodes in
    private MapNode begin= null, end= null, node= null;
    
    // list size
    private int size= 0;

    /**
     * Constructor of linked list
     */
    public LinkedMapNodeList () {}


    /**
     * Method to put node in linked list
     * @param newNode 
     */
    public void push ( MapNode newNode){
        // if list is empty
        if( begin== null) {
            // beginning node is this one and this is the only node
            begin = newNode;
            end = newNode;
            size++;
        }
        // if there is nodes in list
        else {
            // the next of the ending node in list is this node now
            end.setNext( newNode);
            // the ending node in list is now this
            end= newNode;
            size++;
        }
    }

    /**
     * Method to pull node out of linked list
     * @return node
     */
    public MapNode pull () {
        // is there at least one node?
        if( begin!= null) {
            // node to return is the beginning node
            node = begin;
            // the beginning node is now the next in the list from
            // the previous beginning node
            begin = node.getNext();
            // After the last node is pulled, end still refers to it. push tests begin rather than
            // end, so the stale end is simply replaced.
            size--;
        } 
        // no nodes to give
        else {
            // An empty list returns null and leaves size unchanged.
            node = null;
        }
        return node;
    }

    /**
     * Method to check whether list is empty or not
     * @return true if list is empty
     */
    public boolean empty() {
        if( begin!= null) return false;
        else return true;
    }
    
    /**
     * Method to get size of list
     * @return int
     */
    public int size() {
        return size;
    }
}
