/*
 * Shows and edits one selected character of the mission editor: its class, a sprite icon, name,
 * dormant flag, custom HP and AP, location, an index spinner, a delete button and per-class random
 * minimum and maximum bounds. The held character is set only by setCharacter, which fills every
 * control from that character and from the editor's lists. Edits flow back through actionPerformed
 * into the held character or into the editor. The spinner and the delete button walk the player
 * characters and the monsters as one ring, wrapping from the end of one list to the start of the
 * other. Most handlers check the held character for null first and ignore edits when nothing is
 * selected.
 */
import TheGame.CharacterSprite;
import TheGame.GameAction;
import TheGame.GenericMonster;
import TheGame.GenericMonsterSprite;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CharacterInfoPanel
    extends JPanel
    implements ActionListener, MouseListener, ChangeListener
{
  /**
   * The selected character, assigned only in setCharacter; null means nothing is selected.
   */
  private CharacterReference character = null;
  private MissionEditor editor = null;
  //
  // Controls
  //
  private CharacterSprite sprite;
  /**
   * A single icon whose image setCharacter and setCharacterDirection replace in place, so
   * iconLabel only needs a repaint to show the new sprite.
   */
  private ImageIcon characterIcon;
  private JLabel iconLabel;
  private JTextField characterClassField;
  private JTextField locationField;
  private JTextField classMinimumRandomField;
  private JTextField classMaximumRandomField;
  private JTextField nameField;
  private JTextField customHitPointsField;
  private JTextField customActionPointsField;
  private JCheckBox dormantButton;
  private JButton deleteButton;
  /**
   * The spinner value is the selected character's position within its own list, either players or
   * monsters, as given by editor.getCharacterIndex.
   */
  private JSpinner spinner;
  private SpinnerNumberModel spinnerModel;

  //
  // Unused controls
  //
  private JButton previousButton;
  private JButton nextButton;
  private JTextField indexField;

  public CharacterInfoPanel(MissionEditor editor)
  {
    this.editor = editor;

    Box contentBox = Box.createVerticalBox();

    //
    // Character Class
    //
    characterClassField = new JTextField();
    contentBox.add(characterClassField);

    //
    // Create icon
    //
    characterIcon = new ImageIcon("ArrowIcon.png");
    iconLabel = new JLabel(characterIcon);
    iconLabel.addMouseListener(this);
    // Minimum, maximum and preferred sizes are all set to 256x256, so the label keeps the same
    // size whatever the sprite's image size.
    Dimension ilSize = new Dimension(256, 256);
    iconLabel.setMinimumSize(ilSize);
    iconLabel.setMaximumSize(ilSize);
    iconLabel.setPreferredSize(ilSize);

    contentBox.add(iconLabel);

    //
    // Build HBox with name and dormant checkbox
    //
    Box nameBox = Box.createHorizontalBox();
    nameBox.add(new JLabel("Name"));
    nameBox.add(Box.createHorizontalStrut(3));
    nameField = new JTextField(10);
    nameField.addActionListener(this);
    nameBox.add(nameField);
    nameBox.add(Box.createHorizontalStrut(3));
    dormantButton = new JCheckBox("Dormant", false);
    dormantButton.addActionListener(this);
    nameBox.add(dormantButton);
    nameBox.add(Box.createHorizontalGlue());

    contentBox.add(nameBox);
    contentBox.add(Box.createVerticalStrut(5));

    //
    // Build HBox with custom hit points and action points
    //
    Box customBox = Box.createHorizontalBox();
    customBox.add(new JLabel("Custom HP"));
    customBox.add(Box.createHorizontalStrut(3));
    customHitPointsField = new JTextField(7);
    customHitPointsField.setHorizontalAlignment(JTextField.RIGHT);
    customHitPointsField.addActionListener(this);
    customBox.add(customHitPointsField);
    customBox.add(Box.createHorizontalStrut(3));
    customBox.add(new JLabel("Custom AP"));
    customBox.add(Box.createHorizontalStrut(3));
    customActionPointsField = new JTextField(5);
    customActionPointsField.setHorizontalAlignment(JTextField.RIGHT);
    customActionPointsField.addActionListener(this);
    customBox.add(customActionPointsField);

    contentBox.add(customBox);
    contentBox.add(Box.createVerticalStrut(5));
    //
    // Build panel with location, spinner and delete button
    //
    JPanel buttons = new JPanel();
    buttons.add(new JLabel("Location"));
    buttons.add(Box.createHorizontalStrut(3));
    locationField = new JTextField(10);
    locationField.addActionListener(this);
    buttons.add(locationField);
    buttons.add(Box.createHorizontalStrut(30));
    buttons.add(Box.createHorizontalGlue());
    // Starts with value 0, minimum -1, maximum 0 and step 1. setCharacter raises the maximum
    // later. The minimum of -1 lets a step below the first entry reach stateChanged as -1, which
    // jumps to the other list.
    spinnerModel = new SpinnerNumberModel(0, -1, 0, 1);
    spinner = new JSpinner(spinnerModel);
    spinner.addChangeListener(this);
    buttons.add(spinner);
    deleteButton = new JButton("Delete");
    deleteButton.addActionListener(this);
    buttons.add(deleteButton);
    contentBox.add(buttons);

    //
    // Build random panel
    //
    JPanel cMinPanel = new JPanel();
    cMinPanel.add(new JLabel("Minimum "));
    classMinimumRandomField = new JTextField("0", 7);
    classMinimumRandomField.setHorizontalAlignment(JTextField.RIGHT);
    classMinimumRandomField.addActionListener(this);
    cMinPanel.add(classMinimumRandomField);
    cMinPanel.add(Box.createHorizontalStrut(10));
    cMinPanel.add(new JLabel("Maximum "));
    classMaximumRandomField = new JTextField("0", 7);
    classMaximumRandomField.setHorizontalAlignment(JTextField.RIGHT);
    classMaximumRandomField.addActionListener(this);
    cMinPanel.add(classMaximumRandomField);

    JPanel randomPanel = new JPanel();
    Box randomBox = Box.createVerticalBox();
    randomBox.add(cMinPanel);
    randomPanel.add(randomBox);
    randomPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Random"));
    contentBox.add(randomPanel);

    //
    // Add the content box
    //
    add(contentBox);
  }

  /**
   * Dispatches on the event source. The branches are separate ifs, but each control matches only
   * one of them.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == locationField)
    {
      //
      // Update location of the currently selected character
      //
      try
      {
        // The text is parsed even when nothing is selected. A parse failure reported as
        // IllegalArgumentException goes to editor.showError, and the character keeps its old
        // location.
        Point point = MissionEditor.pointFromString(locationField.getText());
        if (character != null)
        {
          character.setLocation(point);
          // Recentres the map so the moved character is in view.
          editor.centerOnCharacter(character);
        }
      } catch (IllegalArgumentException iae)
      {
        editor.showError(iae.getMessage());
      }
    }

    // Enter in any of these three fields saves all three at once. Empty fields are skipped, so
    // clearing a field never clears the stored value.
    if ((e.getSource() == nameField) ||
        (e.getSource() == customHitPointsField) ||
        (e.getSource() == customActionPointsField))
    {
      String name = nameField.getText().trim();
      String customHitPoints = customHitPointsField.getText().trim();
      String customActionPoints = customActionPointsField.getText().trim();
      //
      // Update name of the currently selected character
      //
      if ((character != null) && (name.length() > 0))
      {
        character.setName(name);
      }
      //
      // Update custom hit points of the currently selected character
      //
      if ((character != null) && (customHitPoints.length() > 0))
      {
        character.setCustomHitPoints(customHitPoints);
      }
      //
      // Update custom action points of the currently selected character
      //
      if ((character != null) && (customActionPoints.length() > 0))
      {
        character.setCustomActionPoints(customActionPoints);
      }
    }

    if (e.getSource() == deleteButton)
    {
      //
      // Delete button, remove character and select the next one
      //
      if (character != null)
      {
        // Read before the removal; it is the position of the deleted character within its own
        // list.
        int index = ((Integer) spinner.getValue()).intValue();
        if (editor.isPlayerCharacter(character))
        {
          editor.removePlayerCharacter(index);
          // After removal, an index equal to the new size means the deleted entry was the last
          // one. Example: with 3 players, deleting index 2 leaves size 2, and 2 >= 2 moves the
          // selection to the first monster.
          if (index >= editor.getPlayerCharacters().size())
          {
            //
            // Last player deleted, select first monster, or the first player if there is none
            //
            setCharacter(editor.getMonsters().size() > 0 ? editor.getMonster(0) : editor.getPlayerCharacter(0));
          } else
          {
            //
            // Select player character number index
            //
            setCharacter(editor.getPlayerCharacter(index));
          }
        } else
        {
          editor.removeMonster(index);
          // Same check for monsters: deleting the last of 4 monsters (index 3) leaves size 3, so
          // the selection moves to the first player.
          if (index >= editor.getMonsters().size())
          {
            //
            // Last monster deleted, select first player, or the first monster if there is none
            //
            setCharacter(editor.getPlayerCharacters().size() > 0 ? editor.getPlayerCharacter(0) : editor.getMonster(0));
          } else
          {
            //
            // Select monster number index
            //
            setCharacter(editor.getMonster(index));
          }
        }
      } else
      {
        // Deleting with nothing selected only beeps.
        Toolkit.getDefaultToolkit().beep();
      }
    }

    // Enter in either bound field saves both. Both must parse as int, otherwise "Not a number" is
    // shown and no bounds change.
    if ((e.getSource() == classMinimumRandomField) || (e.getSource() == classMaximumRandomField))
    {
      int min = 0, max = 0;
      try
      {
        min = Integer.parseInt(classMinimumRandomField.getText());
        max = Integer.parseInt(classMaximumRandomField.getText());
        //
        // If a character is selected, set the value for that character class
        //
        if (character != null)
        {
          editor.setRandomBoundsForCharacterClass(character.getClassName(), min, max);
          // The fields are reloaded from the editor, so they show what the editor stored for this
          // class.
          classMinimumRandomField.setText(String.valueOf(editor.getRandomBoundsMinimumForCharacterClass(character.getClassName())));
          classMaximumRandomField.setText(String.valueOf(editor.getRandomBoundsMaximumForCharacterClass(character.getClassName())));
        } else
        {
          //
          // No character selected, set the default value
          //
          editor.setRandomBoundsForCharacterClass(min, max);
        }
      } catch (NumberFormatException nfe)
      {
        editor.showError("Not a number");
      }

    }
    // The checkbox is written straight through to the character. With nothing selected, toggling
    // it changes only the box.
    if ((e.getSource() == dormantButton) && (character != null))
    {
      character.setDormant(dormantButton.isSelected());
    }
  }

  public void mouseClicked(MouseEvent e)
  {

    if (e.getSource() == iconLabel)
    {
      //
      // Ignore click on empty character
      //
      if (character == null)
      {
        return;
      }
      //
      // Move map to character
      //
      if (e.getClickCount() >= 2)
      {
        editor.centerOnCharacter(character);
      }
    }
  }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  /**
   * A null argument clears the text fields and the dormant box and disables the icon. The random
   * fields, sprite and spinner keep their previous values in that case.
   */
  public void setCharacter(CharacterReference character)
  {
    this.character = character;
    if (character != null)
    {
      characterClassField.setText(character.getType());
      locationField.setText(MissionEditor.pointToString(character.getLocation()));
      try
      {
        String characterClass = character.getClassName();
        // A class name such as "Rat(Generic)" yields the type "Rat", which is everything before
        // the first "(". That type goes to a GenericMonsterSprite instead of a class looked up by
        // name.
        if (characterClass.endsWith("(Generic)"))
        {
          String type = characterClass.substring(0, characterClass.indexOf("("));
          GenericMonster.create(type);
          sprite = new GenericMonsterSprite();
          ((GenericMonsterSprite) sprite).setType(type);
        } else
        {
          // Other classes are found by reflection: class name "X" loads TheGame.XSprite through
          // its no-argument constructor. A missing class or a failed cast ends in the catch below.
          sprite = (CharacterSprite) Class.forName("TheGame." + characterClass + "Sprite").newInstance();
        }
        sprite.setCharacter(character);
        sprite.setDirection(character.getDirection());
        // The frame drawn depends on the character's last action. CharacterReference.setLocation
        // sets this to a MoveAction.
        GameAction action = sprite.getCharacter().getLastAction();

        characterIcon.setImage(sprite.getSprite(action));
        iconLabel.repaint();
        iconLabel.setEnabled(true);
        // Reloads the random bounds stored for this class.
        classMinimumRandomField.setText(String.valueOf(editor.getRandomBoundsMinimumForCharacterClass(characterClass)));
        classMaximumRandomField.setText(String.valueOf(editor.getRandomBoundsMaximumForCharacterClass(characterClass)));
      } catch (Exception e)
      {
        System.out.println(e.toString());
        // Without a sprite there is no icon, and nothing of the previous character is kept.
        sprite = null;
        iconLabel.setEnabled(false);
        classMinimumRandomField.setText("");
        classMaximumRandomField.setText("");
      }
      // Cleared first, so a character without a name does not keep showing the previous
      // character's name. The HP and AP fields below are handled the same way.
      nameField.setText("");
      if (character.getName() != null)
      {
        nameField.setText(character.getName());
      }
      customHitPointsField.setText("");
      if (character.getCustomHitPoints() != null)
      {
        customHitPointsField.setText(character.getCustomHitPoints());
      }
      customActionPointsField.setText("");
      if (character.getCustomActionPoints() != null)
      {
        customActionPointsField.setText(character.getCustomActionPoints());
      }
      int index = editor.getCharacterIndex(character);
      // SpinnerNumberModel fires stateChanged only when the value differs. That handler reselects
      // this same character by index, and the nested setCharacter then sets an equal value, so the
      // recursion stops there.
      spinner.setValue(new Integer(index));
      if (editor.isPlayerCharacter(character))
      {
        // For players the maximum is the number of start points plus one. Stepping up to an index
        // of at least the list size makes stateChanged wrap to the monsters.
        spinnerModel.setMaximum(new Integer(editor.getNumberOfPlayerStartPoints() + 1));
      } else
      {
        // For monsters the maximum is the list size, one past the last index. For example, 4
        // monsters give the range -1..4, and reaching 4 selects the first player.
        spinnerModel.setMaximum(new Integer(editor.getMonsters().size()));
      }
      dormantButton.setSelected(character.isDormant());
    } else
    {
      characterClassField.setText("");
      locationField.setText("");
      customActionPointsField.setText("");
      customHitPointsField.setText("");
      nameField.setText("");
      dormantButton.setSelected(false);
      iconLabel.setEnabled(false);
    }
  }

  /**
   * Turns the selected character, redraws its icon when a sprite was built, and recentres the map
   * on it. With nothing selected it does nothing.
   */
  public void setCharacterDirection(int direction)
  {
    if (character != null)
    {
      character.setDirection(direction);
      if (sprite != null)
      {
        sprite.setDirection(direction);
        GameAction action = sprite.getCharacter().getLastAction();
        characterIcon.setImage(sprite.getSprite(action));
        iconLabel.repaint();
      }
      editor.centerOnCharacter(character);
    }
  }

  /**
   * Maps the spinner value to a character. An index of -1 selects the last entry of the other
   * list, and an index past the end selects the first entry of the other list. When the other list
   * is empty, the same list is used instead.
   */
  public void stateChanged(ChangeEvent e)
  {
    if (e.getSource() == spinner)
    {
      //
      // Spinner clicked
      //
      int index = ((Integer) spinner.getValue()).intValue();
      CharacterReference newCharacter = null;
      // Whether the current character is a player decides which list the index refers to.
      if (editor.isPlayerCharacter(character))
      {
        if (index < 0)
        {
          //
          // Select last monster if any, else select last player
          //
          if (editor.getMonsters().size() > 0)
          {
            newCharacter = editor.getMonster(editor.getMonsters().size() - 1);
          } else
          {
            newCharacter = editor.getPlayerCharacter(editor.getPlayerCharacters().size() - 1);
          }
        } else
        {
          if (index >= editor.getPlayerCharacters().size())
          {
            //
            // Select first monster if any else first player
            //
            if (editor.getMonsters().size() > 0)
            {
              newCharacter = editor.getMonster(0);
            } else
            {
              newCharacter = editor.getPlayerCharacter(0);
            }
          } else
          {
            newCharacter = editor.getPlayerCharacter(index);
          }
        }
      } else
      {
        if (index < 0)
        {
          //
          // Select last player if any else last monster
          //
          if (editor.getPlayerCharacters().size() > 0)
          {
            newCharacter = editor.getPlayerCharacter(editor.getPlayerCharacters().size() - 1);
          } else
          {
            newCharacter = editor.getMonster(editor.getMonsters().size() - 1);
          }
        } else
        {
          // Example: a monster is selected and there are 3 monsters. Stepping to 3 gives 3 >= 3,
          // so the first player is selected, or monster 0 when there are no players.
          if (index >= editor.getMonsters().size())
          {
            //
            // Select first player if any else first monster
            //
            if (editor.getPlayerCharacters().size() > 0)
            {
              newCharacter = editor.getPlayerCharacter(0);
            } else
            {
              newCharacter = editor.getMonster(0);
            }
          } else
          {
            newCharacter = editor.getMonster(index);
          }
        }
      }
      // setCharacter resets the spinner to the new character's index within its own list and
      // adjusts the maximum for that list.
      setCharacter(newCharacter);
    }
  }
}
