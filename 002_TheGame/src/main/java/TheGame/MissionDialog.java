package TheGame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal mission chooser. It fills its list on a background thread and limits changes according to
 * changeState, which takes one of the three constants below.
 */
public class MissionDialog extends JDialog  implements Runnable, ActionListener, ListSelectionListener, WindowListener 
{
   public static final int CAN_CHANGE_FREELY = 0;
   public static final int ONE_SHOTS_ONLY = 1;
   public static final int NEXT_MISSION_ONLY = 2;
   
   
   private TeamManagerWindow host;
   private Mission selectedMission;

   private int changeState = CAN_CHANGE_FREELY;
   private boolean showOneShotsOnly = false;
   private String nextMissionName = null;
   
   private String missionDirectoryPath = null;
   
   //Components of the dialog.
   private JButton randomizeMissionButton;
   private JList missionList;
   private MissionListModel missionListModel;
   private GameOverviewMapPanel mapPanel;
   private JTextField missionNameField;
   private JTextArea missionBriefArea;
   private JButton selectButton;
   
   //The constructor for the MissionDialog creates an empty Mission dialog
   public MissionDialog(TeamManagerWindow host)	
   {
	   // A modal dialog: setVisible(true) blocks the caller until the dialog is hidden again.
	   super (host, "Mission selection", true);
   	
	   this.host = host;                              //set the pointer back to the host frame.
   	  
      //First, create all the components and add them to the dialog.
   	//The dialog will just be a box tree, radiused out to make it pretty.
      Box mainBox = Box.createHorizontalBox();
      
         Box left = Box.createVerticalBox();
            Box buttonBox = Box.createHorizontalBox();
               buttonBox.add(Box.createHorizontalGlue());
               randomizeMissionButton = new JButton("Random");
               randomizeMissionButton.addActionListener(this);
               buttonBox.add(randomizeMissionButton);
               buttonBox.add(Box.createHorizontalGlue());
            left.add(buttonBox);
      
            missionListModel = new MissionListModel();
		      missionList = new JList(missionListModel);
		      // The prototype value fixes the cell width and height, so the list does not measure
		      // every entry as missions are added.
		      missionList.setPrototypeCellValue("This is a rather long mission name, whoo");
		      missionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);      
		      missionList.addListSelectionListener(this);
   		   left.add(new JScrollPane(missionList));
      
            left.add(Box.createVerticalGlue());
         mainBox.add(left);
      
         mainBox.add(Box.createHorizontalStrut(10));
         
         Box right = Box.createVerticalBox();
         
            JPanel mapPanelPanel = new JPanel();
               mapPanelPanel.setPreferredSize(new Dimension(200, 200));   //hardcode these dimensions in  for now
               mapPanel = new GameOverviewMapPanel();
               mapPanelPanel.add(mapPanel);
         
            right.add(mapPanelPanel);
      
            missionNameField = new JTextField( 30);
            missionNameField.setEditable (false);
            right.add(missionNameField);
         
            right.add(Box.createVerticalStrut(12));
         
            missionBriefArea = new JTextArea (10, 30);
            
            missionBriefArea.setLineWrap(true);
            missionBriefArea.setWrapStyleWord(true);
            missionBriefArea.setEditable(false);
         
            JScrollPane missionBriefScroller = new JScrollPane(missionBriefArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            right.add(missionBriefScroller);
         
            right.add(Box.createVerticalGlue());
         
            Box selectButtonBox = Box.createHorizontalBox();
               selectButtonBox.add(Box.createHorizontalGlue());
               selectButton = new JButton("OK");
               selectButton.addActionListener(this);
               selectButtonBox.add(selectButton);
            
            right.add(selectButtonBox);
          
         mainBox.add(right);
         
         mainBox.setBorder(new EmptyBorder(10, 20, 20, 20));
         
      getContentPane().add(mainBox);
      
      addWindowListener(this);

   	pack();     //pack it up!
   	
   	// Default directory until setMissionDirectoryPath supplies another one and starts the list
   	// fill.
   	missionDirectoryPath = System.getProperty("user.dir");
	}



