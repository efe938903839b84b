/*
 * A modal dialog that builds a new CreatorMarine: a 13-row attribute table where clicks spend or
 * refund free levels, two icon strips that cycle face parts shown in a face-only
 * MarineStatisticsPanel, and a name field that decides whether OK is enabled. The constructor lays
 * out the widgets once, and showNew resets the working marine, the name and the point display
 * before each showing. Because the dialog is modal, setVisible(true) in showNew blocks until OK or
 * Cancel hides it. OK stores the trimmed name and publishes the working marine through getMarine,
 * while Cancel only hides, so getMarine stays null.
 */
package TheGame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MarineCreationDialog extends JDialog implements MouseListener, ActionListener, DocumentListener {

	private MarineStatisticsPanel marinePanel;
	/**
	 * Working marine that the table model, the face panel and all click handlers read and change;
	 * showNew replaces it with a fresh one.
	 */
	CreatorMarine marine;
	
	/**
	 * Result of the dialog: null from each showNew until OK is pressed, then the same object as
	 * the working marine.
	 */
	private Marine theMarine = null;
	
	private JTable attributesTable;
	private JTextField nameField;
	private JTextField pointField;
	
	private IconPanel leftIcons;
	private IconPanel rightIcons;
	
	private JButton okButton;
	private JButton cancelButton;
	
	
	
	/**
	 * Builds the layout: the attribute table on the left, and the name field, face strips and
	 * free-point display on the right, with Cancel and OK below.
	 */
	public MarineCreationDialog( Frame owner ) {
		super( owner, "New soldier", true );
		marine = new CreatorMarine();
		
		// Create main box
		Box top = Box.createVerticalBox();
		
		Box contentBox = Box.createHorizontalBox();
		
		// Attributes list
		TableModel tableModel = new AbstractTableModel() {
			 // Column 0 is the attribute name, column 1 the current level, and columns 2 and 3 are
			 // fixed "+" and "-" labels that serve as click targets.
			 public int getColumnCount() { return 4; }
			 // The row index is used directly as the attribute index, both into
			 // Marine.attributeNames and in the calls on the marine.
			 public int getRowCount() { return 13; }
			 public Object getValueAt( int row, int col ) { 
			     if( col == 0 )
			    	 return Marine.attributeNames[row];
			     else if( col == 1 ) {
			    	 // Guards against a table paint before a marine exists; the level then shows
			    	 // as 0.
			    	 if( marine != null )
			    		 return new Integer( marine.getAttribute( row ) ); 
			    	 else
			    		 return new Integer( 0 );
			     }
			     else if( col == 2 )
			    	 return "+";
			     else if( col == 3 )
			    	 return "-";
			     else
			    	 return "Undefined";
			 }
		};
		
		attributesTable = new JTable( tableModel );
			
		TableColumn column = attributesTable.getColumnModel().getColumn(0);
		// A sample cell is rendered with the default renderer only to get the table's font
		// metrics; the trailing spaces in the sample add padding to the widest name.
		Component temp = attributesTable.getDefaultRenderer( attributesTable.getColumnClass(0) )
			.getTableCellRendererComponent( attributesTable,
					"Basic military training   ",
					false, false,
					0, 0);
		FontMetrics fm = temp.getFontMetrics( temp.getFont() );
		int cellWidth = SwingUtilities.computeStringWidth( fm, "Basic military training   " );
		// Setting min, max and preferred to the same width keeps the column from being resized.
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		column = attributesTable.getColumnModel().getColumn(1);
		// Wide enough for a three-digit level.
		cellWidth = SwingUtilities.computeStringWidth( fm, "000" );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );

		column = attributesTable.getColumnModel().getColumn(2);
		cellWidth = SwingUtilities.computeStringWidth( fm, " + " );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		column = attributesTable.getColumnModel().getColumn(3);
		cellWidth = SwingUtilities.computeStringWidth( fm, " - " );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		// Editing and selection are turned off, so values change only through mouseClicked.
		attributesTable.removeEditor();
		attributesTable.setEnabled( false );
		
		// Set mouse event listener for attributes table
		attributesTable.addMouseListener(this);
		attributesTable.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		attributesTable.setToolTipText( "Click + and - to add or remove levels to attribute" );
		
		contentBox.add( attributesTable );
		
		Box right = Box.createVerticalBox();
		
			JPanel tempPanel = new JPanel();
			JLabel nameLabel = new JLabel( "Name" );
			tempPanel.add(nameLabel);
			nameField = new JTextField( "", 12 );
			// The document listener re-checks the name on every edit, which keeps OK in step with
			// the text.
			nameField.getDocument().addDocumentListener( this );
			tempPanel.add(nameField);
			right.add(tempPanel);
			
			Box faceBox = Box.createHorizontalBox();
			
			// Left icons
			Image leftButtons = ResourceManager.loadImage( "FaceIconsLeft.png" );
			leftIcons = new IconPanel( leftButtons, 60, 165 );
			// Clicks on the left strip cycle face parts backwards and clicks on the right strip
			// cycle them forwards, both in mouseClicked.
			leftIcons.addMouseListener(this);
			faceBox.add(leftIcons);
			
			marinePanel = new MarineStatisticsPanel();
			marinePanel.setDrawFaceOnly( true );
			marinePanel.setMarine( marine );
			faceBox.add(marinePanel);
			
			// Right icons
			Image rightButtons = ResourceManager.loadImage( "FaceIconsRight.png" );
			rightIcons = new IconPanel( rightButtons, 25, 165 );
			rightIcons.addMouseListener(this);
			faceBox.add(rightIcons);
			
			right.add(faceBox);
			
			tempPanel = new JPanel();
			tempPanel.add( new JLabel( "Free points" ) );
			// Read-only display of the free levels, rewritten after every attribute click and in
			// showNew.
			pointField = new JTextField( String.valueOf( marine.getFreeAttributeLevels() ), 5 );
				pointField.setEditable( false );
			tempPanel.add( pointField );
			right.add(tempPanel);
		
		contentBox.add( right );
		
		top.add( contentBox );
		
		Box buttonsPanel = Box.createHorizontalBox();
		buttonsPanel.add( Box.createHorizontalGlue() );
		cancelButton = new JButton( "Cancel" );
		cancelButton.addActionListener( this );
		buttonsPanel.add( cancelButton );
		okButton = new JButton( "OK" );
		// OK starts disabled and is only enabled by the document listener once the name is long
		// enough.
		okButton.setEnabled( false );
		okButton.addActionListener( this );
		buttonsPanel.add( okButton );
		
		top.add( buttonsPanel );
		
		// Enter triggers OK, but only while OK is enabled.
		getRootPane().setDefaultButton( okButton );
		
		getContentPane().add( top );
		
		pack();
	}

	public Marine getMarine() {
		return theMarine;
	}

	/**
	 * Resets the dialog for a new soldier and shows it. Setting the text to "" fires the document
	 * listener, which disables OK again.
	 */
	public void showNew() {
		okButton.setEnabled( false );
		theMarine = null;
		marine = new CreatorMarine();
		marinePanel.setMarine( marine );
		nameField.setText( "" );
		pointField.setText( String.valueOf( marine.getFreeAttributeLevels() ) );
	
		setVisible( true );
	}
	
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == cancelButton ) {
			setVisible( false );
		}
		
		if( e.getSource() == okButton ) {
			// The document listeners check the length of the trimmed name too.
			marine.setName( nameField.getText().trim() );
			// Hands out the working marine; the next showNew builds a new one, so the returned
			// object is not changed by later use of the dialog.
			theMarine = marine;
			setVisible( false );
		}
	}

	/**
	 * Dispatches on the event source: the attribute table changes levels and the two icon strips
	 * cycle face parts.
	 */
	public void mouseClicked(MouseEvent e) {
		// A click below the last row is at row -1 and changes nothing.
		if( e.getSource() == attributesTable && marine != null && attributesTable.rowAtPoint(e.getPoint()) >= 0 ) {
			int attribute = attributesTable.rowAtPoint(e.getPoint());
			// Columns 0, 1 and 2 all assign a level on a left click; only column 3 or a right
			// click removes one.
			int column = attributesTable.columnAtPoint(e.getPoint());
			
			System.out.println( "Clicked on " + Marine.attributeNames[attribute] );
			
			// Right mouse button or the "-" column removes levels
			if( SwingUtilities.isRightMouseButton(e) || column == 3 )
				marine.removePointsFromAttribute(attribute);
			else 
				marine.assignPointsToAttribute(attribute);
			
			// Refreshes the free-point display, because assigning or removing a level changes the
			// pool.
			pointField.setText( String.valueOf( marine.getFreeAttributeLevels() ) );
			
			repaint();
		}
		
		if( e.getSource() == leftIcons ) {
			System.out.println( "Cycle backwards" );
			
			Point point = e.getPoint();
			
			// Only clicks with x below 25 count on the left strip. The y bands are exclusive at
			// both ends, and gaps between them do nothing; for example y = 30 cycles the hair
			// back, while y = 23 or y = 26 changes nothing.
			if( marine != null && point.x < 25 ) {
				int y = point.y;
				if( y > 6 && y < 23 )
					marine.cycleHelmet( -1 );
				if( y > 29 && y < 44 )
					marine.cycleHair( -1 );
				if( y > 46 && y < 59 )
					marine.cycleBrows( -1 );
				if( y > 60 && y < 74 )
					marine.cycleExtras( -1 );
				if( y > 75 && y < 90 )
					marine.cycleEyes( -1 );
				if( y > 91 && y < 106 )
					marine.cycleEars( -1 );
				if( y > 107 && y < 122 )
					marine.cycleNose( -1 );
				if( y > 123 && y < 137 )
					marine.cycleMouth( -1 );
				if( y > 139 && y < 155 )
					marine.cycleHead( -1 );
				
				// Only the face panel needs repainting, since the face parts are drawn there.
				marinePanel.repaint();
			}
		}
		
		if( e.getSource() == rightIcons ) {
			System.out.println( "Cycle forward" );
			
			Point point = e.getPoint();
			
			// The right strip has no x check, so any click inside a y band cycles that part
			// forward.
			if( marine != null ) {
				int y = point.y;
				if( y > 6 && y < 23 )
					marine.cycleHelmet( 1 );
				if( y > 29 && y < 44 )
					marine.cycleHair( 1 );
				if( y > 46 && y < 59 )
					marine.cycleBrows( 1 );
				if( y > 60 && y < 74 )
					marine.cycleExtras( 1 );
				if( y > 75 && y < 90 )
					marine.cycleEyes( 1 );
				if( y > 91 && y < 106 )
					marine.cycleEars( 1 );
				if( y > 107 && y < 122 )
					marine.cycleNose( 1 );
				if( y > 123 && y < 137 )
					marine.cycleMouth( 1 );
				if( y > 139 && y < 155 )
					marine.cycleHead( 1 );
				
				marinePanel.repaint();
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * All three document callbacks apply the same rule: OK is enabled only when the name, trimmed,
	 * is longer than one character.
	 */
	public void changedUpdate(DocumentEvent e) {
		if( nameField.getText().trim().length() > 1 )
			okButton.setEnabled( true );
		else
			okButton.setEnabled( false );
	}

	public void insertUpdate(DocumentEvent e) {
		// For example, " a " trims to "a" of length 1 and leaves OK disabled, while "Al" enables
		// it.
		if( nameField.getText().trim().length() > 1 )
			okButton.setEnabled( true );
		else
			okButton.setEnabled( false );
	}

	public void removeUpdate(DocumentEvent e) {
		if( nameField.getText().trim().length() > 1 )
			okButton.setEnabled( true );
		else
			okButton.setEnabled( false );
	}

}
