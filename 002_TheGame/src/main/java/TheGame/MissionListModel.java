/*
 * Holds MissionData entries built from Mission objects for a JList: each row shows the mission's
 * name, and getMissionFileNameAt gives the file name at the same index. clear, addMission and
 * getAvailableMissions are synchronized on the model.
 */
package TheGame;

import java.util.Vector;

import javax.swing.AbstractListModel;

// The ListModel used by the mission chooser
class MissionListModel extends AbstractListModel
{
	Vector availableMissions;

	public MissionListModel()
	{
		super();
      availableMissions = new Vector();
      
	}
	
	//removes all elements
   public synchronized void clear()
   {
      // A fresh Vector replaces the old one, so arrays already returned by getAvailableMissions
      // keep their entries.
      availableMissions = new Vector();
      fireContentsChanged(this, 0, 0);
   }   
   //thread-safe
   public synchronized void addMission(Mission mission)      
   {
      System.out.println("Adding mission to list: " + mission.toString());
      MissionData data = new MissionData(mission);
      availableMissions.add(data);
      fireContentsChanged(this, 0, availableMissions.size());
   }

	//returns a list of MissionData objects
   public synchronized MissionData[] getAvailableMissions()
   {
      // Copies into a new array sized at call time, so callers can iterate it while missions are
      // added.
      MissionData missions[] = new MissionData[availableMissions.size()];
      for (int i = 0; i < availableMissions.size(); i++)
      {
         missions[i] = (MissionData) availableMissions.elementAt(i);
      }
      return missions;   
   }
   
   public Object getElementAt(int index)
   {
      MissionData data = (MissionData) availableMissions.elementAt(index);
      return data.getMissionName();
   }

   public String getMissionFileNameAt(int index)
   {
      MissionData data = (MissionData) availableMissions.elementAt(index);
      return data.getMissionFileName();
   }


   public int getSize()    //return the number of elements in this list
   {
      return availableMissions.size();   
   }
}
