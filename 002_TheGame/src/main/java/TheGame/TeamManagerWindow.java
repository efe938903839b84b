package TheGame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The game's main window. It keeps the roster of marines, builds the mission team, chooses the
 * mission and starts it in a GameWindow, which hands control back through savePlayers,
 * cleanUpMission and setVisible. Left click on a roster marine puts it in the team, right click
 * shows its info or dismisses it; left click on a team marine takes it out, right click chooses
 * its weapon.
 */
public class TeamManagerWindow extends JFrame implements ActionListener {
	private static final String[] WEAPONS = { "Pistol", "SubmachineGun", "Shotgun", "AssaultRifle",
		"AutoCannon", "Flamer", "SmartGun", "MiniGun", "PlasmaBlaster" };
	private static final String MISSION_KEY = "Mission";
	private static final String MISSION_STATE_KEY = "MissionState";
	private static final String TEAM_KEY = "Team";

	private File preferencesFile = new File(System.getProperty("user.home"), ".theGame.properties");
	private File teamFile = new File(System.getProperty("user.home"), ".theGame.team.xml");
	private String missionDirectoryPath = new File(System.getProperty("user.dir"), "missions").getPath();

	private Properties preferences = new Properties();
	private Vector marines = new Vector();
	private String missionFileName = null;
	private int missionState = MissionDialog.CAN_CHANGE_FREELY;
	private Mission mission = null;
	private Game game = null;

	private MarineTeamPanel rosterPanel = new MarineTeamPanel();
	private MarineTeamPanel teamPanel = new MarineTeamPanel();
	private MarineCreationDialog creationDialog = new MarineCreationDialog(this);
	private MarineInfoDialog infoDialog = new MarineInfoDialog(this);
	private MissionDialog missionDialog = new MissionDialog(this);
	private JPopupMenu marineMenu = new JPopupMenu();
	private JPopupMenu weaponMenu = new JPopupMenu();
	private JMenuItem infoItem = new JMenuItem("Info");
	private JMenuItem dismissItem = new JMenuItem("Dismiss");
	private JButton newButton = new JButton("New marine");
	private JButton missionButton = new JButton("Mission");
	private JButton startButton = new JButton("Start mission");
	private JButton aboutButton = new JButton("About");
	private JButton quitButton = new JButton("Quit");
	private Marine menuMarine = null;

	public TeamManagerWindow() {
		this(null);
	}

