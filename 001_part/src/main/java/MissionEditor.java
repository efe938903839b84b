/*
 * Edits a game mission on top of a map file and stores it as gzip-compressed XML. At startup the
 * constructor reads the last mission directory from a file in the user's home. It can then load
 * editor preferences that replace the monster and objective type lists, and it asks for a map,
 * exiting when none is loaded. Only after that does it build the map view, overview and tabs. The
 * mission lives in fields: player start points, monsters, regular objectives, a separate primary
 * and secondary objective, per-class random monster bounds, and four per-condition arrays that the
 * finishing fields show one slot at a time. Clicks on the map place characters, or show cell info
 * and fill the selected objective property with the clicked cell. Before any save,
 * showFinishConditions must copy the finishing fields back into their arrays. Missions can be
 * opened from the XML format or from an older binary stream.
 */
import TheGame.Door;
import TheGame.MapObject;
import TheGame.Monster;
import TheGame.Objective;
import TheGame.ResourceManager;
import TheGame.Room;
import TheGame.XMLUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultStyledDocument;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MissionEditor extends JFrame implements MouseListener,
      ActionListener, WindowListener, ListSelectionListener 
{
   /**
    * Name of the plain-text file in the user's home directory. Its first line holds the last
    * mission directory; the constructor reads it and savePreferences writes it on window close.
    */
   public static final String PREFERENCES_FILE_NAME = ".missionEditor.prefs";
   /**
    * Path of the jar, relative to the working directory, that becomes the single URL of
    * resourceLoader. It is also named in the error dialog when loading the map cannot find game
    * classes.
    */
   public static final String RESOURCE_PATH = "TheGame.jar";

   /**
    * Key in randomBounds for bounds that count monsters of any class, as opposed to a key holding
    * one monster class name.
    */
   public static final String GENERIC_MONSTER_KEY = "(Generic)";

   /**
    * Indices into the four per-condition arrays and into missionDebriefNames. Their order must
    * stay aligned with those names, because decodeCondition turns a saved condition name back into
    * an index by its position.
    */
   private static final int COMPLETE_VICTORY = 0;
   private static final int VICTORY = 1;
   private static final int FAILURE = 2;
   private static final int COMPLETE_FAILURE = 3;

   // It would be nice if there was a way to ask the monsters for their
   // names so we don't have to maintain a list.
   private String[] monsterTypes = {"Marine", "Bob","Brute","BomberBrute",
      "ShotgunBrute", "CyberBrute","Egg","Scratcher","Ripper", 
      "Slasher", "SentryGun","Oid", "SmartOid", "AlarmDrone", 
      "AssaultDrone", "BattleRobot", "BrainRobot", "DestroyerRobot"};
   
   // It would be really nifty if there was a way to get the editor to
   // pick up objective names automagically.
   
   private String[] objectiveTypes = {"AddSomeMinesObjective",
      "AirlockDoorsObjective", "AssassinateObjective",
      "HackComputerObjective", "CloneVatObjective",
      "LockedDoorObjective","RescueCiviliansObjective",
      "RecoverObjective", "RecoverDataObjective",
      "ReleaseLavaObjective", "ReturnToBaseObjective", 
      "RipperSpawnObjective", "RobotFactoryObjective", 
      "SabotageCommObjective", "SurvivalObjective", "BomberBruteParty"};

   /**
    * Passed to Class.forName in actionPerformed, so objective classes picked in the selector are
    * looked up and initialized through the jar URL.
    */
   private ClassLoader resourceLoader = null;
   
   /**
    * Starting folder for the open choosers. It is read from the preferences file, replaced by the
    * chosen map's folder at startup, and written back by savePreferences. loadPrefs looks for its
    * Resources subfolder.
    */
   private String missionFilePath = null;
   /**
    * Target of Save. It stays null until a save through the chooser succeeds or a current-format
    * mission opens; while it is null, Save falls through to the chooser.
    */
   private File missionFile = null;

   
   /**
    * Player start points as CharacterReferences, in placement order. A player's index here is the
    * number shown in cell info and the order written to file.
    */
   private Vector players;
   /**
    * Placed monsters in placement order. Each has a string id that objective properties and cell
    * info refer to.
    */
   private Vector monsters;
   /**
    * Regular objectives only; primary and secondary are held apart. The objectives list shows
    * primary at row 0 and secondary at row 1, so list row r maps to element r - 2 here.
    */
   private Vector objectives;

   /**
    * Kept outside objectives under the fixed ids "Primary" and "Secondary", which getObjectiveById
    * resolves directly. Whether each is set decides which end conditions saveMissionToFile writes.
    */
   private Objective primaryObjective = null;
   private Objective secondaryObjective = null;

   
   /**
    * Maps a monster class name, or GENERIC_MONSTER_KEY, to a Point whose x is the minimum and y
    * the maximum count. Getters read 0 for keys never set.
    */
   private HashMap randomBounds;

   private String missionName;
   private String longMissionDescription;

   /**
    * Display names of the four end conditions. They appear in missionEndConditionsList and are
    * written as the "condition" attribute, indexed by the condition constants.
    */
   private final String[] missionDebriefNames = {"Complete victory","Victory",
      "Failure", "Complete failure"};

   /**
    * This and the three arrays below hold one slot per end condition, indexed by the constants.
    * The edit fields on the finishing tab show only the slot in lastSelectedMissionEndCondition.
    */
   private String[] missionDebriefDescriptions = {"Complete victory",
      "Victory", "Failure", "Complete failure"};
   private String[] nextMissionFileNames = {"", "", "", ""};
   private boolean[] canChangeMissionTeamAfter = {true, true, true, true};
   /**
    * Default extra experience per condition: 9 for complete victory, 6 for victory, 4 for failure
    * and 2 for complete failure.
    */
   private int[] extraExperienceAfter = {9, 6, 4, 2};

   
   /**
    * Next numeric monster id to hand out. Opening a mission raises it above the largest numeric id
    * read, so monsters placed afterwards do not repeat a loaded id.
    */
   private int nextId = 0;

   /**
    * Loaded map. The constructor exits unless one is loaded, and later methods call it without
    * null checks.
    */
   private TheGame.Map map = null;
   /**
    * Map file name only, without a folder. It is saved as the "mapfile" attribute and resolved
    * against the mission file's folder when a mission is opened.
    */
   private String mapFileName;

   
   private MissionMapPanel mapPanel;
   private EditorOverviewMapPanel overview;

   
   private JMenuBar menubar;

   private JMenuItem save;
   private JMenuItem saveAs;

   private JMenuItem openMission;
   private JMenuItem openOldMission;
   
   private DirectionPanel directionPanel;

   private JComboBox monsterSelector;
   private CharacterInfoPanel characterInfoPanel;

   private JTabbedPane tabs;

   
   private JList objectivesList;
   private ObjectiveListModel objectiveListModel;
   private JTextField objectiveClassName;
   private ObjectiveTableModel objectiveTableModel;
   private JTable objectiveTable;

   private JScrollPane objectiveTableScroller;

   private JComboBox objectiveTypeSelector;

   private JButton newObjectiveButton;
   private JButton deleteObjectiveButton;

   private JTextField numberOfObjectives;

   private JTextArea infoArea;
   private DefaultStyledDocument infoDocument;

   private JList missionEndConditionsList;
   /**
    * Index of the end condition whose values are currently in the finishing fields.
    * showFinishConditions with update set writes the fields back into this slot before it moves to
    * another.
    */
   private int lastSelectedMissionEndCondition = 0;
   private JTextArea missionDebriefArea;
   private JTextField nextMissionField;
   private JCheckBox canChangeMissionAfterBox;
   private JTextField extraExperienceAfterBox;
   
   private JTextField missionNameField;
   private JTextArea longMissionDescriptionField;

   private JCheckBox endsOnStartBox;
   private JCheckBox hasPrequisiteBox;

   private int activeObjective = -1;

   /**
    * Runs its steps in a fixed order: preferences, class loader, map choice, then the UI. The
    * window is only shown later, on the event thread, after layout sizes are settled.
    */
   public MissionEditor()
   {
      super("MissionEditor");

      players = new Vector();
      monsters = new Vector();
      objectives = new Vector();
      randomBounds = new HashMap();

      // Created before preferences are read because loadPrefs empties and refills it.
      // monsterSelector, by contrast, is built later from monsterTypes, so it picks up a list
      // loaded from preferences.
      objectiveTypeSelector = new JComboBox(objectiveTypes);
      
      String directory = System.getProperty("user.home");

      // Try loading prefences
      try {
         // Only the first line is used. Trimmed, it becomes missionFilePath, which loadPrefs needs
         // in order to find Resources/MissionEditorPrefs.xml.
         File prefsFile = new File(directory, PREFERENCES_FILE_NAME);
         if (prefsFile.exists()) {
            System.out.println("Loading preferences from "+
                  prefsFile.toString());

            try (BufferedReader prefsReader = new BufferedReader(
                  new FileReader(prefsFile))) {
               missionFilePath = prefsReader.readLine();
            }
            if (missionFilePath != null) {
               missionFilePath = missionFilePath.trim();
               loadPrefs();
            }
            else System.out.println("Null path!");
         }
      }
      catch (Exception e) {
         // Any failure while reading preferences is printed, and startup goes on with the built-in
         // type lists and no start directory.
         System.out.println("Exception loading preferences!");
         e.printStackTrace();
      }

      URL resourceURL = null;

      try {
         // Resolved against the working directory. A MalformedURLException is ignored and leaves
         // resourceURL null.
         resourceURL = new File(RESOURCE_PATH).toURI().toURL();
      }
      catch (MalformedURLException mfue) {
      }

      URL[] urls = new URL[1];
      urls[0] = resourceURL;

      resourceLoader = new URLClassLoader(urls);
      
      // A null missionFilePath makes the chooser open at its default directory.
      JFileChooser fileChooser = new JFileChooser(missionFilePath);


      SimpleFileFilter filter = new SimpleFileFilter(".map");
      fileChooser.setFileFilter(filter);
      fileChooser.setDialogTitle("Choose a map file");
      
      
      int returnVal = fileChooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
         try {
            File mapFile = fileChooser.getSelectedFile();
            mapFileName = mapFile.getName();
            // A game-class NoClassDefFoundError, a missing file or an I/O error ends the program
            // with status 1. Any other exception is printed and leaves map null, which leads to
            // the System.exit(0) branch below.
            map = TheGame.Map.load(mapFile);
            // From here on, choosers open in the map's folder and savePreferences stores that
            // folder.
            missionFilePath = mapFile.getParent();
            System.out.println("Mission file path: "+missionFilePath);
         }
         catch (NoClassDefFoundError ncdfe) {
            JOptionPane.showMessageDialog(this,
                  "Resource file \""+RESOURCE_PATH+"\" was not found.\n"+
                  "Make sure it is in your class path.",
                  "TheGame.jar not found",
                  JOptionPane.ERROR_MESSAGE);
            System.exit(1);
         }
         catch (FileNotFoundException e) {
            System.out.println("File not found!");
            System.exit(1);
         }
         catch (IOException e) {
            System.out.println(e.toString());
            System.exit(1);
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (map != null) {
         Box base = new Box(BoxLayout.X_AXIS);

         Box left = new Box(BoxLayout.Y_AXIS);

         // Both map panels report clicks to this editor, and mouseClicked tells them apart by
         // event source.
         mapPanel = new MissionMapPanel(this, 48, 15, 10);
         mapPanel.addMouseListener(this);

         JScrollPane scroller = new JScrollPane(mapPanel);
         left.add(scroller);

         infoArea = new JTextArea();
         infoDocument = new DefaultStyledDocument();
         infoArea.setDocument(infoDocument);
         infoArea.setRows(8);
         infoArea.setTabSize(8);
         infoArea.setWrapStyleWord(true);

         JScrollPane infoScroller = new JScrollPane(infoArea);
         left.add(infoScroller);

         base.add(left);

         Box right = new Box(BoxLayout.Y_AXIS);

         overview = new EditorOverviewMapPanel(this);
         overview.addMouseListener(this);

         Box overviewPanel = new Box(BoxLayout.Y_AXIS);
         overviewPanel.add(overview);
         overviewPanel.setBackground(Color.darkGray);

         right.add(overviewPanel);

         tabs = new JTabbedPane();

         // Objective box
         Box objBox = Box.createVerticalBox();

         
         // Selection changes reach valueChanged, which maps row 0 to the primary objective, row 1
         // to the secondary and later rows to objectives.
         objectiveListModel = new ObjectiveListModel(this);
         objectivesList = new JList(objectiveListModel);
         objectivesList.setVisibleRowCount(5);
         objectivesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         objectivesList.addListSelectionListener(this);

         JScrollPane objectiveListPane = new JScrollPane(objectivesList,
               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         objBox.add(objectiveListPane);
         
         JPanel objCPanel = new JPanel();
         objectiveClassName = new JTextField(25);
         
         objCPanel.add(objectiveClassName);
         objBox.add(objCPanel);
         
         // Holds the properties of the visible objective. showCellInfo reads column 0 of the
         // selected row as a property name, so row selection here is how a property is picked for
         // filling from the map.
         objectiveTableModel = new ObjectiveTableModel();
         objectiveTableModel.setMissionEditor(this);
         objectiveTable = new JTable(objectiveTableModel);

         objectiveTableScroller = new JScrollPane( objectiveTable,
               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         
         objectiveTable.setRowSelectionAllowed(true);
         objectiveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         objBox.add(objectiveTableScroller);

         JPanel oButtons = new JPanel();
         oButtons.add(objectiveTypeSelector);
         // Icons are loaded relative to this class. Both buttons are told apart in actionPerformed
         // by source.
         newObjectiveButton = new JButton(
               new ImageIcon(getClass().getResource("PlusSign.png")));
         newObjectiveButton.addActionListener(this);
         oButtons.add(newObjectiveButton);

         deleteObjectiveButton = new JButton(
               new ImageIcon(getClass().getResource("MinusSign.png")));
         deleteObjectiveButton.addActionListener(this);
         oButtons.add(deleteObjectiveButton);

         objBox.add(oButtons);

         objBox.add(Box.createVerticalGlue());

         // end of objective box

         Box mBox = Box.createVerticalBox();

         characterInfoPanel = new CharacterInfoPanel(this);
         mBox.add(characterInfoPanel);

         // Built after loadPrefs, so it lists the loaded monster classes when a preferences file
         // was found. Its first entry places player start points rather than monsters.
         monsterSelector = new JComboBox(monsterTypes);
         mBox.add(monsterSelector);
         
         // New characters take this panel's current direction when placed. Its action events reach
         // actionPerformed.
         directionPanel = new DirectionPanel(100, 100);
         directionPanel.addActionListener(this);
         mBox.add(directionPanel);

         
         mBox.add(Box.createVerticalGlue());

         /* Mission end conditions, debrief and next mission.
          */
         
         Box condBox = Box.createVerticalBox();

         // Selecting a condition reaches valueChanged, which saves the edit fields into the
         // previous slot and loads the new one.
         missionEndConditionsList = new JList(missionDebriefNames);
         missionEndConditionsList.addListSelectionListener(this);
         missionEndConditionsList.setSelectionMode(
               ListSelectionModel.SINGLE_SELECTION);
         
         condBox.add(missionEndConditionsList);

         condBox.add(Box.createVerticalStrut(10));

         Box dBox = Box.createHorizontalBox();

         JLabel debriefLabel = new JLabel("Debrief");
         debriefLabel.setVerticalAlignment(SwingConstants.TOP);
         dBox.add(debriefLabel);
         dBox.add(Box.createHorizontalStrut(10));
         missionDebriefArea = new JTextArea(10, 25);
         dBox.add( new JScrollPane(missionDebriefArea));

         condBox.add(dBox);

         condBox.add(Box.createVerticalStrut(10));

         Box nmBox = Box.createHorizontalBox();

         nmBox.add(new JLabel("Next mission"));
         nmBox.add(Box.createHorizontalStrut(10));

         nextMissionField = new JTextField();
         nmBox.add(nextMissionField);

         nmBox.add(Box.createHorizontalGlue());
         condBox.add(nmBox);

         condBox.add(Box.createVerticalStrut(10));
         canChangeMissionAfterBox = new JCheckBox(
               "Can change mission team afterwards",
               false);
         condBox.add(canChangeMissionAfterBox);
         
         Box eBox = Box.createHorizontalBox();

         eBox.add( new JLabel("Extra experience after"));
         eBox.add(Box.createHorizontalStrut(10));
         // Starts with the victory value, 6. The deferred showFinishConditions call below replaces
         // it with condition 0's value, 9.
         extraExperienceAfterBox = new JTextField(
               String.valueOf(extraExperienceAfter[VICTORY]), 5);
         extraExperienceAfterBox.setHorizontalAlignment(SwingConstants.RIGHT);
         eBox.add(extraExperienceAfterBox);

         eBox.add(Box.createHorizontalGlue());
         condBox.add(eBox);
         

         condBox.add(Box.createVerticalGlue());

         // Mission name, description and so on.
         
         Box genBox = Box.createVerticalBox();

         Box nBox = Box.createHorizontalBox();
         nBox.add(new JLabel("Mission name"));
         nBox.add(Box.createHorizontalStrut(10));
         
         missionNameField = new JTextField(25);
         // Defaults to the map's name. A mission name left blank at save time also falls back to
         // it.
         missionNameField.setText(map.getName());
         nBox.add(missionNameField);

         nBox.add(Box.createHorizontalGlue());

         genBox.add(nBox);

         genBox.add(Box.createVerticalStrut(10));

         nBox = Box.createHorizontalBox();
         nBox.add(new JLabel("Description"));
         nBox.add(Box.createHorizontalStrut(10));
         longMissionDescriptionField = new JTextArea(10, 25);
         JScrollPane descScroller = new JScrollPane(
               longMissionDescriptionField);
         nBox.add(descScroller);
         genBox.add(nBox);

         genBox.add(Box.createVerticalStrut(10));
         endsOnStartBox = new JCheckBox(
               "Mission ends on start location",
               true);
         genBox.add(endsOnStartBox);

         genBox.add(Box.createVerticalStrut(10));
         hasPrequisiteBox = new JCheckBox(
               "Mission has a prequisite",
               false);
         genBox.add(hasPrequisiteBox);

         genBox.add(Box.createVerticalGlue());
         
         tabs.add("General", genBox);
         tabs.add("Characters", mBox);
         tabs.add("Objectives", objBox);
         tabs.add("Finishing", condBox);
         

         right.add(tabs);

         base.add(right);

         getContentPane().add(base);

         // Platform menu modifier, so Save answers to Ctrl+S or Command+S depending on the system.
         int shortCutMask = Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask();
         
         menubar = new JMenuBar();

         JMenu file = new JMenu("File");

         openMission = new JMenuItem("Open mission... ");
         openMission.addActionListener(this);
         file.add(openMission);

         openOldMission = new JMenuItem("Open old mission... ");
         openOldMission.addActionListener(this);
         file.add(openOldMission);

         save = new JMenuItem("Save");
         save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                  shortCutMask));
         save.addActionListener(this);
         file.add(save);

         saveAs = new JMenuItem("Save as... ");
         saveAs.addActionListener(this);
         file.add(saveAs);

         menubar.add(file);
         
         setJMenuBar(menubar);
         
         // Closing the window saves preferences and exits through windowClosing or windowClosed.
         addWindowListener(this);

         pack();
         
         // Runs on the event thread after pack. It caps the combo box and text fields at their
         // preferred sizes so the box layouts do not stretch them, and sets column widths. It
         // loads condition 0 into the finishing fields without reading the fields back, and makes
         // the frame visible only at the end.
         SwingUtilities.invokeLater(
               new Runnable() {
                  public void run()
                  {
                     Dimension dimension =
                     monsterSelector.getPreferredSize();
                     monsterSelector.setMaximumSize(dimension);
                     monsterSelector.invalidate();

                     dimension = missionNameField.getPreferredSize();
                     missionNameField.setMaximumSize(dimension);
                     missionNameField.invalidate();

                     dimension = extraExperienceAfterBox.getPreferredSize();
                     extraExperienceAfterBox.setMaximumSize(dimension);

                     // The next mission field gets the experience box's preferred height and the
                     // mission name field's preferred width.
                     dimension.width = 
                        missionNameField.getPreferredSize().width;
                     
                     nextMissionField.setMaximumSize(dimension);
                     nextMissionField.setPreferredSize(dimension);

                     TableColumn column =
                     objectiveTable.getColumnModel().getColumn(0);
                     column.setPreferredWidth(50);
                     column = objectiveTable.getColumnModel().getColumn(1);
                     column.setPreferredWidth(100);
                     dimension = 
                     objectiveTable.getPreferredScrollableViewportSize();
                     dimension.width = (int)(dimension.width * 0.7);
                     
                     objectiveTable.doLayout();
                     MissionEditor.this.validate();
                     // Passing false keeps the blank starting fields from overwriting the
                     // condition arrays.
                     showFinishConditions( lastSelectedMissionEndCondition,
                           false);
                     MissionEditor.this.setVisible(true);
                  }
               });
      }
      else {
         // No map was loaded, so the editor quits with status 0 and never shows a window.
         System.exit(0);
      }
   }
   

/**
 * Add a player character to the given position
 *
 * @param point 
 */   
   
   public void addPlayerStartPoint(Point point)
   {
      // Cells the map reports as not passable are ignored without notice. Player start points get
      // no id, and the info panel switches to the new character so it can be edited at once.
      if (map.isPassable(point)) {
         CharacterReference marine;

         marine = new CharacterReference("Marine");
         marine.setLocation(new Point(point));
         marine.setDirection(directionPanel.getDirection());

         mapPanel.addSpriteForCharacter(marine);
         players.add(marine);
         characterInfoPanel.setCharacter(marine);         
      }
   }
   
   
   public void addMonster(Point point, String className)
   {
      // Same placement rule as for players, but the character gets the selected class name and a
      // fresh id: with nextId at 4 the monster gets "4" and nextId becomes 5.
      if (map.isPassable(point)) {
         CharacterReference monster;
         monster = new CharacterReference(className);
         monster.setLocation(new Point(point));
         monster.setDirection(directionPanel.getDirection());
         // Assign an id just in case
         monster.setId(String.valueOf(nextId++));

         mapPanel.addSpriteForCharacter(monster);
         monsters.add(monster);
         characterInfoPanel.setCharacter(monster);

      }  
   }

/**
 * Add an objective to objectives and return it's id
 *
 * @param objective 
 *
 * @return a value of type String
 */
   public String addObjective(Objective objective)
   {
      // An objective without an id gets the first number from the list size up that no objective
      // has, e.g. "3" when three are already there. An id set earlier, such as one read from a
      // file, is kept.
      if (objective.getId() == null) {
         Vector ids = new Vector();
         for (int i = 0; i < objectives.size(); i++) ids.add(((Objective)objectives.elementAt(i)).getId());
         int id = objectives.size();
         while (ids.contains(String.valueOf(id))) id++;
         objective.setId(String.valueOf(id));
      }
      // Only a missing id is generated, so an objective that arrives with an id equal to an
      // existing one is still appended.
      objectives.add(objective);
      return (objective.getId());
   }
   
   
   public void centerOnCharacter(TheGame.Character character)
   {
      // Repaints at once so the scrolled view appears without waiting for another event.
      mapPanel.centerOnCharacter(character);
      mapPanel.repaint();
   }

/**
 * Return the index of the given character. First the list of player
 * characters is searched. If the character is not found there, the list
 * of monsters is consulted next. If the character is not found there
 * either -1 is returned.
 *
 * @param character 
 *
 * @return a value of type int
 */

   public int getCharacterIndex(TheGame.Character character)
   {
      int index = -1;
      index = players.indexOf(character);

      // The result is an index into whichever list matched, so a player and a monster can both
      // report 0; isPlayerCharacter tells which list is meant. Both searches use equals.
      if (index > -1) return (index);

      index = monsters.indexOf(character);

      return (index);
   }
   
   
   public int getNumberOfPlayerStartPoints()
   {
      return (players.size());
   }

/**
 * Get the vector containing the player characters
 *
 * @return           a Vector containing CharacterReferences of all
 * the player
 *                              characters.
 */
   public Vector getPlayerCharacters()
   {
      // Returns the editor's own vector, so changes made through it change the mission directly.
      return (players);
   }
   
   
   public CharacterReference getPlayerCharacter(int index)
   {
      CharacterReference theCharacter = null;
      
      // Out-of-range indices, negative ones included, give null instead of throwing.
      if (index >= 0 && index < players.size()) {
         theCharacter = (CharacterReference)players.elementAt(index);
      }

      return (theCharacter);
   }
   
   
   public Vector getMonsters()
   {
      return (monsters);
   }
   
   
   public CharacterReference getMonster(int index)
   {
      CharacterReference theMonster = null;
      
      if (index >= 0 && index < monsters.size()) {
         theMonster = (CharacterReference)monsters.elementAt(index);
      }

      return (theMonster);
   }
   
   
   public int getNumberOfObjectives()
   {
      return (objectives.size());
   }
   
   
   public Objective getPrimaryObjective()
   {
      return (primaryObjective);
   }
   
   
   public Objective getSecondaryObjective()
   {
      return (secondaryObjective);
   }
   
   
   public Objective getObjective(int i)
   {
      Objective theObjective = null;
      
      if (i >= 0 && i < objectives.size()) {
         theObjective = (Objective)objectives.elementAt(i);
      }

      return (theObjective);
   }

   
/**
 * Return the objective identified by the given id. The built-in
 * objectives, Primary and Secondary are also checked. If no objective
 * with the given
 * id is found or id is malformated, null is returned.
 *
 * @param id 
 *
 * @return Objective
 */
   
   public Objective getObjectiveById(String id)
   {
      // The two built-in ids match in any letter case and return the field even when it is null.
      // All other ids must match exactly.
      if (id.equalsIgnoreCase("Primary")) return (primaryObjective);

      if (id.equalsIgnoreCase("Secondary")) {
         return (secondaryObjective);
      }
      
      try {
         // Regular objectives are searched in order and the first equal id wins. Objectives
         // without an id are skipped.
         for (int i = 0; i < objectives.size(); i++) {
            String theId = ((Objective)objectives.elementAt(i)).getId();
            if (theId != null && theId.equals(id)) {
               return ((Objective)objectives.elementAt(i));
            }
         }
      }
      catch (NumberFormatException nfe) {
            
      }

      // Prints a notice and returns null when nothing matched.
      System.err.println("No match for objective id: "+id);
      return (null);
   }
   

   
/**
 * Does the given character represent a player controlled character?
 *
 * @param character
 *
 * @return true if the character is a player controlled character
 */
    
   public boolean isPlayerCharacter(TheGame.Character character)
   {
      // Membership is tested with equals against the player list only.
      return (players.contains(character));
   }
   
   
   public void loadPrefs()
   {
      // Looks for the XML preferences in the Resources folder under missionFilePath. That folder
      // is also registered with ResourceManager, whether or not the file exists.
      File prefsFile = new File(
            missionFilePath+File.separator+"Resources", 
            "MissionEditorPrefs.xml");
      ResourceManager.addBaseURL("file://"+
            missionFilePath+File.separator+
            "Resources"+File.separator);
         System.out.println("Trying to load prefs from: "+
               prefsFile.getAbsolutePath());

      try {
         // A missing or unreadable file leaves both built-in type lists in place.
         if (prefsFile.exists() && prefsFile.canRead()) {
            DocumentBuilderFactory documentBuilderFactory =
            DocumentBuilderFactory.newInstance();
            // Don't resolve external entities
            documentBuilderFactory.setFeature(
                  "http://xml.org/sax/features/external-general-entities",
                  false);
            documentBuilderFactory.setFeature(
                  "http://xml.org/sax/features/external-parameter-entities",
                  false);
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder =
            documentBuilderFactory.newDocumentBuilder();
            documentBuilder.getDOMImplementation();

            System.out.println(
                  "Parsing prefs file: "+prefsFile.getName());

            Document document = documentBuilder.parse(prefsFile);

            Element root = document.getDocumentElement();

            Element monstersElement = 
               XMLUtils.getNamedChild(root, "monsters");
            Element[] monsterElements = XMLUtils.getNamedChildren(
                  monstersElement, "monster");

            // Each list is replaced entirely rather than merged. Monster types are stored before
            // objectives are read, so a failure while reading objectives keeps the new monster
            // list and the old objective list.
            monsterTypes = new String[monsterElements.length];

            for (int i = 0; i < monsterTypes.length; i++) {
               monsterTypes[i] =
               monsterElements[i].getAttribute("classname");
            }

            Element objectivesElement =
            XMLUtils.getNamedChild(root, "objectives");
            Element[] objectiveElements =
            XMLUtils.getNamedChildren(objectivesElement, "objective");

            objectiveTypes = new String[objectiveElements.length];

            // The selector is emptied and refilled so it matches the new objectiveTypes one for
            // one.
            objectiveTypeSelector.removeAllItems();
            
            for (int i = 0; i < objectiveElements.length; i++) {
               objectiveTypes[i] =
               objectiveElements[i].getAttribute("classname");
               objectiveTypeSelector.addItem(objectiveTypes[i]);
            }
            
            System.out.println("Finished loading preferences");
         }
      }
      catch (Exception e) {
         // Errors, including parse errors and missing elements, are printed and otherwise ignored.
         System.out.println("Error loading preferences!");
         e.printStackTrace();
      }
      
   }
   
/**
 * MouseListener interface method - implementation
 *
 * @param e 
 */
   
   public void mouseClicked(MouseEvent e)
   {
      // Map panel clicks are first turned from pixels into a cell by getCell. The right button
      // places a character; any other button shows cell info and may fill the selected objective
      // property.
      if (e.getSource() == mapPanel) {
         
         if (SwingUtilities.isRightMouseButton(e)) {
            // The selector's first entry, Marine in the built-in list, means a player start point.
            // Any other entry is used as the monster class name.
            if (monsterSelector.getSelectedIndex() == 0) {
               addPlayerStartPoint(mapPanel.getCell(e.getPoint()));
            }
            else {
               addMonster(mapPanel.getCell(e.getPoint()),
                     (String)monsterSelector.getSelectedItem());
            }
         }
         else { // left button
            showCellInfo(mapPanel.getCell(e.getPoint()));
         }
         
         // Both views repaint so the new sprite or selection shows in each.
         mapPanel.repaint();
         overview.repaint();
      }
      
      // Turns overview pixels into a cell, then scrolls the main panel to show a 13-by-13-cell
      // square with that cell at its center. For example, with an overview cell size of 4, a click
      // at (40, 20) gives cell (10, 5), and the rectangle starts at cell (4, -1) in main panel
      // pixels.
      if (e.getSource() == overview) {
         Point point = e.getPoint();
         int div = overview.getCellSize();
         Point cell = new Point(point.x / div, point.y / div);
         
         int cellSize = mapPanel.getCellSize();
         mapPanel.scrollRectToVisible(new Rectangle(
                  (cell.x - 6) * cellSize,
                  (cell.y - 6) * cellSize,
                  13 * cellSize,
                  13 * cellSize));
      }
   }
   
   
   
/**
 * mousePressed
 *
 * @param e <description>
 */
   public void mousePressed(MouseEvent e)
   {
   }
   
   
    
/**
 * mouseReleased
 *
 * @param e <description>
 */   
   public void mouseReleased(MouseEvent e) {}
   
      
 /**
 * mouseEntered
 *
 * @param e <description>
 */   
   public void mouseEntered(MouseEvent e) {}
   
   
/**
 * mouseExited
 *
 * @param e <description>
 */   
   public void mouseExited(MouseEvent e) {}
   

/**
 * ActionListener interface method - implementation
 *
 * @param e <description>
 */
   public void actionPerformed(ActionEvent e)
   {
      // Builds an objective of the selected type by reflection. The name gets a "TheGame." prefix
      // unless it already has one, and the class needs a public no-argument constructor.
      if (e.getSource() == newObjectiveButton) {
         Objective objective = null;

         String objectiveName =
         (String)objectiveTypeSelector.getSelectedItem();

         // Nothing happens when the selector is empty, for example after preferences listed no
         // objectives.
         if (objectiveName == null) return;

         try {
            String prefix = "";

            if (!objectiveName.startsWith("TheGame.")) {
               prefix = "TheGame.";
            }
            
            objective = (Objective)Class.forName(prefix+objectiveName,
                  true, resourceLoader).newInstance();

            // Where the objective goes depends on the selected list row. Row 0 fills an empty
            // primary slot and row 1 an empty secondary slot. No selection, a regular row, or a
            // slot already taken all append to objectives with a generated id. With the primary
            // set and row 0 selected, for example, the new objective is appended instead.
            int index = objectivesList.getSelectedIndex();

            if (index < 0 || index > 1) {
               addObjective(objective);
            }

            if (index == 0) {
               if (primaryObjective == null) {
                  primaryObjective = objective;
                  primaryObjective.setId("Primary");
               }
               else {
                  addObjective(objective);
               }
            }

            if (index == 1) {
               if (secondaryObjective == null) {
                  secondaryObjective = objective;
                  secondaryObjective.setId("Secondary");
               }
               else {
                  addObjective(objective);
               }
            }
               

            // The new objective is shown in the table whatever slot it went to, and the list is
            // refreshed to include it.
            setVisibleObjective(objective);
            objectiveListModel.update();
         }
         catch (Exception exception) {
            // Covers an unknown class, a class that is not an Objective, and a failing
            // constructor. Each is shown in the info area with a beep.
            showError(exception.toString());
         }
      }


// ----------------------------
      
      if (e.getSource() == deleteObjectiveButton) {
         
         int index = objectivesList.getSelectedIndex();
         // With no selection this only beeps, since none of the branches below match a negative
         // index.
         if (index < 0) {
            Toolkit.getDefaultToolkit().beep();
         }
         
         // Row 0 and row 1 clear the primary or secondary slot. A slot that is already empty only
         // beeps.
         if (index == 0) {
            if (primaryObjective != null) {
               primaryObjective = null;
               setVisibleObjective(null);
            }
            else {
               Toolkit.getDefaultToolkit().beep();
            }
         }

         if (index == 1) {
            if (secondaryObjective != null) {
               secondaryObjective = null;
               setVisibleObjective(null);
            }
            else {
               Toolkit.getDefaultToolkit().beep();
            }
         }

         // Row r removes element r - 2 and then shows the objective that moved into its place, or
         // the new last one when the last was removed. For example, with three regular objectives
         // and row 4 selected, element 2 is removed, size drops to 2, and element 1 is shown. When
         // the list becomes empty, getObjective(-1) yields null and the table shows nothing.
         if (index > 1) {
            if (objectives.size() > 0) {
               objectives.removeElementAt(index - 2);

               int newIndex = 0;

               if (index - 2 < objectives.size())
                  newIndex = index - 2;
               else {
                  newIndex = objectives.size()-1;
               }

               Objective objective = getObjective(newIndex);
               objectiveListModel.update();

               setVisibleObjective(objective);
            }
            else {
               Toolkit.getDefaultToolkit().beep();
            }
         }

         objectiveListModel.update();
      }
      
// ----------------------------


      if (e.getSource() == directionPanel) {
         // Only events carrying the right-button mask change the direction of the character in the
         // info panel. Other events from this panel do nothing here, and new characters still read
         // the panel's direction when they are placed.
         if ((e.getModifiers() & InputEvent.BUTTON3_MASK) ==
               InputEvent.BUTTON3_MASK) {
            characterInfoPanel.setCharacterDirection(
                  directionPanel.getDirection());
         }
      }

// ----------------------------

      if (e.getSource() == save) {
         saveMission();
      }
      
      if (e.getSource() == saveAs) {
         saveMissionWithFileChooser();
      }
// ----------------------------

      if (e.getSource() == openMission) {
         // After an open, the finishing tab shows Victory. Passing false keeps the old field
         // contents from overwriting the freshly loaded arrays.
         openMissionWithFileChooser(false);
         
         showFinishConditions(VICTORY, false);
      }

      if (e.getSource() == openOldMission) {
         openMissionWithFileChooser(true);

         showFinishConditions(VICTORY, false);
      }
      
   }
   
    
   public void removeMonster(int index)
   {
      // Out-of-range indices are ignored. Removing a monster leaves the ids of the others and
      // nextId as they are.
      if (index >= 0 && index < monsters.size()) {
         CharacterReference character = (CharacterReference)monsters.
            elementAt(index);
         monsters.removeElementAt(index);
         mapPanel.removeSpriteForCharacter(character);
         mapPanel.repaint();
      }
   }
   
   
   public void removePlayerCharacter(int index)
   {
      // Same as removeMonster but for the player list. Later players move down one index.
      if (index >= 0 && index < players.size()) {
         CharacterReference character = (CharacterReference)players.
            elementAt(index);
         players.removeElementAt(index);
         mapPanel.removeSpriteForCharacter(character);
         mapPanel.repaint();
      }
   }

/**
 * Set the lower and upper bounds of the range in which the actual
 * amount of monsters supposed to be in the mission is chosen. The
 * bounds apply to the character class currently selected in the
 * monster selector.
 *
 * @param minimum
 * @param maximum
 */

   public void setRandomBoundsForCharacterClass(int minimum, int maximum)
   {
      // Applies the bounds to the class currently chosen in the monster selector, whatever that
      // entry is.
      String className = (String)monsterSelector.getSelectedItem();
      setRandomBoundsForCharacterClass(className, minimum, maximum);
   }

   
/**
 * Set the lower and upper bounds of the range in which the actual
 * amount of monsters supposed to be in the mission is chosen. Only
 * character of the className class will be picked. If className is
 * equal to MissionEditor.GENERIC_MONSTER_KEY all monsters are considered
 * equal. Negative values are set to 0 and if maximum < minimum,
 * maximum is set equal to minimum.
 *
 * @param className Either MissionEditor.GENERIC_MONSTER_KEY or a specific
 * monster class name.
 * @param minimum
 * @param maximum
 */
   
 
   public void setRandomBoundsForCharacterClass(String className,
         int minimum, int maximum)
   {
      int min = minimum;
      int max = maximum;
         
      // Clamps before storing: (-3, -1) becomes (0, 0), and (5, 2) becomes (5, 5) because the
      // maximum is raised to the minimum.
      if (min < 0) min = 0;
      if (max < 0) max = 0;
      if (min > max) max = min;

      {
         Point bounds;
         // An existing entry's Point is changed in place rather than replaced.
         if (randomBounds.containsKey(className)) {
            bounds = (Point)randomBounds.get(className);
            bounds.x = min;
            bounds.y = max;   
         }
         else {
            bounds = new Point(min, max);

            randomBounds.put(className, bounds);
         }
      }
   }

/**
 * Get the lower bound of the range in which the actual amout of
 * monsters of the given character class is in the mission. If no
 * bounds have been set, the minimum is assumed to be 0.
 *
 * @param className the class name (or MissionEditor.GENERIC_MONSTER_KEY)
 * for which the number of monsters is stored
 *
 * @return the minimum
 */

   public int getRandomBoundsMinimumForCharacterClass(String className)
   {
      // A key never set reads as 0, so saving writes only keys that were set.
      int min = 0;
      
      if (randomBounds.containsKey(className)) {
         Point bounds = (Point)randomBounds.get(className);
         min = bounds.x;
      }
      
      return (min);
   }

/**
 * Get the upper bound of the range in which the actual amout of
 * monsters of the given character class is in the mission. If no
 * bounds have been set, the maximum is assumed to be 0.
 *
 * @param className the class name (or MissionEditor.GENERIC_MONSTER_KEY)
 * for which the number of monsters is stored
 *
 * @return the maximum
 */

   public int getRandomBoundsMaximumForCharacterClass(String className)
   {
      int max = 0;

      if (randomBounds.containsKey(className)) {
         Point bounds = (Point)randomBounds.get(className);
         max = bounds.y;
      }

      return (max);
   }

/**
 * Set the currently visible objective. The associated objective class
 * name is also displayed in a separate field. 
 *
 * @param objective
 */

   public void setVisibleObjective(Objective objective)
   {
      // The table model always receives the objective, null included. A null objective only
      // changes the class name field to "Not set".
      objectiveTableModel.setObjective(objective);

      if (objective != null) {
         objectiveClassName.setText(objective.getClassName());
         // Re-layout is needed because objectives of different classes have different property
         // rows.
         objectiveTable.doLayout();
         objectiveTable.invalidate();
         objectiveTableScroller.invalidate();
         objectiveTable.validate();
         validate();
      }
      else {
         objectiveClassName.setText("Not set");
      }
   }


   public void openMissionWithFileChooser(boolean old)
   {
      // The chooser starts in the current mission folder and lists .mission files.
      JFileChooser fileChooser = new JFileChooser(missionFilePath);
      SimpleFileFilter filter = new SimpleFileFilter(".mission");
      fileChooser.setFileFilter(filter);
      fileChooser.setDialogTitle("Load mission");
      
      int returnVal = fileChooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
         try {
            if (old) {
               // An old-format mission is never written back to its source file. missionFile stays
               // null, so the next Save opens the chooser and writes the XML format.
               missionFile = null;
               openOldMissionFromFile(fileChooser.getSelectedFile());
            }
            else {
               // Set only once the mission has opened, so Save never writes to a mission whose
               // map was missing.
               missionFile = null;
               openMissionFromFile(fileChooser.getSelectedFile());
               missionFile = fileChooser.getSelectedFile();
            }
            
            // Reached only when opening did not throw. Every failure is printed only, and fields
            // that changed before the failure keep their new values.
            setTitle("Mapmaker: "+fileChooser.getSelectedFile().getName());
            objectiveListModel.update();
         }
         catch (FileNotFoundException e) {
            System.out.println("File not found!");
         }
         catch (IOException e) {
            System.out.println(e.toString());
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
    

   public void saveMission()
   {
      // Without a known file this behaves exactly like Save as.
      if (missionFile == null) {
         saveMissionWithFileChooser();
         return;
      }
      
      try {
         // Copies the finishing-tab fields into their arrays before encoding; without this step
         // the last edits in those fields would not be saved.
         showFinishConditions( lastSelectedMissionEndCondition, true);
         saveMissionToFile(missionFile);
         setTitle("Mission Editor: "+missionFile.getName());
      }
      catch (FileNotFoundException e) {
         System.out.println("File not found!");
      }
      catch (IOException e) {
         System.out.println(e.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   
   public void saveMissionWithFileChooser()
   {
      // No start folder is given, so the chooser opens at its default directory.
      JFileChooser fileChooser = new JFileChooser();
      SimpleFileFilter filter = new SimpleFileFilter(".mission");
      fileChooser.setFileFilter(filter);
      fileChooser.setDialogTitle("Save mission");
      
      int returnVal = fileChooser.showSaveDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
         if (fileChooser.getSelectedFile().exists()) {
            int selection = JOptionPane.showConfirmDialog(
                  this, "Are you sure you want to overwrite the file?",
                  "", JOptionPane.YES_NO_CANCEL_OPTION);

            // Only an explicit Yes goes on to overwrite; No, Cancel and closing the dialog all
            // abandon the save.
            if (selection == JOptionPane.CANCEL_OPTION ||
                  selection == JOptionPane.NO_OPTION ||
                  selection == JOptionPane.CLOSED_OPTION) {
               return;
            }
         }
         
         try {
            showFinishConditions( lastSelectedMissionEndCondition, true);
            saveMissionToFile(fileChooser.getSelectedFile());
            // missionFile is set only after the write succeeded, so a failed Save as keeps the
            // previous target.
            missionFile = fileChooser.getSelectedFile();
            setTitle("Mission Editor: "+
                  fileChooser.getSelectedFile().getName());
         }
         catch (FileNotFoundException e) {
            System.out.println("File not found!");
         }
         catch (IOException e) {
            System.out.println(e.toString());
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
    
   public void openMissionFromFile(File file) throws Exception
   {
      // A missing or unreadable file makes this return without any change and without an
      // exception. The file is read as gzip-compressed XML.
      if (file.exists() && file.canRead()) {
         DocumentBuilderFactory documentBuilderFactory =
         DocumentBuilderFactory.newInstance();
         // Don't resolve external entities
         documentBuilderFactory.setFeature(
               "http://xml.org/sax/features/external-general-entities",
               false);
         documentBuilderFactory.setFeature(
               "http://xml.org/sax/features/external-parameter-entities",
               false);
         documentBuilderFactory.setExpandEntityReferences(false);
         DocumentBuilder documentBuilder =
         documentBuilderFactory.newDocumentBuilder();
         documentBuilder.getDOMImplementation();

         Document document;
         try (FileInputStream fis = new FileInputStream(file);
              GZIPInputStream gis = new GZIPInputStream(fis)) {
            System.out.println("Parsing mission file: "+file.getName());

            document = documentBuilder.parse(gis);
         }

         Element root = document.getDocumentElement();
         // Map.load gives null for a missing map file. It is told as not found before anything of
         // the mission open so far changes.
         File missionMapFile = new File(file.getParent(), root.getAttribute("mapfile"));
         if (!missionMapFile.exists()) {
            System.out.println("Map file not found!");
            throw new FileNotFoundException(missionMapFile.getPath());
         }
         missionName = root.getAttribute("name");
         missionNameField.setText(missionName);

         // Boolean gives true only for "true" in any letter case. An absent attribute reads as an
         // empty string and so gives false.
         boolean hasPrequisite =
         new Boolean(root.getAttribute("hasprequisite")).
         booleanValue();
         hasPrequisiteBox.setSelected(hasPrequisite);

         boolean endsAtBase =
         new Boolean(root.getAttribute("endsatbase")).booleanValue();
         endsOnStartBox.setSelected(endsAtBase);
         
         mapFileName = root.getAttribute("mapfile");

         // A FileNotFoundException from loading the map is passed to the caller, while other I/O
         // errors and any other exception end the program with status 1.
         try {
            File mapFile = new File(file.getParent(), mapFileName);
            map = TheGame.Map.load(mapFile);
            mapPanel.setMap(map);
         }
         catch (FileNotFoundException e) {
            System.out.println("Map file not found!");
            throw e;
         }
         catch (IOException e) {
            System.out.println(e.toString());
            System.exit(1);
         }
         catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
         }

         Element playersElement = XMLUtils.getNamedChild(root, "players");

         // Players are replaced only when the file has a players element; otherwise the current
         // start points stay. Every start point becomes a Marine.
         if (playersElement != null) {
            players = new Vector();
            Element[] playerElements =
            XMLUtils.getNamedChildren(playersElement, "startpoint");

            for (int i = 0; i < playerElements.length; i++) {
               int x = Integer.parseInt(playerElements[i].
                  getAttribute("x"));
               int y = Integer.parseInt(playerElements[i].
                  getAttribute("y"));
               int dir =
               Integer.parseInt(playerElements[i].
                  getAttribute("direction"));

               CharacterReference marine =
               new CharacterReference("Marine");
               marine.setLocation(new Point(x, y));
               marine.setDirection(dir);
               mapPanel.addSpriteForCharacter(marine);
               players.add(marine);
               characterInfoPanel.setCharacter(marine);         
            }
         }
            
         
         Element monstersElement = XMLUtils.getNamedChild(root, "monsters");

         if (monstersElement != null) {
            monsters = new Vector();
            
            Element[] monsterElements = XMLUtils.getNamedChildren(
                  monstersElement, "monster");

            for (int i = 0; i < monsterElements.length; i++) {
               String monsterClass = monsterElements[i].getAttribute(
                     "class");
               int x = Integer.parseInt(
                     monsterElements[i].getAttribute("x"));
               int y = Integer.parseInt(
                     monsterElements[i].getAttribute("y"));
               int dir = Integer.parseInt(
                     monsterElements[i].getAttribute("direction"));

               CharacterReference monster = new CharacterReference(
                     monsterClass);
               monster.setLocation(new Point(x, y));
               monster.setDirection(dir);

               String id = monsterElements[i].getAttribute("id");

               // An empty id falls back to the monster's position in the file, for example "3" for
               // the fourth monster.
               if (id == null || id.trim().length() < 1) {
                  id = String.valueOf(i);
               }
               
               monster.setId(id);
               // Monsters placed later get ids after the loaded ones.
               if (id.matches("\\d+")) nextId = Math.max(nextId, Integer.parseInt(id) + 1);

               String monsterName = monsterElements[i].getAttribute(
                     "name");
               // DOM getAttribute returns an empty string for a missing attribute, so these
               // setters receive "" rather than being skipped.
               if (monsterName != null) {
                  monster.setName(monsterName);
               }

               String monsterCustomHP = monsterElements[i].
                  getAttribute("customhitpoints");
               if (monsterCustomHP != null) {
                  monster.setCustomHitPoints(monsterCustomHP);
               }

               String monsterCustomAP = monsterElements[i].
                  getAttribute("customactionpoints");
               if (monsterCustomAP != null) {
                  monster.setCustomActionPoints(monsterCustomAP);
               }

               // Same Boolean rule as above: a missing dormant attribute means not dormant.
               monster.setDormant(new Boolean(monsterElements[i].
                     getAttribute("dormant")).booleanValue());
               
               mapPanel.addSpriteForCharacter(monster);
               monsters.add(monster);
               characterInfoPanel.setCharacter(monster);         
            }

            // The bounds map is rebuilt only when a monsters element exists, and it goes through
            // the setter so the same clamping applies.
            randomBounds = new HashMap();

            Element[] randomBoundsElements = XMLUtils.
               getNamedChildren(monstersElement, "randommonsterbounds");

            for (int i = 0; i < randomBoundsElements.length; i++) {
               String aKey = randomBoundsElements[i].getAttribute(
                     "class");
               int min = Integer.parseInt(randomBoundsElements[i].
                  getAttribute("minimum"));
               int max = Integer.parseInt(randomBoundsElements[i].
                  getAttribute("maximum"));

               
               setRandomBoundsForCharacterClass(aKey, min, max);
            }
         }

         Element objectivesElement = XMLUtils.getNamedChild(root,
               "objectives");

         if (objectivesElement != null) {

            // Primary objective
            Element primaryObjectiveElement = XMLUtils.
               getNamedChild(objectivesElement, "primaryobjective");
            
            // The wrapper element holds the encoded objective as a child named "objective",
            // matching what saveMissionToFile writes. A missing wrapper clears the slot.
            if (primaryObjectiveElement != null) {
               primaryObjective = Objective.decodeFromElement(
                     XMLUtils.getNamedChild(
                           primaryObjectiveElement, "objective"));
            }
            else {
               primaryObjective = null;
            }

            // Secondary objective
            Element secondaryObjectiveElement = XMLUtils.
               getNamedChild(objectivesElement, "secondaryobjective");
            
            if (secondaryObjectiveElement != null) {
               secondaryObjective = Objective.decodeFromElement(
                     XMLUtils.getNamedChild(
                           secondaryObjectiveElement, "objective"));
            }
            else {
               secondaryObjective = null;
            }

            // "Real" objectives
            objectives = new Vector();
            
            Element[] objectiveElements = XMLUtils.getNamedChildren(
                  objectivesElement, "objective");
            
            for (int i = 0; i < objectiveElements.length; i++) {
               Objective objective = Objective.decodeFromElement(
                     objectiveElements[i]);

               objectives.add(objective);
               // Runs after each add, so the table ends up showing the first regular objective.
               setVisibleObjective(getObjective(0));
            }
         }
         
         Element longDescriptionElement = XMLUtils.getNamedChild(
               root, "description");
         
         if (longDescriptionElement != null) {
            longMissionDescription = longDescriptionElement.getAttribute(
                  "description");
            longMissionDescriptionField.setText(longMissionDescription);
         }
         
         Element conditionsElement = XMLUtils.getNamedChild(
               root, "endconditions");

         if (conditionsElement != null) {
            Element[] endConditionElements = XMLUtils.getNamedChildren(
                  conditionsElement, "victorycondition");
            
            // Each victorycondition element overwrites its own slot in the four arrays. Conditions
            // absent from the file keep their current values.
            for (int i = 0; i < endConditionElements.length; i++) {
               decodeCondition(endConditionElements[i]);
            }
         }
      }
   }

    
   /**
    * Reads the binary layout written by saveOldMissionToFile, in the same order. It holds the map
    * name, then player count with x, y and direction each, then objective count with
    * Objective.load records. Next come monster count with class, x, y and direction each, bounds
    * count with key, minimum and maximum each, and finally the name, description, victory debrief
    * and failure debrief.
    */
   public void openOldMissionFromFile(File file)
         throws FileNotFoundException, IOException
   {
      FileInputStream fis = new FileInputStream(file);
      DataInputStream reader = new DataInputStream(fis);
      
      String fileMapName = reader.readUTF();

      try {
         File mapFile = new File(file.getParent(), fileMapName);
         // Map.load gives null for a missing file, which is told as not found; the mission open
         // so far keeps its map.
         if (!mapFile.exists()) throw new FileNotFoundException(mapFile.getPath());
         map = TheGame.Map.load(mapFile);
         mapPanel.setMap(map);
         mapFileName = fileMapName;
      }
      catch (FileNotFoundException e) {
         System.out.println("Map file not found!");
         // A missing map closes the stream and returns, leaving the whole mission as it was.
         reader.close();
         return;
      }
      catch (IOException e) {
         System.out.println(e.toString());
         System.exit(1);
      }
      catch (Exception e) {
         e.printStackTrace();
         System.exit(1);
      }

      players = new Vector();
      
      int playerStartPoints = reader.readInt();
      for (int i = 0; i < playerStartPoints; i++) {
         int x = reader.readInt();
         int y = reader.readInt();
         int dir = reader.readInt();

         CharacterReference marine = new CharacterReference("Marine");
         marine.setLocation(new Point(x, y));
         marine.setDirection(dir);
         mapPanel.addSpriteForCharacter(marine);
         players.add(marine);
         characterInfoPanel.setCharacter(marine);         
      }

      objectives = new Vector();
      
      int objNum = reader.readInt();
      
      // Objectives that throw IllegalArgumentException while loading are dropped, and the rest go
      // through addObjective for ids.
      for (int i=0; i < objNum; i++) {
         try {
            Objective objective = Objective.load(reader);

            addObjective(objective);

            setVisibleObjective(objective);
         }
         catch (IllegalArgumentException iae) {
         }
      }

      monsters = new Vector();
      
      int monsterNum = reader.readInt();
      for (int i = 0; i < monsterNum; i++) {
         String monsterClass = reader.readUTF();
         int x = reader.readInt();
         int y = reader.readInt();
         int dir = reader.readInt();

         CharacterReference monster = new CharacterReference(monsterClass);
         monster.setLocation(new Point(x, y));
         monster.setDirection(dir);
         
         mapPanel.addSpriteForCharacter(monster);
         // Ids are positions in the file, "0" upward, and nextId is raised past the last one.
         monster.setId(String.valueOf(i));
         nextId = Math.max(nextId, i + 1);
         monsters.add(monster);
         characterInfoPanel.setCharacter(monster);         
      }

      randomBounds = new HashMap();

      int randomNum = reader.readInt();
      for (int i = 0; i < randomNum; i++) {
         String aKey = reader.readUTF();
         int min = reader.readInt();
         int max = reader.readInt();

         setRandomBoundsForCharacterClass(aKey, min, max);
      }

      missionName = reader.readUTF();
      missionNameField.setText(missionName);
      
      longMissionDescription = reader.readUTF();
      longMissionDescriptionField.setText(longMissionDescription);

      String missionCompleteDescription = reader.readUTF();
      // This format stores only the victory and failure debriefs; the other condition slots keep
      // their values.
      missionDebriefDescriptions[VICTORY] = missionCompleteDescription;
      String missionFailDescription = reader.readUTF();
      missionDebriefDescriptions[FAILURE] = missionFailDescription;

      lastSelectedMissionEndCondition = -1;
      
      reader.close();
      fis.close();

      overview.repaint();

      // The old format has no primary or secondary objective, so both are cleared.
      primaryObjective = null;
      secondaryObjective = null;
   }
    

   /**
    * Writes a "mission" root with attributes, then the players, monsters with bounds, objectives,
    * optional description and end conditions elements, gzip-compressed. Callers must flush the
    * finishing fields with showFinishConditions first.
    */
   public void saveMissionToFile(File file) throws Exception
   {
      DocumentBuilderFactory documentBuilderFactory =
         DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder =
         documentBuilderFactory.newDocumentBuilder();
      DOMImplementation builder = documentBuilder.getDOMImplementation();

      Document document = builder.createDocument(null, "mission", null);
      Element root = document.getDocumentElement();

      missionName = missionNameField.getText();
      // A blank mission name falls back to the map's name.
      if (missionName.trim().length() < 1) {
         missionName = map.getName();
      }
      
      root.setAttribute("name", missionName);
      root.setAttribute("mapfile", mapFileName);
      root.setAttribute("hasprequisite", String.valueOf(
                            hasPrequisiteBox.isSelected()));
      root.setAttribute("endsatbase", String.valueOf(
                            endsOnStartBox.isSelected()));

      Element playerStartPointsElement =
         document.createElement("players");
      for (int i = 0; i < getNumberOfPlayerStartPoints(); i++) {
         Element startPointElement = document.createElement("startpoint");
         startPointElement.setAttribute("x",
                                        String.valueOf(
                                              getPlayerCharacter(i).getLocation().x));
         startPointElement.setAttribute("y",
                                        String.valueOf(
                                              getPlayerCharacter(i).getLocation().y));
         startPointElement.setAttribute("direction",
                                        String.valueOf(
                                              getPlayerCharacter(i).getDirection()));
         // A newline text node before each child puts every element on its own line in the output.
         playerStartPointsElement.appendChild(document.createTextNode("\n"));
         playerStartPointsElement.appendChild(startPointElement);
      }

      root.appendChild(document.createTextNode("\n"));
      root.appendChild(playerStartPointsElement);


      Element monstersElement = document.createElement("monsters");
      for (int i = 0; i < monsters.size(); i++) {
         Element monsterElement = document.createElement("monster");
         CharacterReference monster = getMonster(i);
         monsterElement.setAttribute("class", monster.getClassName());
         monsterElement.setAttribute("x",
                                     String.valueOf(
                                           monster.getLocation().x));
         monsterElement.setAttribute("y",
                                     String.valueOf(
                                           monster.getLocation().y));
         monsterElement.setAttribute("direction",
                                     String.valueOf(monster.getDirection()));
         // The id must round-trip, since objective properties refer to monsters by it.
         monsterElement.setAttribute("id", monster.getId());
         monsterElement.setAttribute("dormant",
                                     String.valueOf(monster.isDormant()));

         String monsterName = monster.getName();
         // The name is written only when non-blank, and the custom values only when non-null.
         if (monsterName != null && monsterName.trim().length() > 0) {
            monsterElement.setAttribute("name", monsterName);            
         }

         String monsterCustomHitPoints = monster.getCustomHitPoints();
         if (monsterCustomHitPoints != null) {
            monsterElement.setAttribute(
                  "customhitpoints",
                  monsterCustomHitPoints);
         }

         String monsterCustomActionPoints = monster.
            getCustomActionPoints();
         
         if (monsterCustomActionPoints != null) {
            monsterElement.setAttribute(
                  "customactionpoints",
                  monsterCustomActionPoints);
         }
         
         monstersElement.appendChild(document.createTextNode("\n"));
         monstersElement.appendChild(monsterElement);
      }

      // Keys come from a HashMap, so the order of the bounds elements can differ between saves.
      Set boundKeys = randomBounds.keySet();
      Object[] theKeys = boundKeys.toArray();
      
      for (int i = 0; i < theKeys.length; i++) {
         String aKey = (String)theKeys[i];
         Element randomMonstersElement = document.
            createElement("randommonsterbounds");
         randomMonstersElement.setAttribute("class", aKey);
         randomMonstersElement.setAttribute(
               "minimum",
               String.valueOf(getRandomBoundsMinimumForCharacterClass(
                           aKey)));
         randomMonstersElement.setAttribute(
               "maximum",
               String.valueOf(getRandomBoundsMaximumForCharacterClass(
                           aKey)));
         monstersElement.appendChild(document.createTextNode("\n"));
         monstersElement.appendChild(randomMonstersElement);
      }
      
      root.appendChild(document.createTextNode("\n"));
      root.appendChild(monstersElement);

      Element objectivesElement = document.createElement("objectives");

      // The primary and secondary objectives are wrapped in their own elements, which
      // openMissionFromFile unwraps.
      if (primaryObjective != null) {
         Element primaryObjectiveElement =
            document.createElement("primaryobjective");
         primaryObjectiveElement.appendChild(
               primaryObjective.encodeForDocument(document));

         objectivesElement.appendChild(document.createTextNode("\n"));
         objectivesElement.appendChild(primaryObjectiveElement);
      }

      if (secondaryObjective != null) {
         Element secondaryObjectiveElement =
            document.createElement("secondaryobjective");
         secondaryObjectiveElement.appendChild(
               secondaryObjective.encodeForDocument(document));

         objectivesElement.appendChild(document.createTextNode("\n"));
         objectivesElement.appendChild(secondaryObjectiveElement);
      }

      for (int i = 0; i < objectives.size(); i++) {
         Objective objective = (Objective)objectives.elementAt(i);
         objectivesElement.appendChild(document.createTextNode("\n"));
         objectivesElement.appendChild(objective.encodeForDocument(
                  document));
      }

      root.appendChild(document.createTextNode("\n"));
      root.appendChild(objectivesElement);

      // Long mission description

      longMissionDescription = longMissionDescriptionField.getText().trim();

      // The description is written only when it is non-empty after trimming.
      if (longMissionDescription.length() > 0) {
         Element longDescriptionElement =
            document.createElement("description");
         longDescriptionElement.setAttribute("description",
               longMissionDescription);

         root.appendChild(document.createTextNode("\n"));
         root.appendChild(longDescriptionElement);
      }

      // Mission victory and failure

      Element conditionsElement = document.createElement("endconditions");

      // Victory and failure are saved only with a primary objective, and the complete pair only
      // with a secondary one. With neither, the endconditions element is empty.
      if (primaryObjective != null) {
         Element victoryElement = encodeCondition(document, VICTORY);
         conditionsElement.appendChild(document.createTextNode("\n"));
         conditionsElement.appendChild(victoryElement);

         Element failureElement = encodeCondition(document, FAILURE);
         conditionsElement.appendChild(document.createTextNode("\n"));
         conditionsElement.appendChild(failureElement);
      }

      if (secondaryObjective != null) {
         Element completeVictoryElement = encodeCondition(document,
               COMPLETE_VICTORY);
         conditionsElement.appendChild(document.createTextNode("\n"));
         conditionsElement.appendChild(completeVictoryElement);
         
         Element completeFailureElement = encodeCondition(document,
               COMPLETE_FAILURE);
         conditionsElement.appendChild(document.createTextNode("\n"));
         conditionsElement.appendChild(completeFailureElement);
      }

      root.appendChild(document.createTextNode("\n"));
      root.appendChild(conditionsElement);
      System.out.println("Saving mission");

      DOMSource domSource = new DOMSource(document);
      try (FileOutputStream fos = new FileOutputStream(file);
           GZIPOutputStream gos = new GZIPOutputStream(fos)) {
         StreamResult streamResult = new StreamResult(gos);

         TransformerFactory transformerFactory =
            TransformerFactory.newInstance();
         Transformer transformer = transformerFactory.newTransformer();
         transformer.transform(domSource, streamResult);
      }
      
      System.out.println("Mission saved");
   }

   private void decodeCondition(Element victoryElement)
   {
      // Maps the saved name to its index. An unknown or missing name leaves 0, so its values land
      // in the complete victory slot.
      String conditionName = victoryElement.getAttribute("condition");
      int condition = 0;
      for (int i = 0; i < missionDebriefNames.length; i++) {
         if (conditionName.equals(missionDebriefNames[i])) {
            condition = i;
         }
      }
      
      String nextMissionName = victoryElement.getAttribute("nextmission");
      // "Null" in any letter case becomes null, the reverse of encodeCondition.
      if (nextMissionName.equalsIgnoreCase("Null")) {
         nextMissionName = null;
      }

      nextMissionFileNames[condition] = nextMissionName;

      canChangeMissionTeamAfter[condition] = new Boolean(victoryElement.
         getAttribute("canchangeteamafter")).booleanValue();

      // A missing or non-numeric value throws NumberFormatException, which passes out of
      // openMissionFromFile.
      extraExperienceAfter[condition] = Integer.parseInt(victoryElement.
         getAttribute("extraexperienceafter"));
 
     String debrief = victoryElement.getAttribute("debrief");

     missionDebriefDescriptions[condition] = debrief;
   }

   private Element encodeCondition(Document document, int condition)
   {
      Element victoryElement = document.createElement("victorycondition");
      victoryElement.setAttribute("condition",
            missionDebriefNames[condition]);

      // A null next mission is written as the literal "Null", which decodeCondition turns back
      // into null.
      String nextMissionName = nextMissionFileNames[condition];
      if (nextMissionName == null) {
         nextMissionName = "Null";
      }

      victoryElement.setAttribute("nextmission",
            nextMissionName);
      
      victoryElement.setAttribute("canchangeteamafter",
                                  String.valueOf(
                                        canChangeMissionTeamAfter[condition]));

      victoryElement.setAttribute("extraexperienceafter",
            String.valueOf(extraExperienceAfter[condition]));

      String debrief = missionDebriefDescriptions[condition];
                                 
      victoryElement.setAttribute("debrief", debrief);

      return (victoryElement);
   }
   
   
   /**
    * Writes the binary layout that openOldMissionFromFile reads. Monster ids, names, dormancy and
    * the primary and secondary objectives have no place in it.
    */
   public void saveOldMissionToFile(File file)
         throws FileNotFoundException, IOException
   {
      FileOutputStream fos = new FileOutputStream(file);
      DataOutputStream writer = new DataOutputStream(fos);
      writer.writeUTF(mapFileName);

      writer.writeInt(getNumberOfPlayerStartPoints());

      // Each record is x, y, direction as ints, after the count written above.
      for (int i = 0; i < getNumberOfPlayerStartPoints(); i++) {
         writer.writeInt(getPlayerCharacter(i).getLocation().x);
         writer.writeInt(getPlayerCharacter(i).getLocation().y);
         writer.writeInt(getPlayerCharacter(i).getDirection());
      }

      writer.writeInt(objectives.size());

      for (int i = 0; i < objectives.size(); i++) {
         Objective objective = (Objective)objectives.elementAt(i);
         objective.save(writer);
      }

      writer.writeInt(monsters.size());

      for (int i = 0; i < monsters.size(); i++) {
         CharacterReference monster = getMonster(i);
         writer.writeUTF(monster.getClassName());
         writer.writeInt(monster.getLocation().x);
         writer.writeInt(monster.getLocation().y);
         writer.writeInt(monster.getDirection());
      }

      Set boundKeys = randomBounds.keySet();
      Object[] theKeys = boundKeys.toArray();
      
      // The count comes first so the reader knows how many key, minimum, maximum records follow.
      writer.writeInt(theKeys.length);

      for (int i = 0; i < theKeys.length; i++) {
         String aKey = (String)theKeys[i];

         writer.writeUTF(aKey);

         writer.writeInt(
               getRandomBoundsMinimumForCharacterClass(
                     aKey));
         
         writer.writeInt(
               getRandomBoundsMaximumForCharacterClass(
                     aKey));
         
      }
      
      missionName = missionNameField.getText();
      writer.writeUTF(missionName);

      longMissionDescription = longMissionDescriptionField.getText();
      writer.writeUTF(longMissionDescription);
      
      String missionCompleteDescription = missionDebriefDescriptions
      [VICTORY];
      writer.writeUTF(missionCompleteDescription);
      
      String missionFailDescription = missionDebriefDescriptions
      [FAILURE];
      writer.writeUTF(missionFailDescription);
      
      writer.flush();
      writer.close();
      fos.close();
   }
   
   public void savePreferences()
   {
      String directory = System.getProperty("user.home");
      
      try {
         // The file is created if missing. Only the mission directory is written; with a null path
         // the file ends up empty.
         File prefsFile = new File(directory, PREFERENCES_FILE_NAME);
         if (!prefsFile.exists()) prefsFile.createNewFile();

         System.out.println("Saving preferences to "+prefsFile.toString());

         BufferedWriter prefsWriter = new BufferedWriter(
               new FileWriter(prefsFile));
         if (missionFilePath != null) {
            prefsWriter.write(missionFilePath);
            prefsWriter.newLine();
         }
         
         prefsWriter.flush();
         prefsWriter.close();
      }
      catch (Exception e) {
         System.out.println("Exception savong preferences!");
         e.printStackTrace();
      }
   }

/**
 * Return a String containing the coordinates of the given point.
 * The String is formated in a way that it can be properly read by
 * pointFromString
 *
 * @param point a value of type Point     
 * @return a value of type String
 */
   public static String pointToString(Point point)
   {
      // For (3, 7) this gives "(3, 7)", the form pointFromString expects.
      String pointString =  "("+
      point.x+
      ", "+
      point.y+")";
      return (pointString );
   }

/**
 * Parse a String containing the coordinates of a point.
 * The String should be formated in a way the pointToString
 * produces.
 *
 * @param string a value of type String     
 * @return a value of type Point
 */
    public static Point pointFromString(String string)
          throws IllegalArgumentException
    {
       // Delimiters come back as tokens, so "(3, 7)" gives six tokens, "(", "3", ",", " ", "7" and
       // ")", while "(3,7)" gives five. Any other count, such as from extra spaces, or a
       // non-numeric coordinate throws IllegalArgumentException.
       StringTokenizer st = new StringTokenizer(string.trim(), "(, )", true);
       Point thePoint = null;
       boolean fubar = false;       

       int tokens = st.countTokens();
       
       if (tokens != 5 && tokens != 6) {
          fubar = true;
       }
       else {
          try {
             st.nextToken(); // read (
             int x = Integer.parseInt(st.nextToken());
             st.nextToken(); // read ,
             if (tokens == 6) st.nextToken(); // read space
             int y = Integer.parseInt(st.nextToken());

             thePoint = new Point(x, y);
          }
          catch (NumberFormatException e) {
             fubar = true;
          }
       }

       if (fubar) {
          throw new IllegalArgumentException(
                "Malformed point: "+string);
       }
       
       return (thePoint);
    }
    
   
   public void showCellInfo(Point point)
   {
      // Cells the map has no entry for are ignored. Otherwise the method first fills the selected
      // objective property from this cell, then lists what the cell holds.
      if (map.getCell(point) != null) {
         Objective currentObjective = null;
         Class selectionClass = null;
         String selectedPropertyName = null;
         boolean failed = false;
         
         // Column 0 of the selected row names the property, and getPropertyClass decides what the
         // cell supplies. A Door property needs a door here, a Point property takes the cell as
         // "(x, y)", a Monster property takes the id of a monster standing here, and a MapObject
         // property takes the id of the object here.
         if (objectiveTable.getSelectedRow() > -1) {
            currentObjective = objectiveTableModel.getObjective();
            if (currentObjective != null) {
               selectedPropertyName = (String)objectiveTableModel.
                  getValueAt(objectiveTable.getSelectedRow(), 0);

               selectionClass = currentObjective.getPropertyClass(
                     selectedPropertyName);

               System.out.println("Property class: "+selectionClass);

               if (selectionClass != null) {
                  // A door property is set only when the cell has a door; otherwise the row stays
                  // selected and a beep follows.
                  if (selectionClass.equals(Door.class)) {
                     if (map.getDoor(point.x, point.y) != null) {
                        currentObjective.setProperty(
                              selectedPropertyName,
                              Objective.pointToString(point));
                     }
                     else {
                        failed = true;
                     }
                  }

                  if (selectionClass.equals(Point.class)) {
                     currentObjective.setProperty(
                           selectedPropertyName,
                           Objective.pointToString(point));
                  }

                  if (selectionClass.equals(Monster.class)) {
                     // Every monster on the cell overwrites the property, so with several the last
                     // one in the list wins.
                     for (int i = 0; i < monsters.size(); i++) {
                        CharacterReference monster = getMonster(i);
                        if (monster.getLocation().equals(point)) {
                           currentObjective.setProperty(
                                 selectedPropertyName,
                                 monster.getId());
                        }
                     }              
                  }

                  if (selectionClass.equals(MapObject.class)) {
                     MapObject mapObject = map.getObjectForPoint(point);
                     if (mapObject != null) {
                        currentObjective.setProperty(
                              selectedPropertyName,
                              mapObject.getId());
                     }
                  }
               }
            }
         }
         
         // On success the row is unselected, so the next left click only shows info. A door
         // property on a cell without a door keeps the row selected and beeps.
         if (!failed) {
            objectiveTable.clearSelection();
            objectiveTable.invalidate();
            validate();
            objectiveTable.repaint();
         }
         else {
            Toolkit.getDefaultToolkit().beep();
         }
         
         infoArea.setText("");
         
         // The info area is rebuilt from scratch for each click.
         infoArea.append("Point:  \t "+Objective.pointToString(point)+"\n");

         if (map.getDoor(point.x, point.y) != null) {
            infoArea.append("Has door\n");
         }
         
         Room room = map.getRoomForPoint(point);
         if (room != null) {
            infoArea.append("Room: "+room.toString()+"\n");
         }
         
         MapObject mapObject = map.getObjectForPoint(point);
         if (mapObject != null) {
            infoArea.append("Object: "+mapObject.getName()+" ("+
                            mapObject.getId()+") \n");
         }
         
         // The info panel ends up on the last character found on the cell, with monsters checked
         // after players.
         for (int i = 0; i < players.size(); i++) {
            if (getPlayerCharacter(i).getLocation().equals(point)) {
               infoArea.append("Player: \t "+i+"\n");
               characterInfoPanel.setCharacter(getPlayerCharacter(i));
            }
         }
         
         for (int i = 0; i < monsters.size(); i++) {
            CharacterReference monster = getMonster(i);
            if (monster.getLocation().equals(point)) {
               String infoLine = "Monster:\t "+monster.getId()+" "+"("+
               monster.getType();

               if (monster.getName() != null) {
                  infoLine += " called "+monster.getName();
               }
               
               infoLine += ")\n";
               
               infoArea.append(infoLine);
               characterInfoPanel.setCharacter(monster);
            }
         }

         for (int i = 0; i < objectives.size(); i++) {
            Objective objective = getObjective(i);
            try {
               if (objective.isLocatedIn(point)) {
                  infoArea.append("Objective:\t "+objective.getId()+
                              " ("+
                              objective.getClass().getName()+")\n");
               }
            }
            catch (Exception e) {
               // At least Objective.isLocatedIn can throw an exception
            }
         }

         try {
            if (primaryObjective != null && primaryObjective.isLocatedIn(point)) {
               infoArea.append("Primary Objective:\t ("+
                               primaryObjective.getClass().getName()+")\n");
            }

            if (secondaryObjective != null &&
                secondaryObjective.isLocatedIn(point)) {
               infoArea.append("Secondary Objective:\t ("+
                               secondaryObjective.getClass().getName()+")\n");
            }
         }
         catch (Exception e) {
            // As above, Objective.isLocatedIn can throw an exception
         }
         
         // Moving the caret to the end scrolls the area to the newest lines.
         infoArea.setCaretPosition(infoArea.getText().length());
      }
   }
   
   
   public void showError(String error)
   {  
      // Writes to standard output and the info area and beeps, so the message is seen either way.
      System.out.println(error);
      infoArea.append(error+"\n");
      Toolkit.getDefaultToolkit().beep();
   }
   
/**
 * Show the mission finish conditions and debrief
 *
 * @param condition
 * @param update  should the the values be read from the UI and stored?
 */

   public void showFinishConditions(int condition, boolean update)
   {
      // With update set, the edit fields are first saved into the slot last shown: editing Victory
      // and then picking Failure stores the fields at index 1 before loading index 2. Non-numeric
      // experience text is stored as 0.
      if (update) {
         missionDebriefDescriptions[lastSelectedMissionEndCondition] =
         missionDebriefArea.getText();

         nextMissionFileNames[lastSelectedMissionEndCondition] =
         nextMissionField.getText();

         canChangeMissionTeamAfter[lastSelectedMissionEndCondition] =
         canChangeMissionAfterBox.isSelected();

         int value = 0;
         
         try {
            value = Integer.parseInt(extraExperienceAfterBox.getText());
         }
         catch (NumberFormatException nfe) {
            value = 0;
         }

         extraExperienceAfter[lastSelectedMissionEndCondition] = value;
      }

      // The fields are then loaded from the requested slot.
      lastSelectedMissionEndCondition = condition;
      
      missionDebriefArea.setText(missionDebriefDescriptions[
                                    lastSelectedMissionEndCondition]);
      
      nextMissionField.setText(nextMissionFileNames[
                                  lastSelectedMissionEndCondition]);

      canChangeMissionAfterBox.setSelected(
            canChangeMissionTeamAfter[lastSelectedMissionEndCondition]);

      extraExperienceAfterBox.setText(
            String.valueOf(extraExperienceAfter[
                                 lastSelectedMissionEndCondition]));

      // Code callers pass false, and the list selection is moved to match. That fires
      // valueChanged, which calls back with update set while the fields already hold this slot, so
      // the same values are stored again.
      if (!update) {
         missionEndConditionsList.setSelectedIndex(condition);
      }
   }


/**
 * ListSelectionListener interface method
 *
 * @param e <description>
 */
   public void valueChanged(ListSelectionEvent e)
   {
      // Row 0 shows the primary objective, row 1 the secondary and later rows objectives[row - 2].
      // No selection shows nothing.
      if (e.getSource() == objectivesList) {
         Objective objective = null;
         int index = objectivesList.getSelectedIndex();

         if (index == 0) objective = primaryObjective;

         if (index == 1) objective = secondaryObjective;

         if (index > 1) objective = getObjective(index - 2);
         
         setVisibleObjective(objective);
      }

      // Switching conditions saves the fields into the previous slot before loading the new one.
      if (e.getSource() == missionEndConditionsList) {
         int index = missionEndConditionsList.getSelectedIndex();
         showFinishConditions(index, true);
      }
   }


/**
 * WindowListener interface method - implementation
 *
 * @param e <description>
 */
    public void windowClosed(WindowEvent e)
    {
       // Only preferences are written before exiting; unsaved mission edits are not.
       savePreferences();
       System.exit(0);
    }

/**
 * WindowListener interface method - implementation
 *
 * @param e <description>
 */
    public void windowClosing(WindowEvent e)
    {
       // Same as windowClosed, so the preferences file is written whichever event arrives first.
       savePreferences();
       System.exit(0);
    }

/**
 * windowActivated
 *
 * @param e <description>
*/
   public void windowActivated(WindowEvent e) {}
   
   
/**
 * windowDeactivated
 *
 * @param e <description>
 */   
   public void windowDeactivated(WindowEvent e) {}
   
   public void windowOpened(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}

/**
 * Get the TheGame.Map associated with this object
 *
 * @return a TheGame.Map
 */
   public TheGame.Map getMap()
   {
      // The map set at startup or by the last successful mission open.
      return (map);
   }

   
   public static void main(String[] args)
   {
      System.out.println("Starting");
      // The constructor does all the work, including asking for a map, building the frame and
      // scheduling it to be shown.
      new MissionEditor();
   }

    
} // MissionEditor
