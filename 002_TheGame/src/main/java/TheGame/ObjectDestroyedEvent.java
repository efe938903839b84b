/*
 * Event that wraps the MapObject it was built with, returned by getObject.
 */
package TheGame;

public class ObjectDestroyedEvent
{
   private MapObject object = null;
   public ObjectDestroyedEvent(MapObject object)
   {
      this.object = object;     
   }
   
   public MapObject getObject()
   {
      return object;   
   }
}