   /**
    * OK only hides the dialog, which returns control to whoever opened it. Random is ignored while
    * changeState is NEXT_MISSION_ONLY.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == selectButton)
      {
         setVisible(false);      
      }
      
      if ((e.getSource() == randomizeMissionButton) && ((changeState == this.CAN_CHANGE_FREELY) || (changeState == this.ONE_SHOTS_ONLY)))
      {
         randomizeMission(); 
      } 
   }                                       




   //call this function to set the mission directory path
   public void setMissionDirectoryPath(String missionDirectoryPath)
   {
      // Each call starts a new fill thread. The fills run one at a time and run() clears the list
      // first, so the list only ever reflects the most recent path.
      this.missionDirectoryPath = missionDirectoryPath;
      Thread filler = new Thread(this);
      filler.start();
   }



   //call to get the selected mission
   public Mission getMission()
   {
      return selectedMission;
   }
   
   //call to change the current mission
   public void setMission(String missionFileName, int changeStatus)
   {
      System.out.println("MissionDialog.setMission (" + missionFileName + ")");
      System.out.println("ChangeStatus: " + changeStatus);
      changeState = changeStatus;
      
      // Only the restricted states remember the name; run() uses it to decide which missions with
      // a prerequisite or follow-up are listed.
      if (changeStatus != this.CAN_CHANGE_FREELY)   //if the mission can't be freely changed, store the mission name for reference
      {
         nextMissionName = missionFileName;
      }
      
      if (missionFileName == null)
      {
         changeState = CAN_CHANGE_FREELY;
         selectedMission = null;
         nextMissionName = null;
      }
      else 
      {
         selectedMission = loadMission (missionFileName);
      }   


      if (selectedMission != null)
      {
         mapPanel.setMap(selectedMission.getMap());   
         missionNameField.setText(selectedMission.getName());
         String description = selectedMission.getMissionDescription();
         // Reflows the brief: a blank line stays a paragraph break, while single newlines become
         // spaces so the text area can word-wrap. Any literal "TEMPNEWLINE" in the text also turns
         // into a paragraph break.
         description = description.replaceAll("\\n\\n", "TEMPNEWLINE");
         description = description.replaceAll("\\n", " ");
         description = description.replaceAll("TEMPNEWLINE", "\n\n");
        
         missionBriefArea.setText(description);
         // After the new text is laid out, moving the caret to 0 scrolls the brief back to the
         // top.
         validate();
         missionBriefArea.setCaretPosition(0);
      }
      else
      {
         mapPanel.setMap(null);         
         showOneShotsOnly = false;   
         missionNameField.setText("No mission selected");
         missionBriefArea.setText("");
      }
      
      // The list and Random button are usable only in CAN_CHANGE_FREELY or ONE_SHOTS_ONLY. In
      // NEXT_MISSION_ONLY the preset mission stays fixed.
      boolean canChange = false;
      if ((changeState == this.CAN_CHANGE_FREELY) || (changeState == this.ONE_SHOTS_ONLY))  //standard behavior for one-shot missions
         canChange = true;
         
      randomizeMissionButton.setEnabled(canChange);
      missionList.setEnabled(canChange);          
   }


   
   //Set the location of the window relative to its host, then display is by calling superclass method.
   public void setVisible (boolean visible)
   {
      //need to find the upper left of this dialog.
      Dimension hostSize = host.getSize();
      // Centred horizontally on the host and placed a quarter of the spare height down. For
      // example, a 800x600 host at the screen origin and a 400x300 dialog give (200, 75).
      int xLoc = host.getX() + (hostSize.width - getWidth()) / 2;
      int yLoc = host.getY() + (int) ((hostSize.height - getHeight()) * 0.25);
      setLocation(xLoc, yLoc);
      
   	super.setVisible (visible);
	}

   //load a Mission from disk.
   public Mission loadMission (String missionFileName)
   {
      Mission mission = null;
      String path;
      
      if (missionDirectoryPath == null)
      {
         path = System.getProperty("user.dir");    //if there is no mission directory assigned, just stick with the default mission database
      }
      
      else                                      //else load from the specified directory, or from elsewhere
      {
         path = missionDirectoryPath; 
      } 
      File missionFile = new File (missionDirectoryPath, missionFileName);
      if (missionFile.exists() && missionFile.canRead())
      {
         try
         {
            mission = Mission.openMissionFromFile(missionFile);
            if (mission.getPrimaryObjective() == null)    //if the mission file does not already store the objectives,
            {
               mission.randomizeObjectives();             //generate them dynamically
            }   
         }
         catch (FileNotFoundException e)
         {
            System.out.println ("Map file not found!");
            return null;
         }
         catch (Exception e)  //catch-all, just in case
         {
            e.printStackTrace();
            return null;
         }
      }
      return mission;
   }
   
   
   //call this to pick a random mission
   public void randomizeMission()
   {
      // Only missions flagged canRandomize are candidates. With none, the current mission is left
      // unchanged.
      MissionData[] availableMissions = missionListModel.getAvailableMissions();
      Vector randomMissions = new Vector();   //build a vector containing all missions with randomize enabled
      for (int i = 0; i < availableMissions.length; i++)
      {
         if (availableMissions[i].canRandomize())
         {
            randomMissions.add(availableMissions[i]);  
         }
      }
      if (randomMissions.size() > 0)
      {
         int index = (int)(Math.random() * randomMissions.size());
         MissionData missionData = ((MissionData) randomMissions.elementAt(index));
         // Passing changeState keeps the current restriction, so randomizing never widens or
         // narrows what may be chosen.
         setMission(missionData.getMissionFileName(), changeState); 
      }
   }

   //this function is called when the user changes the currently selected mission in the list
   public void valueChanged(ListSelectionEvent e)
   {
      if (e.getSource() == missionList)    //selection of map list
      {          
         // The index is -1 when the selection is cleared, which must not trigger a load.
         int index = missionList.getSelectedIndex();     //get the selected index number
         if (((changeState == this.CAN_CHANGE_FREELY) || (changeState == this.ONE_SHOTS_ONLY)) && (index > -1))
         {
            setMission(missionListModel.getMissionFileNameAt(index), changeState);   //change per current state
         }
      }
   }
   
   /**
    * Hides instead of disposing, so the same dialog can be shown again.
    */
   public void windowClosing(WindowEvent e)
   {
      System.out.println("MissionDialog closing");
      setVisible(false);
   }
   
