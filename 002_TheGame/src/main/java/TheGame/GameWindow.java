/*
 * Runs one mission in a Swing frame: a scrolling map, an overview map, a stats panel, a
 * firing-mode selector, action buttons and one button per player character, all of which turn
 * keyboard, mouse and button events into calls on the shared Game object. After any action that
 * changes the game, the map panel is resynced with a new SyncEvent and the stats panel and marine
 * dialog are repainted. The mode field, set by the Walk, Shoot and Use buttons, decides what a
 * plain left click on the map does, while hasMoved, walkingPath and finished carry turn and window
 * state between handlers. A turn ends through endTurn, which runs the monsters, checks for deaths
 * and completion, and either starts the next turn or hands control back to the team manager window
 * after saving players and preferences.
 */
package TheGame;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

//* Class:		GameWindow
//*
//* Description:	The main game window.
//*
//********************************************************************************************************************

public class GameWindow extends JFrame implements KeyListener, MouseListener, ActionListener, WindowListener
	{
		/**
		 * Shared with the map, overview and stats panels; every action handler reads and changes
		 * it through the active character and player character indices.
		 */
		private Game						game;						// The game

		/**
		 * Source of the preferences object, and the window that saves the players and is shown
		 * again when the mission ends.
		 */
		private TeamManagerWindow			teamWindow;					// The team manager window

		private GameMapPanel				mapPanel;					// The game map panel
		private GameOverviewMapPanel		overview;					// The game overview

		private JButton						walkButton;					// Move button
		private JButton						runButton;					// Run button
		private JButton						shootButton;				// Shoot button
		private JButton						useButton;					// Use button

		private JButton						nextRoundButton;			// Advance game to the next round

		private MarineStatisticsPanel		stats;						// Marine stats queue

		private Cursor						myCrosshairCursor;			// Crosshair-shaped cursor (roughly)

		/**
		 * Indexed the same way as game.getPlayerCharacters(); the selected button marks the active
		 * character and a disabled button marks a dead one.
		 */
		private JButton						playerButtons[];			// Player character buttons

		private ImageIcon					skullIcon;					// Deceased icon

		private MarineInfoDialog			marineDialog;				// Dialogue box displaying marine info

		/**
		 * The same Properties object returned by the team manager window; it is filled from and
		 * written back to the preferences file.
		 */
		private Properties					preferences;				// The user's preferences

		/**
		 * Stores the marine dialog's screen position as text produced by Objective.pointToString.
		 */
		private final String				MARINE_INFO_DIALOG_LOCATION_KEY	= "MarineInfoDialogLocation";

		// Keys for main window properties
		private final String				MAIN_WINDOW_LOCATION_KEY		= "MainWindowLocation";
		/**
		 * Width and height are stored as the x and y of a point, because the same point-to-string
		 * helpers are reused.
		 */
		private final String				MAIN_WINDOW_SIZE_KEY			= "MainWindowSize";
		/**
		 * Holds "True" or "False"; when loading, only a case-insensitive "True" opens the dialog.
		 */
		private final String				SHOW_MARINE_INFO_DIALOG_KEY		= "ShowMarineInfoDialog";

		/**
		 * The selected index is used directly as the weapon's firing mode number, both when
		 * reading it and when setting it.
		 */
		private JComboBox					weaponModes;				// Possible weapon firing modes

		private boolean						shiftDown			= false;// Whether shift is down	

		/**
		 * Starts at -1 until the constructor calls setGameMode(Game.MOVE); it then holds
		 * Game.MOVE, Game.ATTACK_RANGED or Game.USE and is read by plain left clicks on the map.
		 */
		private int							mode				= -1;	// What mode we're in

		/**
		 * Written when the meta key is pressed and written back to the weapon when it is released,
		 * so secondary fire lasts only while the key is held.
		 */
		private int							tempWeaponMode		= 0;	// Saved weapon mode while the meta key is held

		/**
		 * Set by any move, shot or map click action and cleared when a new turn starts; if it is
		 * still false, the Next Round button asks before ending the turn.
		 */
		private boolean						hasMoved			= false;// Whether the player has moved since beginning the turn

		/**
		 * True while a multi-cell path is being walked, which stops moveCharacter from turning a
		 * blocked step into a melee attack; cleared by every mouse click and by switching
		 * characters.
		 */
		private boolean						walkingPath			= false;// Whether a character is walking a path

		/**
		 * Set once the mission has ended so the window close handlers stop prompting and do not
		 * exit the program.
		 */
		private boolean						finished			= false;// Whether we've finished the game or not
		
		/***************************************************************************************************************
		 * Method:		GameWindow
		 * 
		 * Description:	Create a game window.
		 * 
		 **************************************************************************************************************/
		public GameWindow(Game game, TeamManagerWindow teamManager)
			{
				// The frame title shows the mission name taken from the game.
				super("TheGame: " + game.getMissionName());
				System.out.println("Creating game window");
				this.game = game;
				teamWindow = teamManager;

				Box base = new Box(BoxLayout.X_AXIS);

				// Create the map panel

				Box left = new Box(BoxLayout.Y_AXIS);

				// The map panel sits inside a scroll pane, so arrow keys and overview clicks move
				// the view with scrollRectToVisible rather than by redrawing the map.
				mapPanel = new GameMapPanel(game, 48, 16, 11);
				JScrollPane scroller = new JScrollPane(mapPanel);

				left.add(scroller);

				// Create the player character buttons

				JPanel buttonPanel = new JPanel();

				// Create the "Walk" button

				walkButton = new JButton(new ImageIcon(ResourceManager.loadImage("WalkIcon.png")));
				walkButton.setSelectedIcon(new ImageIcon(ResourceManager.loadImage("WalkIconSelected.png")));
				walkButton.addActionListener(this);
				// Each button also gets the key listener, so game keys still work while a button
				// has the keyboard focus after a click.
				walkButton.addKeyListener(this);
				walkButton.setToolTipText("Walk");
				walkButton.setFocusPainted(false);
				// The selected icon set just above is what setGameMode switches on and off to show
				// the current mode.
				buttonPanel.add(walkButton);

				// Create the "Run" button (not added to the panel)

				runButton = new JButton(new ImageIcon(ResourceManager.loadImage("RunIcon.png")));
				runButton.setSelectedIcon(new ImageIcon(ResourceManager.loadImage("RunIconSelected.png")));
				runButton.addActionListener(this);
				runButton.addKeyListener(this);
				runButton.setToolTipText("Run");
				runButton.setFocusPainted(false);
				// Built and listened to like the other mode buttons, but disabled and never placed
				// in a panel, so setGameMode only ever clears its selection.
				runButton.setEnabled(false);

				// Create the "Use" button

				useButton = new JButton(new ImageIcon(ResourceManager.loadImage("UseIcon.png")));
				useButton.setSelectedIcon(new ImageIcon(ResourceManager.loadImage("UseIconSelected.png")));
				useButton.addActionListener(this);
				useButton.addKeyListener(this);
				useButton.setToolTipText("Use");
				useButton.setFocusPainted(false);
				buttonPanel.add(useButton);

				// Create the "Shoot" button

				shootButton = new JButton(new ImageIcon(ResourceManager.loadImage("ShootIcon.png")));
				shootButton.setSelectedIcon(new ImageIcon(ResourceManager.loadImage("ShootIconSelected.png")));
				shootButton.addActionListener(this);
				shootButton.addKeyListener(this);
				shootButton.setToolTipText("Shoot");
				shootButton.setFocusPainted(false);
				buttonPanel.add(shootButton);

				buttonPanel.add(Box.createHorizontalStrut(50));

				// One button per player character, in the same order as the game's list, so a
				// button index is also a character index.
				playerButtons = new JButton[game.getPlayerCharacters().size()];

				skullIcon = new ImageIcon(ResourceManager.loadImage("SkullIcon.png"));

				for (int i = 0; i < playerButtons.length; i++)
					{
						JButton playerButton = new JButton(new ImageIcon(ResourceManager
								.loadImage("SoldierFaceIcon.png")));
						playerButton.setSelectedIcon(new ImageIcon(ResourceManager
								.loadImage("SoldierFaceIconSelected.png")));
						playerButton.addActionListener(this);
						playerButton.addKeyListener(this);
						// The tooltip shows the marine's name, which is the only thing that tells
						// the otherwise identical face buttons apart.
						playerButton.setToolTipText(((Marine) game.getPlayerCharacter(i)).getName());
						playerButton.setFocusPainted(false);
						playerButtons[i] = playerButton;
						buttonPanel.add(playerButton);
					}

				// Marks the first character as selected, matching the stats panel and firing-mode
				// list below, which are also filled from character 0.
				playerButtons[0].setSelected(true);

				left.add(buttonPanel);

				base.add(left);

				// Now create the right panel, starting with a panel to hold the map overview

				Box right = new Box(BoxLayout.Y_AXIS);

				overview = new GameOverviewMapPanel();
				overview.setGame(game);
				// The mouse listener lets a click on the overview scroll the main map to that
				// spot.
				overview.addMouseListener(this);
				overview.addKeyListener(this);

				Box overviewPanel = new Box(BoxLayout.Y_AXIS);
				overviewPanel.add(overview);
				overviewPanel.setBackground(Color.darkGray);

				right.add(overviewPanel);

				// Now add the statistics queue

				stats = new MarineStatisticsPanel();
				stats.setShowWeapon(true);
				// The stats panel starts on the first character and is switched by
				// setActiveCharacter afterwards.
				stats.setMarine((Marine) game.getPlayerCharacter(0));
				stats.addMouseListener(this);
				stats.addKeyListener(this);
				// The hand cursor and tooltip show that clicking the panel opens the marine info
				// dialog.
				stats.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				stats.setToolTipText("Click for marine info");

				right.add(stats);

				// Now add the weapon firing modes combo box

				weaponModes = new JComboBox<>(((Marine) game.getPlayerCharacter(0)).getWeapon().getFiringModeNames());
				weaponModes.setEditable(false);
				weaponModes.addActionListener(this);
				weaponModes.addKeyListener(this);
				weaponModes.setKeySelectionManager(null);
				// Clicking the combo box does not take the focus, so key presses keep reaching the
				// map and the key handlers.
				weaponModes.setRequestFocusEnabled(false);
				weaponModes.setToolTipText("Weapon firing mode");
				right.add(weaponModes);

				right.add(Box.createVerticalGlue());

				// Add the "Next Round" button

				nextRoundButton = new JButton(new ImageIcon(ResourceManager.loadImage("NextRoundIcon.png")));
				nextRoundButton.addActionListener(this);
				nextRoundButton.addKeyListener(this);
				nextRoundButton.setToolTipText("Next round");
				right.add(nextRoundButton);				

				base.add(right);

				getContentPane().add(base);
				setIconImage(ResourceManager.loadImage("FubarIcon.png"));
				// Closing is left to windowClosing, which asks for confirmation before exiting.
				setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				addWindowListener(this);
				// pack must run first: the preferred and actual sizes read below are only
				// meaningful once the layout has been computed.
				pack();

				// Get the statistics queue to draw properly

				Dimension temp = overview.getPreferredSize();
				temp.height += 5;
				temp.width += 5;

				temp = buttonPanel.getPreferredSize();
				// Pinning the button row to its preferred size keeps the box layout from
				// stretching it when the window grows.
				buttonPanel.setMinimumSize(temp);
				buttonPanel.setMaximumSize(temp);

				temp = weaponModes.getSize();
				// The combo box is capped at its packed size so the vertical box on the right does
				// not stretch it to fill the column.
				weaponModes.setMaximumSize(temp);
				weaponModes.invalidate();

				// Re-lays out the frame so the new size limits take effect before the map is
				// centered.
				validate();

				mapPanel.centerOnCharacter(game.getActiveCharacter());

				// Add key handlers

				addKeyListener(this);
				// The map panel's mouse listener drives walking, shooting and using; its key
				// listener catches keys while the map holds the focus.
				mapPanel.addMouseListener(this);
				mapPanel.addKeyListener(this);

				System.out.println("Maximum cursor colours: " + Toolkit.getDefaultToolkit().getMaximumCursorColors());

				Image cursorImage = ResourceManager.loadImage("MyCrosshairCursor" + 16 + ".png");
				Dimension blah = Toolkit.getDefaultToolkit().getBestCursorSize(24, 24);
				System.out.println("Best fit for " + 24 + ": " + blah.width + "x" + blah.height);

				// The cursor image is the 16-pixel file, with its hot spot placed at the center of
				// the best cursor size the platform offers for a 24 by 24 request.
				myCrosshairCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage,
						new Point(blah.width / 2, blah.height / 2), "MyCrosshairCursor");

				System.out.println("Initialized cursors");

				// Create the marine statistics dialogue

				marineDialog = new MarineInfoDialog(this);
				// The dialog follows the active character; setActiveCharacter and stats panel
				// clicks update it later.
				marineDialog.setMarine((Marine) game.getActiveCharacter());				
				marineDialog.addKeyListener(this);

				System.out.println("Loading preferences");
				// Runs after the dialog exists because the stored preferences position both the
				// dialog and this window, and may make the dialog visible.
				loadPreferences();

				System.out.println("Showing game window");

				// The monster visibility check runs before the frame is shown so the first paint
				// already reflects what the characters can see.
				mapPanel.checkMonsterVisibility();
				setVisible(true);				

				// Setting move mode here applies the default cursor and selects the Walk button;
				// until now mode was still -1.
				setGameMode(Game.MOVE);
				// The briefing is modal, so the constructor does not return until the player
				// dismisses it; focus is then requested so keys work straight away.
				showMissionBrief();
				requestFocus();
			}				

		/***************************************************************************************************************
		 * Method:		showMissionBrief
		 * 
		 * Description:	Show the mission briefing.
		 * 
		 **************************************************************************************************************/
		public void showMissionBrief()
			{
				String missionDesc = game.getMissionDescription();

				// Modal: blocks the event thread until the player closes the message.
				JOptionPane.showMessageDialog(this, missionDesc, "Mission briefing", JOptionPane.INFORMATION_MESSAGE);
			}

		/***************************************************************************************************************
		 * Method:		keyTyped
		 * 
		 * Description:	Handle key presses.
		 * 
		 **************************************************************************************************************/
		public void keyTyped(KeyEvent e)
			{
				// No reaction to typed keys
			}

		/***************************************************************************************************************
		 * Method:		keyReleased
		 * 
		 * Description:	Handle key presses.
		 * 
		 **************************************************************************************************************/
		public void keyReleased(KeyEvent e)
			{
				// Only the meta key is handled on release; it undoes the temporary secondary fire
				// mode set when it was pressed.
				int key = e.getKeyCode();

				switch (key)
					{
					// Handle the meta key

					case KeyEvent.VK_META:

						// Restore actual weapon mode

						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(tempWeaponMode);
						// Repaint so the stats panel shows the restored firing mode.
						stats.repaint();
						break;
					}

				if (!e.isControlDown())
					{
					}
			}

		/***************************************************************************************************************
		 * Method:		keyPressed
		 * 
		 * Description:	Handle key presses.
		 * 
		 **************************************************************************************************************/
		public void keyPressed(KeyEvent e)
			{
				// Any key press hides the player hint; only the Home key turns it back on.
				mapPanel.setDrawPlayerHint(false);

				int key = e.getKeyCode();

				boolean move = false;
				int direction = -1;

				switch (key)
					{
					// Time to move

					case KeyEvent.VK_Q:
					case KeyEvent.VK_NUMPAD7:

						// Directions run clockwise from 0 for up: 1 up-right, 2 right, 3
						// down-right, 4 down, 5 down-left, 6 left and 7 up-left, matching the
						// letter block and the numeric keypad layout.
						direction = 7;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_W:
					case KeyEvent.VK_NUMPAD8:

						direction = 0;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_E:
					case KeyEvent.VK_NUMPAD9:

						direction = 1;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_A:
					case KeyEvent.VK_NUMPAD4:

						direction = 6;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_D:
					case KeyEvent.VK_NUMPAD6:

						direction = 2;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_Z:
					case KeyEvent.VK_NUMPAD1:

						direction = 5;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_C:
					case KeyEvent.VK_NUMPAD3:

						direction = 3;
						move = true;
						e.consume();
						break;

					case KeyEvent.VK_X:
					case KeyEvent.VK_NUMPAD2:

						direction = 4;
						move = true;
						e.consume();
						break;

					// Arrow keys scroll the map, or move the target reticle with control held

					case KeyEvent.VK_LEFT:

						// Without control an arrow scrolls the view by one unit increment; with
						// control it becomes a one-cell move that the code after the switch
						// applies to the target reticle.
						if (!e.isControlDown())
							{
								Rectangle rect = mapPanel.getVisibleRect();
								rect.x -= mapPanel.getScrollableUnitIncrement(rect, SwingConstants.HORIZONTAL, -1);
								mapPanel.scrollRectToVisible(rect);
							}
						else
							{
								move = true;
								direction = 6;
							}
						e.consume();
						break;

					case KeyEvent.VK_UP:

						if (!e.isControlDown())
							{
								Rectangle rect = mapPanel.getVisibleRect();
								rect.y -= mapPanel.getScrollableUnitIncrement(rect, SwingConstants.VERTICAL, -1);
								mapPanel.scrollRectToVisible(rect);
							}
						else
							{
								move = true;
								direction = 0;
							}
						e.consume();
						break;

					case KeyEvent.VK_RIGHT:

						if (!e.isControlDown())
							{
								Rectangle rect = mapPanel.getVisibleRect();
								rect.x += mapPanel.getScrollableUnitIncrement(rect, SwingConstants.HORIZONTAL, -1);
								mapPanel.scrollRectToVisible(rect);
							}
						else
							{
								move = true;
								direction = 2;
							}
						e.consume();
						break;

					case KeyEvent.VK_DOWN:

						if (!e.isControlDown())
							{
								Rectangle rect = mapPanel.getVisibleRect();
								rect.y += mapPanel.getScrollableUnitIncrement(rect, SwingConstants.VERTICAL, 1);
								mapPanel.scrollRectToVisible(rect);
							}
						else
							{
								move = true;
								direction = 4;
							}
						e.consume();
						break;

					case KeyEvent.VK_PAGE_UP:
						{
							// Get the previous player character whose alive

							int player = game.getActiveCharacterIndex();

							// The old button is cleared here because setActiveCharacter only
							// selects the new one.
							playerButtons[player].setSelected(false);

							do
								{
									// Steps back with wraparound: with four characters, index 0
									// becomes (0 + 4 - 1) % 4 = 3. The loop stops only on a living
									// character, which is the current one again when it is the
									// only survivor.
									player = (player + game.getPlayerCharacters().size() - 1)
											% game.getPlayerCharacters().size();

								}
							while (!game.getPlayerCharacter(player).isAlive());

							mapPanel.clearMessageString();
							// Holding shift switches characters without re-centering the map on
							// the new one.
							setActiveCharacter(player, (e.getModifiers() & KeyEvent.SHIFT_MASK) != KeyEvent.SHIFT_MASK);
							e.consume();
							break;
						}

					case KeyEvent.VK_PAGE_DOWN:
						{
							// Get the next player character whose alive

							int player = game.getActiveCharacterIndex();

							playerButtons[player].setSelected(false);

							do
								{
									// Steps forward with wraparound, so the last index goes back
									// to 0, skipping dead characters.
									player = (player + 1) % game.getPlayerCharacters().size();
								}
							while (!game.getPlayerCharacter(player).isAlive());

							mapPanel.clearMessageString();

							setActiveCharacter(player, (e.getModifiers() & KeyEvent.SHIFT_MASK) != KeyEvent.SHIFT_MASK);
							e.consume();
							break;
						}

					case KeyEvent.VK_HOME:
						// Home re-centers on the active character and shows the player hint again.
						mapPanel.setDrawPlayerHint(true);
						mapPanel.clearMessageString();
						mapPanel.centerOnCharacter(game.getActiveCharacter());
						mapPanel.repaint();
						e.consume();
						break;

					case KeyEvent.VK_F:

						// Counts as an action for the Next Round warning even when no shot is
						// fired.
						hasMoved = true;

						// An x of -1 means no reticle is placed; moving or switching characters
						// sets it to (-1, -1). Dead active characters cannot fire either.
						if (!(mapPanel.getTargetReticleLocation().x >= 0 && game.getActiveCharacter().isAlive())) return;

						mapPanel.setDrawPlayerHint(false);
						// The current firing mode is saved so the meta-key secondary shot changes
						// it only for this one attack.
						int temp = ((Marine) game.getActiveCharacter()).getWeapon().getFiringMode();
						if (e.isMetaDown())
							{
								((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(Weapon.SECONDARY);
								System.out.println("Second trigger");
							}

						Point cell = mapPanel.getTargetReticleLocation();

						// The game receives a copy of the reticle location rather than the panel's
						// own Point object.
						boolean valid = game.handleRangedAttack((Marine) game.getActiveCharacter(), new Point(cell));

						if (valid)
							{
								// After a valid shot, the buttons of any player characters who
								// died (for example from an area effect) are disabled and every
								// view is refreshed.
								mapPanel.update(game, new SyncEvent());

								for (int i = 0; i < game.getPlayerCharacters().size(); i++)
									if (!game.getPlayerCharacter(i).isAlive()) playerButtons[i].setEnabled(false);

								overview.repaint();
								stats.repaint();
								marineDialog.repaint();
							}
						else
							{
								System.out.println("Not a valid attack");
							}
						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(temp);
						e.consume();
						break;

					case KeyEvent.VK_ENTER:

						// End the turn

						endTurn();
						e.consume();
						break;

					case KeyEvent.VK_U:

						// The use key acts on the reticle cell and does nothing while no reticle
						// is placed.
						if (!(mapPanel.getTargetReticleLocation().x >= 0)) break;

						cell = mapPanel.getTargetReticleLocation();

						handleUse(game.getActiveCharacter(), new Point(cell));
						break;

					case KeyEvent.VK_H:
					case KeyEvent.VK_DELETE:
					case KeyEvent.VK_INSERT:
					case KeyEvent.VK_HELP:

						// Several keys, including help, reopen the mission briefing.
						showMissionBrief();

						e.consume();
						break;

					case KeyEvent.VK_CONTROL:
						{
							// Place the target reticle on the closest visible enemy, or in front of the character

							Point targetPoint = Map.getNeighbor(game.getActiveCharacter().getLocation(),
									game.getActiveCharacter().getDirection());

							// Pressing control alone aims at the closest visible enemy, or at the
							// cell in front of the character when none is visible; control with a
							// direction key then nudges the reticle from there.
							Character visibleEnemies[] = game.getVisibleEnemies(game.getActiveCharacter());

							if (visibleEnemies.length > 0)
								{
									Character monster = game.getClosestCharacter(game.getActiveCharacter(), visibleEnemies);
									targetPoint = monster.getLocation();
								}

							mapPanel.setTargetReticleLocation(targetPoint);
							break;
						}

					case KeyEvent.VK_P:

						mapPanel.showPreviousMessage();
						break;

					case KeyEvent.VK_N:

						mapPanel.showNextMessage();
						break;

					case KeyEvent.VK_G:

						// G on its own does nothing; it must be combined with meta or control to
						// regroup the squad.
						if (e.isMetaDown() || e.isControlDown()) regroup();
						e.consume();
						break;

					case KeyEvent.VK_F8:

						mapPanel.setSlowify();
						break;

					// Fire modes

					case KeyEvent.VK_F1:

						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(Weapon.PRIMARY);
						// Index 0 in the combo box is the primary mode; setting it also fires the
						// combo box listener, which writes the same mode to the weapon.
						weaponModes.setSelectedIndex(0);
						stats.repaint();
						// Returns the focus to the map so the next key press is handled there.
						mapPanel.grabFocus();
						break;

					case KeyEvent.VK_F2:

						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(Weapon.SECONDARY);
						// Index 1 in the combo box is the secondary mode, kept in step with the
						// weapon.
						weaponModes.setSelectedIndex(1);
						stats.repaint();
						mapPanel.grabFocus();
						break;

					// Misc.

					case KeyEvent.VK_SPACE:

						System.out.println("Space");
						e.consume();
						break;

					case KeyEvent.VK_META:

						// Switch to the second firing mode while held

						tempWeaponMode = ((Marine) game.getActiveCharacter()).getWeapon().getFiringMode();
						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(Weapon.SECONDARY);
						stats.repaint();

						break;

					case KeyEvent.VK_ASTERISK:

						e.consume();
						break;
					}

				// Direction keys are applied here: with control they move the target reticle one
				// cell, with shift they use the adjacent cell, and otherwise they move the active
				// character. Every else branch belongs to the inner test, so nothing happens when
				// move is false.
				if (move) if (e.isControlDown())
					{
						Point targetPoint = Map.getNeighbor(mapPanel.getTargetReticleLocation(), direction);
						mapPanel.setTargetReticleLocation(targetPoint);
					}
				else if (e.isShiftDown())
					{
						handleUse(game.getActiveCharacter(), direction);
					}
				else
					{
						moveCharacter(true, game.getActiveCharacterIndex(), direction);
					}
			}

		/***************************************************************************************************************
		 * Method:		setGameMode
		 * 
		 * Description:	Set the current game mode.
		 * 
		 **************************************************************************************************************/
		public void setGameMode(int mode)
			{
				// Any value is stored, but only Game.MOVE, Game.ATTACK_RANGED and Game.USE change
				// the cursor, shooting hints and button selection.
				this.mode = mode;

				if (mode == Game.MOVE)
					{
						mapPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

						mapPanel.setDrawShootingHints(false);

						shootButton.setSelected(false);
						walkButton.setSelected(true);
						runButton.setSelected(false);
						useButton.setSelected(false);
					}

				if (mode == Game.ATTACK_RANGED)
					{
						// The custom crosshair cursor and the shooting hints are used only in
						// ranged attack mode.
						mapPanel.setCursor(myCrosshairCursor);

						mapPanel.setDrawShootingHints(true);

						shootButton.setSelected(true);
						walkButton.setSelected(false);
						runButton.setSelected(false);
						useButton.setSelected(false);
					}

				if (mode == Game.USE)
					{
						mapPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

						mapPanel.setDrawShootingHints(false);

						shootButton.setSelected(false);
						walkButton.setSelected(false);
						runButton.setSelected(false);
						useButton.setSelected(true);
					}

				mapPanel.repaint();
			}

		/***************************************************************************************************************
		 * Method:		getGameMode
		 * 
		 * Description:	Return the current game mode.
		 * 
		 **************************************************************************************************************/
		public int getGameMode()
			{
				return mode;
			}

		/***************************************************************************************************************
		 * Method:		moveCharacter
		 * 
		 * Description:	Move a player character in the specified direction.
		 * 
		 **************************************************************************************************************/
		public boolean moveCharacter(boolean player, int index, int direction)
			{
				boolean success = false;
				Character character = null;

				if (player)
					{
						// Any manual or path step clears the target reticle.
						mapPanel.setTargetReticleLocation(new Point(-1, -1));

						character = game.getPlayerCharacter(index);

						// A dead character cannot move; returning false here also skips the
						// out-of-action-points handling.
						if (!character.isAlive()) return false;

						hasMoved = true;

						// If the move fails and a closed door lies in that direction, the code
						// that follows tries to open it with a use action on the neighboring cell.
						success = game.movePlayer(index, direction);
					}

				// Try opening a closed door

				if (!success && game.getMap().isClosedDoor(game.getPlayerCharacter(index).getLocation(), direction))
					success = game.handleUse(character, Map.getNeighbor(character.getLocation(), direction));

				// When the step is still blocked and is not part of a walked path, a living
				// hostile monster on the target cell is attacked in melee; path walking never
				// triggers melee.
				if (!success && !walkingPath)
					{
						Point target = Map.getNeighbor(character.getLocation(), direction);
						Monster monster = null;

						boolean found = false;

						// Scans the monster list from the end and stops at the first living
						// hostile monster standing on the target cell.
						for (int i = game.getMonsters().size() - 1; i >= 0 && !found; i--)
							{
								monster = game.getMonster(i);

								if (monster.isAlive())
									if (monster.getLocation().equals(target) && monster.isHostile(character))
										{
											found = true;
											System.out.println("Attacking " + monster.getClass().getName());
										}
							}

						if (found && monster != null) success = game.handleMelee(character, monster);
					}

				if (success)
					{
						mapPanel.update(game, new SyncEvent());
						// Painting the dirty regions immediately makes each step visible even when
						// several steps run in one event, as when a clicked path is walked.
						RepaintManager.currentManager(mapPanel).paintDirtyRegions();

						stats.repaint();
						marineDialog.repaint();
					}
				else
					{
						// A failed move, door opening or melee is reported to the game as running
						// out of action points.
						game.handleOutOfAP(character);
					}

				return success;
			}

		/***************************************************************************************************************
		 * Method:		regroup
		 * 
		 * Description:	Regroup the troops on the map.
		 * 
		 **************************************************************************************************************/
		public void regroup()
			{
				// Figure out who the leader is

				Character leader = null;
				// The loop picks the living character with the highest rank as leader, keeping the
				// earlier one on a tie, and records the largest current action points among the
				// living.
				int maxAP = 0;

				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						Character check = game.getPlayerCharacter(i);

						if (check.isAlive())
							if (leader == null || ((Marine) check).getRank() > ((Marine) leader).getRank()) leader = check;

						if (check.isAlive() && check.getCurrentActionPoints() > maxAP) maxAP = check.getCurrentActionPoints();
					}

				// Without any living character there is no one to regroup around.
				if (leader == null) return;

				// Get the shortest paths for all of the other troopers

				Vector paths[] = new Vector[game.getPlayerCharacters().size()];

				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						Character character = game.getPlayerCharacter(i);

						if (character == leader) continue;

						// Two candidate paths to the leader: one from the character limited by its
						// action points, and one from its bare location without that limit.
						Vector mainPath = game.getMap().findShortestPath(character, leader.getLocation(),
								character.getCurrentActionPoints(), true);

						Vector naivePath = game.getMap().findShortestPathFromPoint(character.getLocation(),
								leader.getLocation(), true);

						Vector thePath = mainPath;

						// Hmmm, the naive path is shorter, meaning it makes more sense

						if (mainPath.size() > naivePath.size() * 2 || (mainPath.size() == 0 && naivePath.size() > 0))
							{
								thePath = naivePath;
							}

						paths[i] = thePath;
					}

				int round = 0;

				// Runs twice as many rounds as the most action points any living character has,
				// moving each follower at most one cell per round.
				while (round < maxAP * 2)
					{
						round++;

						// Move each character along

						for (int i = 0; i < game.getPlayerCharacters().size(); i++)
							{
								Character character = game.getPlayerCharacter(i);

								if (!character.isAlive()) continue;

								if (character == leader) continue;

								Vector path = paths[i];

								// An empty path, for example one cleared after a blocked step, is
								// recomputed from the character's current location.
								if (path.size() == 0)
									{
										Vector mainPath = game.getMap().findShortestPath(character, leader.getLocation(),
												character.getCurrentActionPoints(), true);

										Vector naivePath = game.getMap().findShortestPathFromPoint(
												character.getLocation(), leader.getLocation(), true);

										Vector thePath = mainPath;

										// Hmmm, the naive path is shorter, meaning it makes more sense

										if (mainPath.size() > naivePath.size() * 2
												|| (mainPath.size() == 0 && naivePath.size() > 0))
											{
												thePath = naivePath;
											}

										paths[i] = thePath;

										path = paths[i];
									}

								// Element 0 of a path is treated as the current cell, so removing
								// element 1 takes the next cell and a path of one node means the
								// character has arrived.
								if (path.size() > 1)
									{
										walkingPath = true;

										Point cell = ((MapNode) path.remove(1)).getPoint();
										// A closed door on the next cell is opened before the
										// character tries to step into it.
										if (game.getMap().isClosedDoor(cell)) game.handleUse(character, cell);

										int direction = game.getMap().getDirection(character.getLocation(), cell,
												character.getDirection());

										// When the step is blocked the path is cleared so that the
										// next round computes a new one.
										if (game.canCharacterMove(character, direction, true))
											game.movePlayer(i, direction);
										else paths[i].clear();
									}
							}

						// The map is resynced and painted after every round so the squad is seen
						// moving step by step.
						mapPanel.update(game, new SyncEvent());
						RepaintManager.currentManager(mapPanel).paintDirtyRegions();
					}
			}

		/***************************************************************************************************************
		 * Method:		setActiveCharacter
		 * 
		 * Description:	Set the active character.
		 * 
		 **************************************************************************************************************/
		public void setActiveCharacter(int index, boolean center)
			{
				// The caller must clear the previous button's selection; this method only selects
				// the new one.
				game.setActiveCharacter(index);
				playerButtons[index].setSelected(true);
				mapPanel.setDrawPlayerHint(true);
				// Clears the target reticle and any path walk left over from the previous
				// character.
				mapPanel.setTargetReticleLocation(new Point(-1, -1));

				if (center) mapPanel.centerOnCharacter(game.getActiveCharacter());
				walkingPath = false;

				mapPanel.repaint();

				stats.setMarine((Marine) game.getActiveCharacter());
				marineDialog.setMarine((Marine) game.getActiveCharacter());

				System.out.println("Switched to " + ((Marine) game.getActiveCharacter()).getName());

				// The listener is removed while the list is rebuilt, because removeAllItems,
				// addItem and setSelectedIndex would otherwise fire actionPerformed and write
				// transient indices to the weapon's firing mode.
				weaponModes.removeActionListener(this);
				weaponModes.removeAllItems();

				String modes[] = ((Marine) game.getActiveCharacter()).getWeapon().getFiringModeNames();

				for (int i = 0; i < modes.length; i++)
					weaponModes.addItem(modes[i]);

				// The selection is taken from the weapon's current firing mode, since the combo
				// box index equals the firing mode number.
				weaponModes.setSelectedIndex(((Marine) game.getActiveCharacter()).getWeapon().getFiringMode());

				weaponModes.addActionListener(this);
			}

		/***************************************************************************************************************
		 * Method:		actionPerformed
		 * 
		 * Description:	Handle actions events.
		 * 
		 **************************************************************************************************************/
		public void actionPerformed(ActionEvent e)
			{
				// The three mode buttons only change the mode; the action itself happens on the
				// next map click.
				if (e.getSource() == shootButton) setGameMode(Game.ATTACK_RANGED);

				if (e.getSource() == walkButton) setGameMode(Game.MOVE);

				if (e.getSource() == useButton) setGameMode(Game.USE);

				if (e.getSource() == nextRoundButton)
					{
						// Check if we've moved yet

						if (!hasMoved)
							{
								int answer = JOptionPane.showConfirmDialog(this,
										"You have not moved. Are you sure you want to end the turn?", "Not moved",
										JOptionPane.YES_NO_OPTION);

								// Any answer other than yes, including closing the dialog, leaves
								// the turn running.
								if (!(answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION)) return;
							}

						// The button stays disabled until endTurn reaches the end of a turn that
						// continues, which blocks a second click while the turn is being
						// processed.
						nextRoundButton.setEnabled(false);
						endTurn();
						// The focus goes back to the map so keys work at once in the new turn.
						mapPanel.requestFocus();
					}

				if (e.getSource() == weaponModes)
					{
						((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(weaponModes.getSelectedIndex());
						stats.repaint();
						mapPanel.grabFocus();
					}

				// Check if someone other than the active character has been selected

				for (int i = 0; i < playerButtons.length; i++)
					{
						// A face button switches to that character, clearing every selection
						// first; holding shift switches without re-centering.
						if (e.getSource() == playerButtons[i])
							{
								for (int j = 0; j < playerButtons.length; j++)
									playerButtons[j].setSelected(false);
								
								mapPanel.clearMessageString();
								setActiveCharacter(i, (e.getModifiers() & KeyEvent.SHIFT_MASK) != KeyEvent.SHIFT_MASK);
							}
					}
			}

		/***************************************************************************************************************
		 * Method:		endTurn
		 * 
		 * Description:	End the current turn and start the next.
		 * 
		 **************************************************************************************************************/
		public void endTurn()
			{
				// Monsters act before anything is checked, so deaths and mission completion
				// already include their moves.
				mapPanel.clearMessageString();

				game.doMonsterActions();

				// Completion is read before any player state is reset, but handled only after the
				// all-dead check.
				boolean complete = game.isCompleted();

				// Check if all of the players are dead
				// Update the buttons as a side effect

				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						// Every selection is cleared; dead characters get the skull as their
						// disabled icon and can no longer be picked.
						playerButtons[i].setSelected(false);

						if (!game.getPlayerCharacter(i).isAlive())
							{
								playerButtons[i].setDisabledIcon(skullIcon);
								playerButtons[i].setEnabled(false);
							}
					}

				boolean allPlayersDead = true;

				// The first living character in list order becomes active for the next turn, not
				// necessarily the one that was active before.
				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						if (game.getPlayerCharacter(i).isAlive())
							{
								game.setActiveCharacter(i);
								playerButtons[i].setSelected(true);
								allPlayersDead = false;
								break;
							}
					}

				// With every soldier dead the mission fails: the statistics are shown, players and
				// preferences are saved, and control returns to the team manager window without
				// calling endMission.
				if (allPlayersDead)
					{
						String message = "All soldiers are dead\n" + getMissionStatistics();
						JOptionPane.showMessageDialog(this, message, "Mission failed", JOptionPane.WARNING_MESSAGE);
						teamWindow.savePlayers();
						savePreferences();
						setVisible(false);
						teamWindow.cleanUpMission();
						teamWindow.setVisible(true);
						return;
					}

				if (complete)
					{
						endMission();
						return;
					}

				// Re-selects and centers on the chosen character before the game and map panel set
				// up the new turn.
				setActiveCharacter(game.getActiveCharacterIndex(), true);
				game.setupNewTurn();
				mapPanel.setupNewTurn();

				// Check if the mission can be aborted
				// Check every final round of each set of five

				if (game.getElapsedTurns() > 4 && game.isAbortable()
						&& ((game.getElapsedTurns()) % 5) == 0)
					{
						int selection = JOptionPane.showConfirmDialog(this,
								"Mission is not complete. Do you want to abort", "Abort mission?",
								JOptionPane.YES_NO_OPTION);
						if (selection == JOptionPane.YES_OPTION)
							{
								endMission();
								return;
							}
					}

				// Reached only when the mission continues; the Next Round button is enabled again
				// and the move warning is reset.
				nextRoundButton.setEnabled(true);
				hasMoved = false;
			}

		/***************************************************************************************************************
		 * Method:		endMission
		 * 
		 * Description:	The mission is over, either due to failure or success.	
		 * 
		 **************************************************************************************************************/
		public void endMission()
			{
				String message = "Congratulations";
				String title;

				boolean success = true;

				boolean allPlayersAlive = true;

				// Only Mission.VICTORY and Mission.COMPLETE_VICTORY count as success; any other
				// status is a failure.
				int missionStatus = game.getMissionStatus();

				// Complete victory and victory count as success; any other status is failure.
				if (missionStatus != Mission.VICTORY && missionStatus != Mission.COMPLETE_VICTORY)
					{
						title = "Mission failed";
						success = false;
					}
				else
					{
						title = "Mission complete";
						success = true;
					}

				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					if (!game.getPlayerCharacter(i).isAlive()) allPlayersAlive = false;

				message = game.getDebriefMessage() + "\n\n" + getMissionStatistics();

				// The debrief and statistics go in a text area so that the multi-line message
				// keeps its line breaks and its serif font in the dialog.
				JTextArea theText = new JTextArea(message);
				theText.setFont(new Font("Serif", Font.PLAIN, 12));

				JOptionPane.showMessageDialog(this, theText, title, JOptionPane.INFORMATION_MESSAGE);

				// A successful mission with no losses gives the first character 0, 1 or 2 points
				// of leadership experience, since the random value below 3 is truncated.
				if (allPlayersAlive && success)
					{
						((Marine) game.getPlayerCharacter(0)).grantExperienceTo(Marine.LEADERSHIP,
								(int) (Math.random() * 3));
					}

				// Every character, dead or alive, is told the result and the mission bonus;
				// experience is checked only when the team can be changed after this mission.
				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						((Marine) game.getPlayerCharacter(i)).endMission(success, game.getMissionBonus());

						if (game.canChangeMissionTeamAfter())
							((Marine) game.getPlayerCharacter(i)).checkExperience();
					}

				teamWindow.savePlayers();
				savePreferences();

				// Set before the window is hidden so that later close events neither prompt nor
				// exit the program.
				finished = true;

				setVisible(false);
				teamWindow.cleanUpMission();
				teamWindow.setVisible(true);
			}

		/***************************************************************************************************************
		 * Method:		mouseClicked
		 * 
		 * Description:	Handle mouse clicks.
		 * 
		 **************************************************************************************************************/
		public void mouseClicked(MouseEvent e)
			{
				// Any click stops path walking, so melee on a blocked step is possible again.
				walkingPath = false;

				if (e.getSource() == mapPanel)
					{
						int actionType = -1;

						// Right click always means a ranged attack with the secondary mode, middle
						// click or alt means use, and a plain left click follows the current mode.
						if (SwingUtilities.isRightMouseButton(e))
							{
								actionType = Game.ATTACK_RANGED;
							}
						else if (SwingUtilities.isMiddleMouseButton(e) || e.isAltDown())
							{
								actionType = Game.USE;
							}
						else if (SwingUtilities.isLeftMouseButton(e))
							{
								actionType = mode;
							}

						if (actionType == Game.ATTACK_RANGED)
							{
								// Counts as an action even if the attack turns out to be invalid.
								hasMoved = true;

								if (!(game.getActiveCharacter().isAlive())) return;

								mapPanel.setDrawPlayerHint(false);
								Point cell;

								// The firing mode is saved so a right-click secondary shot does
								// not change the weapon's setting.
								int temp = ((Marine) game.getActiveCharacter()).getWeapon().getFiringMode();

								if (SwingUtilities.isRightMouseButton(e))
									{
										((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(Weapon.SECONDARY);
										System.out.println("Second trigger");
									}

								// Area-effect weapons target the exact clicked cell; other weapons
								// let the map panel choose the cell for the attack from the click
								// point.
								if (((Marine) game.getActiveCharacter()).getWeapon().hasAreaEffect())
									cell = mapPanel.getCell(e.getPoint());
								else cell = mapPanel.getCellForAttack(e.getPoint());

								boolean valid = game.handleRangedAttack((Marine) game.getActiveCharacter(), cell);

								if (valid)
									{
										mapPanel.update(game, new SyncEvent());

										for (int i = 0; i < game.getPlayerCharacters().size(); i++)
											if (!game.getPlayerCharacter(i).isAlive())
												playerButtons[i].setEnabled(false);

										overview.repaint();
										stats.repaint();
										marineDialog.repaint();
									}
								else
									{
										System.out.println("Not a valid attack");
									}
								((Marine) game.getActiveCharacter()).getWeapon().setFiringMode(temp);
								e.consume();
							}

						if (actionType == Game.MOVE)
							{
								if (!(game.getActiveCharacter()).isAlive()) return;

								mapPanel.setDrawPlayerHint(false);

								hasMoved = true;

								Point cell = mapPanel.getCell(e.getPoint());

								Character character = game.getActiveCharacter();

								System.out.println("Alternative:");
								// The path is limited by the character's current action points, so
								// only reachable cells are walked.
								Vector path = game.getMap().findShortestPath(character, cell,
										character.getCurrentActionPoints(), true);

								if (path.size() > 1)
									{
										boolean success = true;
										walkingPath = true;

										// Walks from element 1 because element 0 is the current
										// cell; it stops when action points run out or a step
										// fails, and closed doors on the way are opened first.
										for (int i = 1; i < path.size() && character.getCurrentActionPoints() > 0; i++)
											{
												cell = ((MapNode) path.elementAt(i)).getPoint();
												if (game.getMap().isClosedDoor(cell)) game.handleUse(character, cell);

												// The direction to each next cell comes from the
												// map, given the character's current location and
												// facing.
												success = moveCharacter(true, game.getActiveCharacterIndex(), game
														.getMap().getDirection(character.getLocation(), cell,
																character.getDirection()));

												if (!success) return;
											}
									}
								else game.handleOutOfAP(character);
							}

						if (actionType == Game.USE)
							{
								Point cell = mapPanel.getCell(e.getPoint());

								handleUse(game.getActiveCharacter(), cell);
							}
					}

				if (e.getSource() == overview)
					{
						Point point = e.getPoint();
						int div = overview.getCellSize();
						// Converts overview pixels to map cells by dividing by the overview's cell
						// size.
						Point cell = new Point(point.x / div, point.y / div);

						// The rectangle spans 13 steps of 48 pixels (624), starting six steps
						// before the clicked cell, so that cell lands in the middle of the view.
						// Example: cell (20, 10) gives a rectangle starting at (672, 192).
						mapPanel.scrollRectToVisible(new Rectangle((cell.x - 6) * 48, (cell.y - 6) * 48, 624, 624));
					}

				if (e.getSource() == stats)
					{
						// Bring up the marine statistics dialog

						marineDialog.setMarine((Marine) game.getActiveCharacter());
						// Opens the marine info dialog on the active character.
						marineDialog.setVisible(true);
					}
			}

		/***************************************************************************************************************
		 * Method:		getMissionStatistics
		 * 
		 * Description:	Return a string containing mission statistics.
		 * 
		 **************************************************************************************************************/
		public String getMissionStatistics()
			{
				int totalKills = 0;
				int totalMarineKills = 0;

				int monsters = game.getMonsters().size();
				int turns = game.getElapsedTurns();

				StringBuffer message = new StringBuffer();
				message.append("Mission statistics:\n");
				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					{
						message.append(((Marine) game
								.getPlayerCharacter(i))
								.getName());

						if (!game.getPlayerCharacter(i).isAlive()) message.append(" (DECEASED) ");

						// Per-marine kill counts come from each marine's last mission totals; they
						// are summed separately from the count of dead monsters.
						int kills = ((Marine) game.getPlayerCharacter(i)).getLastMissionKills();

						totalMarineKills += kills;

						message.append(": " + kills + " kills\n");
					}

				for (int i = 0; i < monsters; i++)
					{
						// Counts every monster that is no longer alive, whatever the cause, which
						// is why it is shown in brackets beside the marines' own total.
						if (!game.getMonster(i).isAlive()) totalKills++;
					}

				// Both values are rounded to two decimals. Example: 3 dead of 8 monsters gives
				// round(3750) * 0.01 = 37.5 percent; 3 kills over 7 turns gives round(42.857) *
				// 0.01 = 0.43. With no monsters or no turns the double divisions give NaN or
				// Infinity.
				double percentage = 0.01 * StrictMath.round(10000.0 * (double) totalKills / (double) monsters);
				double average = 0.01 * StrictMath.round(100.0 * ((double) totalKills / (double) turns));

				message.append("Total kills: " + totalMarineKills + " (" + totalKills + ")" + " of " + monsters + " ("
						+ percentage + "%)\n");
				message.append("Average kills per turn: " + average + "\n");
				message.append("Turns taken: " + turns + "\n");

				// The statistics are also printed to standard output before being returned.
				System.out.println(message.toString());

				return message.toString();
			}

		/***************************************************************************************************************
		 * Method:		handleUse
		 * 
		 * Description:	Handle an "use" gameplay mode event.
		 * 
		 **************************************************************************************************************/
		public void handleUse(Character character, int direction)
			{
				// Turns a direction into the neighboring cell and uses it.
				Point point = Map.getNeighbor(character.getLocation(), direction);
				handleUse(character, point);
			}

		/***************************************************************************************************************
		 * Method:		handleUse
		 * 
		 * Description:	Handle an "use" gameplay mode event.
		 * 
		 **************************************************************************************************************/
		public void handleUse(Character character, Point target)
			{
				mapPanel.setDrawPlayerHint(false);
				// The use action is performed by the game's active character on the given cell.
				game.handleUse(game.getActiveCharacter(), target);

				SyncEvent sync = new SyncEvent();
				// Resync and repaint every view, since a use can change the map, the character and
				// other characters.
				mapPanel.update(game, sync);

				// Onward

				stats.repaint();
				marineDialog.repaint();
				mapPanel.repaint();
				overview.repaint();

				// Any player character who died as a result gets their button disabled.
				for (int i = 0; i < game.getPlayerCharacters().size(); i++)
					if (!game.getPlayerCharacter(i).isAlive()) playerButtons[i].setEnabled(false);
			}

		/***************************************************************************************************************
		 * Method:		loadPreferences
		 * 
		 * Description:	Load window locations, etc., from file.
		 * 
		 **************************************************************************************************************/
		private void loadPreferences()
			{
				// Load locations and settings

				preferences = teamWindow.getPreferences();

				// A null preferences object leaves the default window and dialog placement as they
				// are.
				if (preferences != null)
					{
						System.out.println("Loaded preferences");

						String string = preferences.getProperty(MARINE_INFO_DIALOG_LOCATION_KEY);

						if (string != null)
							{
								// Each location and size is stored as a point string; missing keys
								// leave the current value unchanged.
								Point point = Objective.pointFromString(string.trim());
								marineDialog.setLocation(point);
							}

						string = preferences.getProperty(MAIN_WINDOW_LOCATION_KEY);

						if (string != null)
							{
								Point point = Objective.pointFromString(string);
								setLocation(point);
							}

						string = preferences.getProperty(MAIN_WINDOW_SIZE_KEY);

						if (string != null)
							{
								Point point = Objective.pointFromString(string);
								setSize(point.x, point.y);
							}

						string = preferences.getProperty(SHOW_MARINE_INFO_DIALOG_KEY);

						// The dialog is opened only for the text True, ignoring case and
						// surrounding spaces.
						if (string != null && string.trim().equalsIgnoreCase("True")) marineDialog.setVisible(true);
					}
			}

		/***************************************************************************************************************
		 * Method:		savePreferences
		 * 
		 * Description:	Save preference settings.
		 * 
		 **************************************************************************************************************/
		private void savePreferences()
			{
				// Save various settings

				String string;

				Point point = marineDialog.getLocation();
				// Four settings are recorded: dialog position, window position, window size as a
				// width and height point, and whether the dialog is showing.
				preferences.setProperty(MARINE_INFO_DIALOG_LOCATION_KEY, Objective.pointToString(point));

				point = getLocation();
				preferences.setProperty(MAIN_WINDOW_LOCATION_KEY, Objective.pointToString(point));

				point = new Point(getWidth(), getHeight());
				preferences.setProperty(MAIN_WINDOW_SIZE_KEY, Objective.pointToString(point));

				string = "False";
				if (marineDialog.isShowing()) string = "True";
				preferences.setProperty(SHOW_MARINE_INFO_DIALOG_KEY, string);

				// Save the file

				// Locate the user's home directory

				String directory = System.getProperty("user.home");

				// Grab the file

				File prefsFile = new File(directory, ".theGame.properties");

				// Create it if it doesn't already exist

				if (preferences != null)
					{
						// The file is .theGame.properties in the user's home directory; it is
						// created when missing, and a failure to create it stops the save.
						if (!prefsFile.exists())
							{
								try
									{
										prefsFile.createNewFile();
									}
								catch (Exception e)
									{
										System.out.println("Couldn't save the preferences!");
										return;
									}
							}

						// Save it out if we can write to it

						if (prefsFile.canWrite())
							{
								// The file is written only when writable; write failures are
								// printed and otherwise ignored.
								try
									{
										FileOutputStream fos = new FileOutputStream(prefsFile);
										preferences.store(fos, "TheGame Preferences");
										fos.close();
									}
								catch (Exception e)
									{
										System.out.println("Couldn't save the preferences!");
									}

							}
						System.out.println("Saved mission window preferences");
					}
			}

		/*****************************************************************************************
		 * Methods:		mouseEntered, mouseExited, mousePressed, mouseReleased, windowIconified,
						windowDeiconified, windowOpened, windowActivated, windowDeactivated
	 	 *
		 * Description: Ignore these mouse and window events, except that activating the window
		 *				requests the focus.
		 * 
		 ****************************************************************************************/
		public void mousePressed(MouseEvent e)
			{

			}
		public void mouseReleased(MouseEvent e)
			{

			}
		public void mouseEntered(MouseEvent e)
			{

			}
		public void mouseExited(MouseEvent e)
			{

			}
		public void windowIconified(WindowEvent e)
			{

			}
		public void windowDeiconified(WindowEvent e)
			{

			}
		public void windowOpened(WindowEvent e)
			{

			}
		public void windowActivated(WindowEvent e)
			{
				// Regaining the window puts the focus back on the frame so game keys work again.
				requestFocus();
			}
		public void windowDeactivated(WindowEvent e)
			{

			}

		/****************************************************************************************
		 * Method:		windowClosing
		 * 
		 * Description: The main window is closing.
		 * 
		 ****************************************************************************************/
		public void windowClosing(WindowEvent e)
			{
				// After the mission has ended, closing is ignored here.
				if (finished) return;

				int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to end the game?",
						"End game", JOptionPane.YES_NO_OPTION);
				if (!(answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION))
					{
						setVisible(true);
					}
				else
					{
						// A confirmed close exits the whole program, not just this window.
						System.exit(0);
					}
			}

		/****************************************************************************************
		 * Method:		windowClosed
		 * 
		 * Description: The main window is closed.
		 * 
		 ****************************************************************************************/
		public void windowClosed(WindowEvent e)
			{
				// Uses the same rule as windowClosing: nothing after the mission ends, otherwise
				// ask and exit the program on yes.
				if (finished) return;

				int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to end the game?",
						"End game", JOptionPane.YES_NO_OPTION);
				if (!(answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION))
					{
						setVisible(true);
					}
				else
					{
						System.exit(0);
					}
			}
	}