	/**
	 * @param missionFileName the mission to select, a file in the mission folder, or null for the
	 *                        one of the last run
	 */
	public TeamManagerWindow(String missionFileName) {
		super("TheGame");
		loadPreferences();
		loadPlayers();

		rosterPanel.setMarines(marines);
		rosterPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				rosterClicked(e);
			}
		});
		teamPanel.setAllowGrow(false);
		teamPanel.setAllowWeaponSelection(true);
		teamPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				teamClicked(e);
			}
		});
		infoDialog.setModal(true);
		marineMenu.add(infoItem);
		marineMenu.add(dismissItem);
		infoItem.addActionListener(this);
		dismissItem.addActionListener(this);
		for (int i = 0; i < WEAPONS.length; i++) {
			WeaponMenuItem item = new WeaponMenuItem(WEAPONS[i]);
			item.addActionListener(this);
			weaponMenu.add(item);
		}

		JScrollPane rosterScroller = new JScrollPane(rosterPanel);
		rosterScroller.setBorder(new TitledBorder("Roster"));
		// The team is not scrolled: the window shows all of its slots, weapon row included.
		JPanel teamHolder = new JPanel(new BorderLayout());
		teamHolder.add(teamPanel, BorderLayout.WEST);
		teamHolder.setBorder(new TitledBorder("Mission team"));
		JPanel buttons = new JPanel();
		JButton[] allButtons = { newButton, missionButton, startButton, aboutButton, quitButton };
		for (int i = 0; i < allButtons.length; i++) {
			allButtons[i].addActionListener(this);
			buttons.add(allButtons[i]);
		}
		Box main = Box.createVerticalBox();
		main.add(rosterScroller);
		main.add(teamHolder);
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});

		// The mission team of the last run, as places in the roster.
		Vector team = new Vector();
		String[] places = preferences.getProperty(TEAM_KEY, "").split(" ");
		for (int i = 0; i < places.length; i++) {
			if (places[i].length() > 0 && Integer.parseInt(places[i]) < marines.size()) {
				team.add(marines.elementAt(Integer.parseInt(places[i])));
			}
		}
		teamPanel.setMarines(team);
		if (missionFileName != null) {
			this.missionFileName = missionFileName;
			missionState = MissionDialog.CAN_CHANGE_FREELY;
		}
		missionDialog.setMissionDirectoryPath(missionDirectoryPath);
		selectMission();

		pack();
		setVisible(true);
	}

	public Properties getPreferences() {
		return preferences;
	}

	private void loadPreferences() {
		if (preferencesFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(preferencesFile);
				preferences.load(fis);
				fis.close();
			} catch (Exception e) {
				System.out.println("Couldn't load the preferences: " + e);
			}
		}
		missionFileName = preferences.getProperty(MISSION_KEY);
		missionState = Integer.parseInt(preferences.getProperty(MISSION_STATE_KEY,
			String.valueOf(MissionDialog.CAN_CHANGE_FREELY)));
	}

	/**
	 * Reads the roster written by savePlayers. With none, a new squad of a sergeant and three
	 * grunts is raised. Marines are stored without weapons; each gets an assault rifle.
	 */
	private void loadPlayers() {
		if (teamFile.exists()) {
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(teamFile);
				Element[] elements = XMLUtils.getNamedChildren(document.getDocumentElement(), "marine");
				for (int i = 0; i < elements.length; i++) {
					Marine marine = Marine.decodeFromElement(elements[i]);
					marine.setWeapon(new AssaultRifle());
					marines.add(marine);
				}
			} catch (Exception e) {
				System.out.println("Couldn't load the team: " + e);
			}
		} else {
			marines.add(CreatorMarine.createRandomSergeant());
			for (int i = 0; i < 3; i++) {
				marines.add(CreatorMarine.createRandomGrunt());
			}
		}
	}

	public void savePlayers() {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("marines");
			document.appendChild(root);
			for (int i = 0; i < marines.size(); i++) {
				// the codec keeps no death, so the dead are left out
				if (((Marine)marines.elementAt(i)).isAlive()) {
					root.appendChild(((Marine)marines.elementAt(i)).encodeForDocument(document));
				}
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document),
				new StreamResult(teamFile));
		} catch (Exception e) {
			System.out.println("Couldn't save the team: " + e);
		}
	}

	private void savePreferences() {
		if (missionFileName != null) {
			preferences.setProperty(MISSION_KEY, missionFileName);
		}
		preferences.setProperty(MISSION_STATE_KEY, String.valueOf(missionState));
		String team = "";
		for (int i = 0; i < teamPanel.getMarines().size(); i++) {
			if (marines.contains(teamPanel.getMarineAt(i))) {
				team += marines.indexOf(teamPanel.getMarineAt(i)) + " ";
			}
		}
		preferences.setProperty(TEAM_KEY, team.trim());
		try {
			FileOutputStream fos = new FileOutputStream(preferencesFile);
			preferences.store(fos, "TheGame Preferences");
			fos.close();
		} catch (Exception e) {
			System.out.println("Couldn't save the preferences: " + e);
		}
	}

	/**
	 * Saves the team and the preferences, then exits.
	 */
	public void quit() {
		savePlayers();
		savePreferences();
		System.exit(0);
	}

	/**
	 * Called when a mission has ended: the dead leave the roster, the survivors' promotions and
	 * advances are told, and the next mission of a campaign is offered, the team locked when the
	 * mission says so. The played mission is reloaded, because a game uses up its mission's
	 * monsters.
	 */
	public void cleanUpMission() {
		for (int i = marines.size() - 1; i >= 0; i--) {
			if (!((Marine)marines.elementAt(i)).isAlive()) {
				marines.removeElementAt(i);
			}
		}
		rosterPanel.setMarines(marines);
		String next = game.getNextMissionFileName();
		if (next != null && !next.equalsIgnoreCase("End")) {
			missionFileName = next;
			missionState = game.canChangeMissionTeamAfter() ? MissionDialog.ONE_SHOTS_ONLY
				: MissionDialog.NEXT_MISSION_ONLY;
		} else if (missionState != MissionDialog.ONE_SHOTS_ONLY
			|| mission.getMissionFileName().equals(missionFileName)) {
			// A one-shot played between campaign missions keeps the campaign's next mission.
			missionFileName = mission.getMissionFileName();
			missionState = MissionDialog.CAN_CHANGE_FREELY;
		}
		tellPromotions(game.getPlayerCharacters());
		game = null;
		missionDialog.setMissionDirectoryPath(missionDirectoryPath);
		selectMission();
	}

	/**
	 * Tells the promotions and advances of the living marines in one message, then forgets them,
	 * so each is told once.
	 */
	private void tellPromotions(List team) {
		String news = "";
		for (int i = 0; i < team.size(); i++) {
			Marine marine = (Marine)team.get(i);
			if (marine.isAlive() && marine.hasNotification()) {
				news += (marine.getRankPromotionDescription() + "\n" + marine.getAttributeAdvanceDescription()).trim() + "\n";
				marine.clearNotification();
			}
		}
		if (news.length() > 0) {
			JOptionPane.showMessageDialog(this, news, "Promotions", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Selects missionFileName in the mission dialog and gives the team a slot per start point.
	 */
	private void selectMission() {
		missionDialog.setMission(missionFileName, missionState);
		updateTeam();
	}

	private void updateTeam() {
		Vector team = new Vector(teamPanel.getMarines());
		mission = missionDialog.getMission();
		if (mission == null) {
			missionFileName = null;
			missionState = MissionDialog.CAN_CHANGE_FREELY;
		} else if (missionState != MissionDialog.ONE_SHOTS_ONLY) {
			// Between campaign missions a one-shot may be picked; the campaign's next one is kept.
			missionFileName = mission.getMissionFileName();
		}
		teamPanel.setSlots(mission == null ? 0 : mission.getPlayerStartPoints().size());
		for (int i = 0; i < team.size(); i++) {
			Marine marine = (Marine)team.elementAt(i);
			if (marine != null && marines.contains(marine)) {
				teamPanel.addMarine(marine);
			}
		}
		teamPanel.setEnabled(missionState != MissionDialog.NEXT_MISSION_ONLY);
		pack();
	}

	private void rosterClicked(MouseEvent e) {
		Marine marine = rosterPanel.getMarineAt(e.getPoint());
		if (marine == null) {
			return;
		}
		if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1) {
			menuMarine = marine;
			marineMenu.show(rosterPanel, e.getX(), e.getY());
		} else {
			addToTeam(marine);
		}
	}

	private void teamClicked(MouseEvent e) {
		Marine marine = teamPanel.getMarineAt(e.getPoint());
		if (marine == null || missionState == MissionDialog.NEXT_MISSION_ONLY) {
			return;
		}
		if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1) {
			menuMarine = marine;
			weaponMenu.show(teamPanel, e.getX(), e.getY());
		} else {
			teamPanel.removeMarineAt(e.getPoint());
		}
	}

	/**
	 * Puts a marine in the mission team, telling the user why when it is refused.
	 */
	public int addToTeam(Marine marine) {
		if (missionState == MissionDialog.NEXT_MISSION_ONLY) {
			JOptionPane.showMessageDialog(this, "The team cannot change before this mission.",
				"Mission team", JOptionPane.INFORMATION_MESSAGE);
			return MarineTeamPanel.TEAM_FULL;
		}
		int result = teamPanel.addMarine(marine);
		String message = null;
		if (result == MarineTeamPanel.TEAM_FULL) {
			message = "The mission team is full.";
		}
		if (result == MarineTeamPanel.MARINE_ALREADY_IN_TEAM) {
			message = marine.getName() + " is already in the mission team.";
		}
		if (result == MarineTeamPanel.DEAD_MARINE) {
			message = marine.getName() + " is dead.";
		}
		if (message != null) {
			JOptionPane.showMessageDialog(this, message, "Mission team", JOptionPane.INFORMATION_MESSAGE);
		}
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == newButton) {
			creationDialog.showNew();
			if (creationDialog.getMarine() != null) {
				marines.add(creationDialog.getMarine());
				rosterPanel.setMarines(marines);
				rosterPanel.revalidate();
			}
		}
		if (source == infoItem) {
			infoDialog.setMarine(menuMarine);
			infoDialog.setVisible(true);
			menuMarine.checkExperience();
			rosterPanel.repaint();
			tellPromotions(Collections.singletonList(menuMarine));
		}
		if (source == dismissItem) {
			marines.remove(menuMarine);
			teamPanel.removeMarine(menuMarine);
			rosterPanel.setMarines(marines);
			rosterPanel.revalidate();
		}
		if (source instanceof WeaponMenuItem) {
			menuMarine.setWeapon(((WeaponMenuItem)source).getWeapon());
			teamPanel.repaint();
		}
		if (source == missionButton) {
			missionDialog.setVisible(true);
			updateTeam();
		}
		if (source == startButton) {
			startMission();
		}
		if (source == aboutButton) {
			AboutDialog.showAboutDialog();
		}
		if (source == quitButton) {
			quit();
		}
	}

	/**
	 * Starts the selected mission with the team's marines and hides this window while it runs.
	 */
	public void startMission() {
		Vector team = new Vector();
		for (int i = 0; i < teamPanel.getMarines().size(); i++) {
			if (teamPanel.getMarineAt(i) != null) {
				team.add(teamPanel.getMarineAt(i));
			}
		}
		if (mission == null || team.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Choose a mission and put marines in its team first.",
				"Start mission", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		game = new Game(mission);
		for (int i = 0; i < team.size(); i++) {
			Marine marine = (Marine)team.elementAt(i);
			marine.resetAmmunition();
			game.addPlayerCharacter(marine);
		}
		game.initialize();
		setVisible(false);
		new GameWindow(game, this);
	}
}
