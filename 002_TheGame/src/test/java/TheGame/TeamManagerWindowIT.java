/*
 * Drives TeamManagerWindow, its dialogs and the GameWindow it opens through the Gui helpers, as a
 * user would. Before each test the saved properties and team files in the user's home are deleted,
 * so every window starts as on a first start; after it every window is disposed with System.exit
 * refused. The roster is taken as the first MarineTeamPanel found and the team as the first other
 * one, and slots are clicked by pixel position. A click that opens a modal dialog is queued with
 * clickLater, or run on a background thread, so the test thread stays free to find and answer that
 * dialog.
 */
package TheGame;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.apple.eawt.ApplicationEvent;

/**
 * The game's main window, driven as a user drives it: clicks on its buttons, on the marines of
 * its roster and team, and on the dialogs it opens.
 */
class TeamManagerWindowIT {
	/**
	 * This is the real user.home of the JVM running the tests: the tests delete and write the
	 * .theGame files there.
	 */
	static final File HOME = new File(System.getProperty("user.home"));
	TeamManagerWindow window;

	@BeforeEach
	void freshHome() {
		HOME.mkdirs();
		new File(HOME, ".theGame.properties").delete();
		new File(HOME, ".theGame.team.xml").delete();
	}

	@AfterEach
	void closeWindows() {
		Gui.disposeAll();
	}

	MarineTeamPanel roster() {
		// Gui.find searches depth first in component order, so this relies on the roster panel
		// coming before the team panel in the window.
		return Gui.find(window, MarineTeamPanel.class, p -> true);
	}

	MarineTeamPanel team() {
		MarineTeamPanel roster = roster();
		// If the window holds only one MarineTeamPanel this gives null.
		return Gui.find(window, MarineTeamPanel.class, p -> p != roster);
	}

	/** Clicks marine slot n of a team panel, left to add or remove, right for its menu. */
	void clickSlot(MarineTeamPanel panel, int slot, boolean right) throws Exception {
		// x = slot * 130 + 60 presses 60 pixels into each 130-pixel step: slot 2 is pressed at
		// (320, 80). Changing the panel's slot layout moves these points off their slots.
		Gui.press(panel, slot * 130 + 60, 80, right);
	}

	void menuItem(String text) throws Exception {
		// The item may open a modal dialog, so the click is only queued; it may not have run when
		// this returns, and callers flush or await afterwards.
		Gui.clickLater(Gui.await(AbstractButton.class, b -> text.equals(b.getText())));
	}

	TeamManagerWindow startWithTeam(String missionFileName) throws Exception {
		window = new TeamManagerWindow(missionFileName);
		for (int i = 0; i < 4; i++) {
			// Four left clicks add roster marines 0 to 3 to the team, filling the four slots that
			// Campaign1 gives.
			clickSlot(roster(), i, false);
		}
		return window;
	}

	/** Opens the mission dialog, which must show the mission as the one selected. */
	void assertMissionSelected(String name) throws Exception {
		// The Mission button opens a modal dialog, and invokeAndWait would block until it closed,
		// so the click is queued and the test thread waits for the dialog.
		Gui.clickLater(Gui.button(window, "Mission"));
		Gui.dialog("Mission selection");
		assertNotNull(Gui.find(JTextField.class, f -> name.equals(f.getText())));
		Gui.answer("Mission selection", "OK");
	}

	/** Adds a marine to the team through the window, which must refuse it with a message. */
	int refusal(Marine marine) throws Exception {
		int[] result = new int[1];
		// addToTeam shows a modal message and returns only after it is closed, so it runs on its
		// own thread; this thread answers "Mission team", then joins before reading the result.
		Thread thread = Gui.inBackground(() -> result[0] = window.addToTeam(marine));
		Gui.answer("Mission team", "OK");
		thread.join();
		return result[0];
	}

	GameWindow startMission() throws Exception {
		Gui.clickLater(Gui.button(window, "Start mission"));
		Gui.answer("Mission briefing", "OK");
		return Gui.frame(GameWindow.class);
	}

	@Test
	void startHandsOnTheMissionNamedOnTheCommandLine() throws Exception {
		// Setting the flag first lets the assertFalse below prove that -noSound cleared it.
		GameMapPanel.playSounds = true;
		PureGame.main(new String[] { "-noSound", "Campaign1.mission" });
		window = Gui.frame(TeamManagerWindow.class);
		assertFalse(GameMapPanel.playSounds);
		assertEquals(4, team().getSlots());
		assertMissionSelected("Station Alpha: Lockdown");
	}

