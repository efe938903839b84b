/*
 * Integration tests that start the mission editor on copies of the shipped missions and drive it
 * through Swing events, as a user would. Each test picks a map in the file chooser the editor
 * opens. It then finds components through Gui by type and predicate, clicks map cells by pixel
 * position and types into fields. Component changes run on the event thread through invokeAndWait,
 * so the assertions that follow see their effects. Saved missions are read back with Mission and,
 * in one test, played in a Game.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import TheGame.Game;
import TheGame.Gui;
import TheGame.Marine;
import TheGame.Mission;
import TheGame.Monster;
import TheGame.Pistol;

/**
 * The mission editor, started and driven as a user drives it, on copies of the shipped maps.
 */
class MissionEditorIT {
	/**
	 * The user's home folder; PREFS in it holds the editor's map folder as its first line, as the
	 * first test writes it and reads it back.
	 */
	static final File HOME = new File(System.getProperty("user.home"));
	static final File PREFS = new File(HOME, ".missionEditor.prefs");
	/**
	 * Absolute, so it compares equal to the chooser's current directory in the first test and
	 * gives full paths to setSelectedFile.
	 */
	File dir = new File("target/editor-missions").getAbsoluteFile();
	MissionEditor editor;
	MissionMapPanel map;

	@BeforeEach
	void copyTheShippedMissions() throws Exception {
		HOME.mkdirs();
		// Deleting both preference files and any earlier saved mission keeps one test's state from
		// reaching the next.
		PREFS.delete();
		dir.mkdirs();
		new File(dir, "Resources/MissionEditorPrefs.xml").delete();
		new File(dir, "Edited.mission").delete();
		// REPLACE_EXISTING copies each shipped file over whatever an earlier test saved, which the
		// byte comparison with Campaign1.mission later relies on.
		File[] files = new File("../002_TheGame/missions").listFiles();
		for (int i = 0; i < files.length; i++) {
			Files.copy(files[i].toPath(), new File(dir, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@AfterEach
	void closeWindows() {
		// Disposing the windows after each test keeps a later search from landing on a frame or
		// chooser left by this one.
		Gui.disposeAll();
	}

	/** Starts the editor and picks the map in its chooser. */
	void start(String mapName) throws Exception {
		// The editor is built off this thread, which goes on to answer the chooser the editor
		// opens; the frame and its map panel are fetched only once the map is chosen.
		Gui.inBackground(() -> new MissionEditor());
		choose(new File(dir, mapName));
		editor = Gui.frame(MissionEditor.class);
		map = Gui.find(editor, MissionMapPanel.class, p -> true);
	}

	static JFileChooser choose(File file) throws Exception {
		JFileChooser chooser = Gui.await(JFileChooser.class, c -> true);
		// Selecting and approving in one event-thread task closes the chooser with that file as
		// the user's choice.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return chooser;
	}

	void clickCell(int x, int y, boolean right) throws Exception {
		// Cells are taken as 48 pixels square and the click lands on a cell's centre: cell (10, 3)
		// becomes pixel (504, 168). The right flag picks button 3 with its mask, which places
		// characters; button 1 fills a selected objective property.
		MouseEvent event = new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, right ? InputEvent.BUTTON3_DOWN_MASK
			: InputEvent.BUTTON1_DOWN_MASK, x * 48 + 24, y * 48 + 24, 1, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
		// On the event thread, dispatchEvent delivers the click to the panel's listeners before
		// invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> map.dispatchEvent(event));
	}

	JComboBox combo(String item) {
		// Finds the combo box whose model lists the item: the character class combo by Brute, the
		// objective type combo by SurvivalObjective. The cast needs a DefaultComboBoxModel.
		return Gui.find(editor, JComboBox.class, c -> ((javax.swing.DefaultComboBoxModel)c.getModel()).getIndexOf(item) >= 0);
	}

	/** The text fields of the character panel: class, name, custom HP, custom AP, location, minimum, maximum. */
	List<JTextField> characterFields() {
		List<JTextField> fields = new ArrayList<>();
		CharacterInfoPanel panel = Gui.find(editor, CharacterInfoPanel.class, p -> true);
		// add returns true, so the predicate always answers false and the search serves only to
		// collect the plain text fields in the order it visits them. Formatted fields are skipped
		// so the indices match the list above.
		Gui.find(panel, JTextField.class, f -> !(f instanceof javax.swing.JFormattedTextField) && !fields.add(f));
		return fields;
	}

	JTextArea textArea(int rows, int skip) {
		int[] seen = { 0 };
		// Because of &&, only areas with the given row count advance the counter, so skip 1
		// returns the second area of that height, as the debriefing area of 10 rows after the
		// description.
		return Gui.find(editor, JTextArea.class, a -> a.getRows() == rows && seen[0]++ == skip);
	}

	/** The File menu's item whose text starts so. */
	JMenuItem menuItem(String text) {
		// Menu 0 is File. getItem gives null for separators, hence the check, and the first item
		// in menu order whose text starts with the prefix is returned.
		javax.swing.JMenu menu = editor.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && menu.getItem(i).getText().startsWith(text)) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	static void enter(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			// postActionEvent fires the field's action listeners as pressing Enter does; both
			// steps share one task so the listener reads the new text.
			field.postActionEvent();
		});
	}

	static void onEventThread(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	void saveAs(String name) throws Exception {
		// clickLater leaves this thread free to answer the chooser; waiting for a title ending in
		// the name confirms the save has happened.
		Gui.clickLater(menuItem("Save as"));
		choose(new File(dir, name));
		Gui.await(MissionEditor.class, e -> e.getTitle().endsWith(name));
	}

	@Test
	void startReadsBothPreferenceFilesAndWritesTheMapFolderOnClose() throws Exception {
		// The first line of the preference file names the folder the start-up chooser should open
		// in.
		try (FileWriter writer = new FileWriter(PREFS)) {
			writer.write(dir.getPath() + "\n");
		}
		new File(dir, "Resources").mkdirs();
		Files.copy(new File("../002_TheGame/missions/Resources/MissionEditorPrefs.xml").toPath(),
			new File(dir, "Resources/MissionEditorPrefs.xml").toPath());
		Gui.inBackground(() -> new MissionEditor());
		JFileChooser chooser = Gui.await(JFileChooser.class, c -> true);
		// Checked before choosing: the chooser must already be in the folder read from PREFS.
		assertEquals(dir, chooser.getCurrentDirectory());
		choose(new File(dir, "Station.map"));
		editor = Gui.frame(MissionEditor.class);
		map = Gui.find(editor, MissionMapPanel.class, p -> true);
		// Both combos are found by items the test expects them to list, and Marine must be the
		// first character class.
		assertEquals("Marine", combo("Juve(Generic)").getItemAt(0));
		assertNotNull(combo("SurvivalObjective"));
		onEventThread(() -> combo("Juve(Generic)").setSelectedItem("Juve(Generic)"));
		// A right click on cell (10, 3) with the juve selected places it as monster 0.
		clickCell(10, 3, true);
		assertEquals("Juve(Generic)", editor.getMonster(0).getClassName());

		// With PREFS deleted first, the line read below can only come from what the editor writes
		// on close.
		PREFS.delete();
		// Closing the window is expected to end with exit status 0.
		assertEquals(0, Gui.exitStatus(() -> editor.windowClosing(null)));
		try (BufferedReader reader = new BufferedReader(new FileReader(PREFS))) {
			assertEquals(dir.getPath(), reader.readLine());
		}
	}

	@Test
	void charactersArePlacedAndEdited() throws Exception {
		start("Station.map");
		clickCell(2, 2, true);
		assertEquals(1, editor.getNumberOfPlayerStartPoints());
		// A second right click, at (0, 0), is expected to leave the count at 1.
		clickCell(0, 0, true);
		assertEquals(1, editor.getNumberOfPlayerStartPoints());

		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		DirectionPanel direction = Gui.find(editor, DirectionPanel.class, p -> true);
		// A right click five pixels in from the panel's right edge at mid-height; the test expects
		// it to give the next monster direction 2.
		MouseEvent east = new MouseEvent(direction, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
			direction.getWidth() - 5, direction.getHeight() / 2, 1, false, MouseEvent.BUTTON3);
		onEventThread(() -> direction.dispatchEvent(east));
		clickCell(10, 3, true);
		CharacterReference brute = editor.getMonster(0);
		assertEquals("Brute", brute.getClassName());
		assertEquals(2, brute.getDirection());

		List<JTextField> fields = characterFields();
		assertEquals("(10, 3)", fields.get(4).getText());
		// Name and custom hit points are set without an action event, yet the assertions below
		// expect them kept; action points and location are entered.
		onEventThread(() -> fields.get(1).setText("Gorath"));
		onEventThread(() -> fields.get(2).setText("10-20"));
		enter(fields.get(3), "6");
		enter(fields.get(4), "(11, 4)");
		Gui.click(Gui.find(editor, JCheckBox.class, b -> "Dormant".equals(b.getText())));
		assertEquals("Gorath", brute.getName());
		assertEquals("10-20", brute.getCustomHitPoints());
		assertEquals("6", brute.getCustomActionPoints());
		assertEquals(new Point(11, 4), brute.getLocation());
		assertTrue(brute.isDormant());
		// Moving the brute to (11, 4) must also scroll the map so that cell's corner, pixel (528,
		// 192), is visible.
		assertTrue(map.getVisibleRect().contains(11 * 48, 4 * 48));
		// Text that is not a point leaves an error in the first text area of 8 rows.
		enter(fields.get(4), "eleven");
		assertFalse(textArea(8, 0).getText().isEmpty());

		JSpinner spinner = Gui.find(editor, JSpinner.class, s -> true);
		// Spinner value -1 shows the entry of class Marine, and 1 the first monster.
		onEventThread(() -> spinner.setValue(Integer.valueOf(-1)));
		assertEquals("Marine", fields.get(0).getText());
		onEventThread(() -> spinner.setValue(Integer.valueOf(1)));
		assertEquals("Brute", fields.get(0).getText());
		Gui.click(Gui.button(editor, "Delete"));
		assertEquals(0, editor.getMonsters().size());
	}

	@Test
	void deletingTheLastOfAListSelectsTheFirstOfWhatRemains() throws Exception {
		start("Station.map");
		clickCell(2, 2, true);
		clickCell(3, 2, true);
		// With two start points and the second shown, Delete is expected to show the first, at (2,
		// 2); the monsters below follow the same rule.
		Gui.click(Gui.button(editor, "Delete"));
		assertEquals("(2, 2)", characterFields().get(4).getText());
		Gui.click(Gui.button(editor, "Delete"));
		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		clickCell(10, 3, true);
		clickCell(12, 6, true);
		Gui.click(Gui.button(editor, "Delete"));
		assertEquals("(10, 3)", characterFields().get(4).getText());
	}

	@Test
	void randomMonsterBoundsAreKeptPerClass() throws Exception {
		start("Station.map");
		onEventThread(() -> combo("Ripper").setSelectedItem("Ripper"));
		clickCell(10, 3, true);
		List<JTextField> fields = characterFields();
		// The minimum is set silently and the maximum entered; both must be stored for the Ripper
		// class.
		onEventThread(() -> fields.get(5).setText("2"));
		enter(fields.get(6), "5");
		assertEquals(2, editor.getRandomBoundsMinimumForCharacterClass("Ripper"));
		assertEquals(5, editor.getRandomBoundsMaximumForCharacterClass("Ripper"));
		// A value that is not a number reports Not a number and keeps the earlier maximum of 5.
		enter(fields.get(6), "many");
		assertEquals("Not a number", textArea(8, 0).getText().trim());
		assertEquals(5, editor.getRandomBoundsMaximumForCharacterClass("Ripper"));
	}

	@Test
	void objectivesAreAddedEditedFilledFromTheMapAndDeleted() throws Exception {
		start("Station.map");
		JList objectives = objectiveList();
		// Row 0 of the list stands for the primary objective, and row 2 for the objectives counted
		// by getNumberOfObjectives.
		addObjective(0, "LockedDoorObjective");
		assertEquals("LockedDoorObjective", editor.getPrimaryObjective().getClassName());
		addObjective(2, "HackComputerObjective");
		assertEquals(1, editor.getNumberOfObjectives());
		onEventThread(() -> objectives.clearSelection());

		JTable table = Gui.find(editor, JTable.class, t -> t.getModel() instanceof ObjectiveTableModel);
		onEventThread(() -> objectives.setSelectedIndex(0));
		int lock = row(table, "Lock door");
		// A refused value reaches the error area through the catch in
		// ObjectiveTableModel.setValueAt.
		onEventThread(() -> table.setValueAt("nonsense", lock, 1));
		assertFalse(textArea(8, 0).getText().isEmpty());
		// With a property row selected, a left click on a cell writes that cell into the
		// objective; here a Door_0 row is expected to hold (7, 4).
		onEventThread(() -> table.setRowSelectionInterval(lock, lock));
		clickCell(7, 4, false);
		assertEquals("(7, 4)", table.getValueAt(row(table, "Door_0"), 1));

		onEventThread(() -> objectives.setSelectedIndex(2));
		int location = row(table, "Location");
		onEventThread(() -> table.setRowSelectionInterval(location, location));
		clickCell(3, 5, false);
		// Selecting row 2 shows objective 0 of the list, whose Location becomes (3, 5).
		assertEquals("(3, 5)", editor.getObjective(0).getProperty("Location"));

		Gui.click(objectiveButton(false));
		assertEquals(0, editor.getNumberOfObjectives());
	}

	@Test
	void objectivesWithoutPropertiesAreListedAndNewIdsAreNotRepeated() throws Exception {
		start("Station.map");
		java.io.PrintStream err = System.err;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		// Autoflush makes the buffer hold every message printed while adding; finally restores
		// System.err even when adding fails.
		System.setErr(new java.io.PrintStream(printed, true));
		try {
			addObjective(2, "SurvivalObjective");
			addObjective(2, "SurvivalObjective");
		} finally {
			System.setErr(err);
		}
		// a free id is the expected answer of the search, not an error
		assertFalse(printed.toString().contains("No match for objective id"));
		// A survival objective has no properties, so its table has zero rows.
		assertEquals(0, Gui.find(editor, JTable.class, t -> t.getModel() instanceof ObjectiveTableModel).getRowCount());
		onEventThread(() -> objectiveList().setSelectedIndex(2));
		Gui.click(objectiveButton(false));
		// Deleting one and adding another must give an id that the remaining objective does not
		// hold.
		addObjective(2, "SurvivalObjective");
		assertEquals(2, editor.getNumberOfObjectives());
		assertNotEquals(editor.getObjective(0).getId(), editor.getObjective(1).getId());
	}

	@Test
	void missionWithoutDescriptionBriefsEmptyAndRandomBoundsGiveACountBetweenThem() throws Exception {
		start("Station.map");
		clickCell(2, 2, true);
		onEventThread(() -> combo("Ripper").setSelectedItem("Ripper"));
		clickCell(10, 3, true);
		List<JTextField> fields = characterFields();
		// Equal bounds of 3 leave one possible count; with the placed Ripper the saved mission is
		// expected to give 1 + 3 monsters.
		onEventThread(() -> fields.get(5).setText("3"));
		enter(fields.get(6), "3");
		// a primary objective keeps the game from replacing the mission with a random one
		addObjective(0, "SurvivalObjective");
		saveAs("Edited.mission");

		Mission mission = Mission.openMissionFromFile(new File(dir, "Edited.mission"));
		// With no description set, both the mission and a game built on it give the empty string.
		assertEquals("", mission.getMissionDescription());
		assertEquals("", new Game(mission).getMissionDescription());
		assertEquals(1 + 3, mission.getMonsters().size());
	}

	JList objectiveList() {
		return Gui.find(editor, JList.class, l -> l.getModel() instanceof ObjectiveListModel);
	}

	/** The Objectives tab's + button, or its - button. */
	AbstractButton objectiveButton(boolean add) {
		JComboBox types = combo("SurvivalObjective");
		// The + and - buttons are the buttons with icons that share a parent with the objective
		// type combo; the first found is taken as +, any other as -.
		java.util.function.Predicate<AbstractButton> beside = b -> b.getParent() == types.getParent() && b.getIcon() != null;
		AbstractButton plus = Gui.find(editor, AbstractButton.class, beside);
		return add ? plus : Gui.find(editor, AbstractButton.class, b -> beside.test(b) && b != plus);
	}

	/** Adds an objective of the type with that row of the objective list selected, as the + button does. */
	void addObjective(int row, String type) throws Exception {
		JList objectives = objectiveList();
		onEventThread(() -> {
			// Both selections share one event-thread task, so the + click sees them together.
			objectives.setSelectedIndex(row);
			combo(type).setSelectedItem(type);
		});
		Gui.click(objectiveButton(true));
	}

	/**
	 * Returns the index of the row whose column 0 equals the property name, or fails the test.
	 */
	static int row(JTable table, String property) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (property.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		throw new AssertionError("No property " + property);
	}

	@Test
	void savedMissionKeepsGeneralAndFinishingFieldsAndPlaysInTheGame() throws Exception {
		start("Station.map");
		// Two start points, cells (2, 2) and (3, 2), checked after the save.
		for (int i = 0; i < 2; i++) {
			clickCell(2 + i, 2, true);
		}
		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		clickCell(10, 3, true);
		// victory and failure are written with a primary objective
		addObjective(0, "AssassinateObjective");
		JTextField name = Gui.find(editor, JTextField.class, f -> "Station".equals(f.getText()));
		onEventThread(() -> name.setText("Edited mission"));
		onEventThread(() -> textArea(10, 0).setText("Hold the station."));
		onEventThread(() -> Gui.find(editor, JCheckBox.class, b -> b.getText().startsWith("Mission has a")).setSelected(true));
		// The list of 4 entries holds the finishing conditions, indexed by Mission.VICTORY and
		// Mission.FAILURE.
		JList conditions = Gui.find(editor, JList.class, l -> l.getModel().getSize() == 4);
		onEventThread(() -> conditions.setSelectedIndex(Mission.VICTORY));
		JTextArea debrief = textArea(10, 1);
		onEventThread(() -> debrief.setText("Well done."));
		// The next mission field is the text field that shares a parent with the Next mission
		// label.
		JTextField next = Gui.find(editor, JTextField.class, f -> f.getParent() == Gui.find(editor, javax.swing.JLabel.class,
			l -> "Next mission".equals(l.getText())).getParent());
		onEventThread(() -> next.setText("Campaign2.mission"));
		// Switching to failure and back checks that each condition keeps its own debriefing text.
		onEventThread(() -> conditions.setSelectedIndex(Mission.FAILURE));
		onEventThread(() -> conditions.setSelectedIndex(Mission.VICTORY));
		assertEquals("Well done.", debrief.getText());

		saveAs("Edited.mission");
		Mission mission = Mission.openMissionFromFile(new File(dir, "Edited.mission"));
		assertEquals("Edited mission", mission.getName());
		// Save then writes to the file saved as, without asking
		onEventThread(() -> name.setText("Renamed mission"));
		Gui.clickLater(menuItem("Save"));
		Gui.flush();
		// No chooser is expected after the flush, and the file must hold the new name.
		assertNull(Gui.find(JFileChooser.class, c -> true));
		assertEquals("Renamed mission", Mission.openMissionFromFile(new File(dir, "Edited.mission")).getName());
		// mission was read after the first save, so these checks still concern that save.
		assertEquals("Hold the station.", mission.getDescription());
		assertTrue(mission.getHasPrequisite());
		assertEquals(2, mission.getPlayerStartPoints().size());
		assertEquals("Campaign2.mission", mission.getNextMissionFileNames()[Mission.VICTORY]);
		assertEquals("Well done.", mission.getDebriefMessages()[Mission.VICTORY]);
		assertTrue(mission.getPrimaryObjective() instanceof TheGame.AssassinateObjective);
		// The saved mission must start a game: one marine with a pistol is added, the game
		// initialized, and its first monster must be the placed brute.
		Game game = new Game(mission);
		Marine marine = new Marine();
		marine.setWeapon(new Pistol());
		game.addPlayerCharacter(marine);
		game.initialize();
		assertEquals("Brute", ((Monster)game.getMonsters().elementAt(0)).getType());
	}

	@Test
	void openingMissionsReplacesTheCharactersAndPlacedMonstersGetNewIds() throws Exception {
		start("Station.map");
		JMenuItem open = menuItem("Open mission");
		// Opening the same mission twice must replace the characters rather than add to them: 4
		// start points and 3 monsters after both.
		for (int i = 0; i < 2; i++) {
			Gui.clickLater(open);
			choose(new File(dir, "Campaign1.mission"));
			Gui.await(MissionEditor.class, e -> e.getTitle().endsWith("Campaign1.mission"));
			Gui.flush();
		}
		assertEquals(4, editor.getNumberOfPlayerStartPoints());
		assertEquals(3, editor.getMonsters().size());
		assertEquals("Juve(Generic)", editor.getMonster(1).getClassName());
		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		clickCell(12, 6, true);
		clickCell(13, 6, true);
		editor.saveMissionToFile(new File(dir, "Numbered.mission"));

		// The same five monsters saved in the old format; opening it must keep 4 start points and
		// 5 monsters, and a newly placed monster gets id 5.
		editor.saveOldMissionToFile(new File(dir, "Old.mission"));
		Gui.clickLater(menuItem("Open old"));
		choose(new File(dir, "Old.mission"));
		Gui.await(MissionEditor.class, e -> e.getTitle().endsWith("Old.mission"));
		Gui.flush();
		assertEquals(4, editor.getNumberOfPlayerStartPoints());
		assertEquals(5, editor.getMonsters().size());
		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		clickCell(12, 7, true);
		assertEquals("5", editor.getMonster(5).getId());
		// Save after Open old asks for a file rather than overwriting the mission opened before
		Gui.clickLater(menuItem("Save"));
		choose(new File(dir, "Edited.mission"));
		Gui.await(MissionEditor.class, e -> e.getTitle().endsWith("Edited.mission"));
		// The shipped campaign file and its copy must be equal byte for byte, so no save wrote
		// over the mission opened earlier.
		assertArrayEquals(Files.readAllBytes(new File("../002_TheGame/missions/Campaign1.mission").toPath()),
			Files.readAllBytes(new File(dir, "Campaign1.mission").toPath()));

		Gui.disposeAll();
		start("Station.map");
		// Called directly on the event thread; the checked exception is wrapped because a Runnable
		// cannot throw it.
		onEventThread(() -> {
			try {
				editor.openMissionFromFile(new File(dir, "Numbered.mission"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		onEventThread(() -> combo("Brute").setSelectedItem("Brute"));
		clickCell(12, 7, true);
		// In a fresh editor with Numbered.mission opened, the next placed monster is expected to
		// take id 2.
		assertEquals("2", editor.getMonster(5).getId());

		// a mission whose map is missing is not the file Save writes to
		try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.util.zip.GZIPOutputStream(
			new java.io.FileOutputStream(new File(dir, "Mapless.mission"))))) {
			// The file is gzip-compressed XML naming a map that is not in the folder; closing the
			// writer finishes the gzip stream.
			writer.write("<mission name=\"Mapless\" mapfile=\"Missing.map\"/>");
		}
		for (String name : new String[] { "Numbered.mission", "Mapless.mission" }) {
			Gui.clickLater(menuItem("Open mission"));
			choose(new File(dir, name));
			Gui.flush();
		}
		// The name field still shows the mission from Numbered.mission, so the failed open did not
		// replace it.
		assertNotNull(Gui.find(editor, JTextField.class, f -> "Station Alpha: Lockdown".equals(f.getText())));
		Gui.clickLater(menuItem("Save"));
		// Save then opens a chooser titled Save mission instead of writing to Numbered.mission; it
		// is cancelled to end the test.
		JFileChooser save = Gui.await(JFileChooser.class, c -> "Save mission".equals(c.getDialogTitle()));
		onEventThread(() -> save.cancelSelection());
	}
}