   public void windowClosed(WindowEvent e)
   {
   
      System.out.println("MissionDialog closed");
   }
   
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
   
   
   //---------------------------Thread-----------------------------------------
   public synchronized void run()    //drop every mission file in this directory into the scrolling list.
   {
      missionListModel.clear();
      
      try
      {   	
         File directory = new File(missionDirectoryPath);
         if (directory.exists())
         {
            File[] files = directory.listFiles();
            // Any exception, including a path that is not a readable directory, ends the scan and
            // keeps the missions added so far.
            for (int i = 0; i < files.length; i++)
            {
               if (files[i].getName().endsWith(".mission"))
               {
                  Mission mission = loadMission(files[i].getName());
                  if (mission != null)     //only process missions that load successfully
                  {
                     // In the restricted states, a mission that has a follow-up is listed only if
                     // it is the remembered next mission.
                     if (((changeState == this.ONE_SHOTS_ONLY) || (changeState == this.NEXT_MISSION_ONLY)) && mission.hasFollowUp() && (nextMissionName != null)) //one-shots and next mission only
                     {
                        if (mission.getMissionFileName().equals(nextMissionName))
                        {
                           missionListModel.addMission(mission);
                        }
                     }
                     else
                     {
                        // Otherwise, missions without a prerequisite are always listed, plus the
                        // remembered next mission.
                        if ((!mission.getHasPrequisite()) || (mission.getMissionFileName().equals(nextMissionName))) //open up all free missions and the next mission
                        {
                           missionListModel.addMission(mission);
                        }
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("Exception getting mission list!");
         System.out.println(e.toString());
      }
   }
}