	@Test
	void firstStartRaisesASquadAndNewMarinesJoinTheRoster() throws Exception {
		window = new TeamManagerWindow();
		assertEquals(4, roster().getMarines().size());
		Gui.clickLater(Gui.button(window, "New marine"));
		Gui.dialog("New soldier");
		// a click below the attribute rows changes nothing
		JTable attributes = Gui.await(JTable.class, t -> t.getRowCount() == Marine.ATTRIBUTES);
		// y = rowCount * rowHeight + 5 places the click 5 pixels below the last attribute row.
		javax.swing.SwingUtilities.invokeAndWait(() -> attributes.dispatchEvent(new java.awt.event.MouseEvent(attributes,
			java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, attributes.getRowCount() * attributes.getRowHeight() + 5, 1,
			false, java.awt.event.MouseEvent.BUTTON1)));
		// The first editable text field found is taken as the name field.
		JTextField name = Gui.await(JTextField.class, f -> f.isEditable());
		javax.swing.SwingUtilities.invokeAndWait(() -> name.setText("Hicks"));
		Gui.answer("New soldier", "OK");
		assertEquals(5, roster().getMarines().size());
		assertEquals("Hicks", roster().getMarineAt(4).getName());
	}

	@Test
	void experienceIsSpentInTheInfoDialogAndLevelsRise() throws Exception {
		window = new TeamManagerWindow();
		Marine marine = roster().getMarineAt(0);
		marine.freeAttributePoints = 30;
		int level = marine.getAttribute(Marine.AWARENESS);
		// The points are set 10 below (level + 1) * 10; at level 3 that is 30. The test expects
		// the shift-click to spend 10 of the 30 free points, leaving 20, and the level to rise to
		// 4.
		marine.attributePoints[Marine.AWARENESS] = (level + 1) * 10 - 10;
		clickSlot(roster(), 0, true);
		menuItem("Info");
		JTable attributes = Gui.await(JTable.class, t -> t.getRowCount() == Marine.ATTRIBUTES);
		java.awt.Rectangle row = attributes.getCellRect(Marine.AWARENESS, 0, true);
		javax.swing.SwingUtilities.invokeAndWait(() -> attributes.dispatchEvent(new java.awt.event.MouseEvent(attributes,
			java.awt.event.MouseEvent.MOUSE_CLICKED, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK, row.x + 5, row.y + 5, 1,
			false, java.awt.event.MouseEvent.BUTTON1)));
		assertEquals(20, marine.getFreeAttributePoints());
		Gui.click(Gui.await(AbstractButton.class, b -> "Ok".equals(b.getText())));
		// the dialog is modal: the window checks the experience once it closes, and tells it
		assertTrue(promotions().getMessage().toString().contains(marine.getName() + " has advanced in Awareness"));
		assertEquals(level + 1, marine.getAttribute(Marine.AWARENESS));
		Gui.answer("Promotions", "OK");
	}

	@Test
	void teamRefusesWithAMessageAndDismissedMarinesLeave() throws Exception {
		startWithTeam("Campaign1.mission");
		Marine first = roster().getMarineAt(0);
		assertEquals(4, team().getMarines().size());
		// The first roster marine is already in the full team, so the code is
		// MARINE_ALREADY_IN_TEAM; a brand-new grunt gets TEAM_FULL.
		assertEquals(MarineTeamPanel.MARINE_ALREADY_IN_TEAM, refusal(first));
		assertEquals(MarineTeamPanel.TEAM_FULL, refusal(CreatorMarine.createRandomGrunt()));

		clickSlot(roster(), 0, true);
		menuItem("Dismiss");
		// The Dismiss click was only queued; flush lets it run before the roster is counted.
		Gui.flush();
		assertEquals(3, roster().getMarines().size());
		// The dismissed marine's team slot is left empty rather than the others moving up, which
		// leaves one free slot.
		assertNull(team().getMarineAt(0));
		Marine dead = CreatorMarine.createRandomGrunt();
		// With a free slot the dead marine cannot be refused as TEAM_FULL, so the result shows the
		// DEAD_MARINE check.
		dead.alive = false;
		assertEquals(MarineTeamPanel.DEAD_MARINE, refusal(dead));
		// a marine put into a later slot of a fresh team stays in that slot
		MarineTeamPanel slots = new MarineTeamPanel();
		slots.setSlots(3);
		slots.setMarineAt(first, 2);
		assertSame(first, slots.getMarineAt(2));
	}

	@Test
	void eachTeamMarineChoosesItsWeapon() throws Exception {
		startWithTeam("Campaign1.mission");
		clickSlot(team(), 1, true);
		menuItem("Shotgun");
		Gui.flush();
		assertTrue(team().getMarineAt(1).getWeapon() instanceof Shotgun);
		// the weapon row stays in sight when the window gets less than its packed height
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			window.setSize(window.getWidth(), window.getHeight() - 30);
			window.validate();
		});
		// Equal heights mean no part of the team panel, including the weapon row, is clipped after
		// the 30-pixel shrink.
		assertEquals(team().getPreferredSize().height, team().getVisibleRect().height);
	}

	@Test
	void missionDialogListsTheFolderAndRandomPicksTheOneShot() throws Exception {
		window = new TeamManagerWindow();
		assertEquals(0, team().getSlots());
		Gui.clickLater(Gui.button(window, "Mission"));
		// Three mission files exist but a two-entry list is expected, and entry 1 must not be
		// Campaign2's mission, which needs a prerequisite.
		JList list = Gui.await(JList.class, l -> l.getModel().getSize() == 2);
		assertNotEquals("Station Alpha: Evacuation", list.getModel().getElementAt(1));
		Gui.click(Gui.button(Gui.dialog("Mission selection"), "Random"));
		assertNotNull(Gui.find(JTextField.class, f -> "Outpost".equals(f.getText())));
		Gui.answer("Mission selection", "OK");
		// A window opened with no mission has no team slots; picking Outpost gives four.
		assertEquals(4, team().getSlots());
	}

	@Test
	void victoryOffersTheNextCampaignMissionWithTheTeamLocked() throws Exception {
		startWithTeam("Campaign1.mission");
		GameWindow game = startMission();
		assertFalse(window.isVisible());
		Game theGame = ((Marine)team().getMarineAt(0)).getGame();
		// Killing the boss with 100 damage should let the mission end in victory.
		theGame.getMonsterById("boss").applyDamage(100);
		// endMission opens the modal "Mission complete" dialog, so it is queued rather than run
		// with invokeAndWait.
		javax.swing.SwingUtilities.invokeLater(() -> game.endMission());
		Gui.answer("Mission complete", "OK");
		Gui.await(TeamManagerWindow.class, w -> w == window);
		assertTrue(new File(HOME, ".theGame.team.xml").exists());
		assertEquals(4, team().getMarines().size());
		// Campaign1 does not allow the team to change after a victory, so a new grunt is refused
		// as TEAM_FULL.
		assertEquals(MarineTeamPanel.TEAM_FULL, refusal(CreatorMarine.createRandomGrunt()));
		assertMissionSelected("Station Alpha: Evacuation");
	}

	@Test
	void playingWalksOpensTheDoorShootsAndEndsTheTurn() throws Exception {
		startWithTeam("Campaign1.mission");
		GameWindow gameWindow = startMission();
		Marine marine = team().getMarineAt(0);
		Game game = marine.getGame();
		boolean[] done = new boolean[2];
		javax.swing.SwingUtilities.invokeAndWait(() -> done[0] = gameWindow.moveCharacter(true, 0, 0));
		assertTrue(done[0]);
		assertEquals(new java.awt.Point(2, 1), marine.getLocation());

		// The marine is moved next to the door cell (7, 4); using it must open the paired door at
		// (7, 5) as well.
		marine.setLocation(new java.awt.Point(6, 4));
		javax.swing.SwingUtilities.invokeAndWait(() -> gameWindow.handleUse(marine, new java.awt.Point(7, 4)));
		assertTrue(game.getMap().isOpenDoor(7, 5));
		Monster boss = game.getMonsterById("boss");
		// The boss is placed at (9, 4), in line with the marine through the opened doorway.
		boss.setLocation(new java.awt.Point(9, 4));
		int actionPoints = marine.getCurrentActionPoints();
		javax.swing.SwingUtilities.invokeAndWait(() -> done[1] = game.handleRangedAttack(marine, boss.getLocation()));
		assertTrue(done[1]);
		assertTrue(marine.getCurrentActionPoints() < actionPoints);

		int turns = game.getElapsedTurns();
		javax.swing.SwingUtilities.invokeAndWait(() -> gameWindow.endTurn());
		assertEquals(turns + 1, game.getElapsedTurns());
		// an unfinished game window asks before it closes
		javax.swing.SwingUtilities.invokeLater(() -> gameWindow.endMission());
		Gui.answer("Mission failed", "OK");
	}

	@Test
	void survivorsAdvancesAreToldWhenTheTeamWindowComesBack() throws Exception {
		startWithTeam("Campaign1.mission");
		GameWindow game = startMission();
		Marine survivor = team().getMarineAt(0);
		Marine dead = team().getMarineAt(1);
		// Both marines get (level + 1) * 10 points, a full level, unlike the earlier test; only
		// the survivor's advance may be told.
		survivor.attributePoints[Marine.AWARENESS] = (survivor.getAttribute(Marine.AWARENESS) + 1) * 10;
		dead.attributePoints[Marine.AWARENESS] = (dead.getAttribute(Marine.AWARENESS) + 1) * 10;
		javax.swing.SwingUtilities.invokeAndWait(() -> dead.applyDamage(100));
		javax.swing.SwingUtilities.invokeLater(() -> game.endMission());
		Gui.answer("Mission failed", "OK");
		javax.swing.JOptionPane news = promotions();
		assertTrue(news.getMessage().toString().contains(survivor.getName() + " has advanced in Awareness"));
		assertFalse(news.getMessage().toString().contains(dead.getName()));
		Gui.answer("Promotions", "OK");
		// told once: closing Info with nothing new shows no message
		survivor.freeAttributePoints = 0;
		clickSlot(roster(), roster().getMarines().indexOf(survivor), true);
		menuItem("Info");
		Gui.click(Gui.await(AbstractButton.class, b -> "Ok".equals(b.getText())));
		// The pause gives a Promotions dialog time to appear, so finding none means none was
		// shown.
		Gui.pause(500);
		assertNull(Gui.find(java.awt.Dialog.class, d -> "Promotions".equals(d.getTitle())));
	}

	javax.swing.JOptionPane promotions() {
		// The option pane is matched by its dialog's title, since its message text is read
		// afterwards.
		return Gui.await(javax.swing.JOptionPane.class, p -> p.getTopLevelAncestor() instanceof java.awt.Dialog
			&& "Promotions".equals(((java.awt.Dialog)p.getTopLevelAncestor()).getTitle()));
	}

	@Test
	void allMarinesDeadFailsTheMissionAndTheDeadLeaveTheRoster() throws Exception {
		startWithTeam("Campaign1.mission");
		GameWindow game = startMission();
		// wounds are told on the map panel, which paints on the event thread
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 4; i++) {
				team().getMarineAt(i).applyDamage(100);
			}
		});
		// Ending the turn with all four marines dead is expected to fail the mission, and the
		// dialog is modal, so the call is queued.
		javax.swing.SwingUtilities.invokeLater(() -> game.endTurn());
		Gui.answer("Mission failed", "OK");
		Gui.await(TeamManagerWindow.class, w -> w == window);
		assertEquals(0, roster().getMarines().size());
		assertEquals(4, team().getSlots());
		// The saved team file must keep no marine element once the dead have left the roster.
		assertFalse(java.nio.file.Files.readString(new File(HOME, ".theGame.team.xml").toPath()).contains("<marine "));
	}

	@Test
	void quitSavesTheTeamAndPreferencesForTheNextStart() throws Exception {
		startWithTeam("Campaign1.mission");
		String name = roster().getMarineAt(2).getName();
		window.getPreferences().setProperty("MainWindowLocation", "(5, 5)");
		// quit asks for exit status 0, which is trapped, so the window stays open and is disposed
		// by hand.
		assertEquals(0, Gui.exitStatus(() -> window.quit()));
		window.dispose();

		// A new window reads the files quit saved: the same marine in roster slot 2, with its
		// rifle, the same object in team slot 2, and the stored preference.
		window = new TeamManagerWindow();
		assertEquals(name, roster().getMarineAt(2).getName());
		assertTrue(roster().getMarineAt(2).getWeapon() instanceof AssaultRifle);
		assertEquals("(5, 5)", window.getPreferences().getProperty("MainWindowLocation"));
		assertEquals(4, team().getSlots());
		assertSame(roster().getMarineAt(2), team().getMarineAt(2));
	}

	@Test
	void aboutAndQuitAnswerTheMacApplicationMenu() throws Exception {
		TheGame_2.main(new String[] { "-noSound" });
		window = Gui.frame(TeamManagerWindow.class);
		// TheGame_2 is found among all frames because main gives no reference to it.
		TheGame_2 app = (TheGame_2)java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(f -> f instanceof TheGame_2)
			.findFirst().get();
		app.handleAbout(new ApplicationEvent(app));
		assertNotNull(Gui.await(AbstractButton.class, b -> "Ok".equals(b.getText()) && b.getTopLevelAncestor() instanceof AboutDialog));
		// Quitting from the application menu must exit with 0 and write the preferences file that
		// freshHome deleted.
		assertEquals(0, Gui.exitStatus(() -> app.handleQuit(new ApplicationEvent(app))));
		assertTrue(new File(HOME, ".theGame.properties").exists());
	}
}
