/*
 * A panel showing a marine's 13 attributes with level and experience columns, its
 * MarineStatisticsPanel, and a four-row statistics table. Both table models read the marine field
 * each time a cell is painted, so setMarine followed by repaint is enough to refresh every value.
 * Clicking an attribute row calls useExperienceOn with 1, or with 10 while shift is held. With no
 * marine set, every number shows 0 and clicks are ignored.
 */
package TheGame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MarineInfoPanel extends JPanel implements MouseListener {

	private MarineStatisticsPanel marinePanel;
	/**
	 * Shared by both table models and the click handler; it is null until setMarine is called.
	 */
	Marine marine;
	
	private JTable attributesTable;
	private JTable statsTable;
	
	
	public MarineInfoPanel() {
		Box top = Box.createHorizontalBox();
		
		// Attributes list
		TableModel tableModel = new AbstractTableModel() {
			 // Columns are the attribute name, the level, the experience points for that
			 // attribute, and a "+" marker.
			 public int getColumnCount() { return 4; }
			 public int getRowCount() { return 13; }
			 public String getColumnName( int col ) {
				 if( col == 0 )
				 	return "Attribute";
				 else if( col == 1 )
					 return "L";
				 else if( col == 2 )
					 return "Exp";
				 else if( col == 3 )
					 return "";
				 
				 return "";
			 }
			 public Object getValueAt( int row, int col ) { 
			     if( col == 0 )
			    	 return Marine.attributeNames[row];
			     else if( col == 1 ) {
			    	 // Without a marine, the level and experience columns both show 0.
			    	 if( marine != null )
			    		 return new Integer( marine.getAttribute( row ) );
			    	 else
			    		 return new Integer( 0 );
			     }
			     else if( col == 2 ) {
			    	 if( marine != null )
			    		 return new Integer( marine.getAttributePoints( row ) );
			    	 else
			    		 return new Integer( 0 );
			     }
			     else if( col == 3 )
			    	 return "+";
			     else
			    	 return "Undefined";
			 }
		};
		
		attributesTable = new JTable( tableModel );
			
		TableColumn column = attributesTable.getColumnModel().getColumn(0);
		// Uses the same measuring approach as the creation dialog: render a padded sample to get
		// the font metrics, then fix each column's width.
		Component temp = attributesTable.getDefaultRenderer( attributesTable.getColumnClass(0) )
			.getTableCellRendererComponent( attributesTable,
					"Basic military training   ",
					false, false,
					0, 0);
		FontMetrics fm = temp.getFontMetrics( temp.getFont() );
		int cellWidth = SwingUtilities.computeStringWidth( fm, "Basic military training   " );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		column = attributesTable.getColumnModel().getColumn(1);
		cellWidth = SwingUtilities.computeStringWidth( fm, "000" );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		column = attributesTable.getColumnModel().getColumn(2);
		// Experience gets four digits, one more than the level column.
		cellWidth = SwingUtilities.computeStringWidth( fm, "0000" );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		column = attributesTable.getColumnModel().getColumn(3);
		cellWidth = SwingUtilities.computeStringWidth( fm, " + " );
		column.setMinWidth( cellWidth );
		column.setMaxWidth( cellWidth );
		column.setPreferredWidth( cellWidth );
		
		attributesTable.removeEditor();
		attributesTable.setEnabled( false );
		
		// Set mouse event listener for attributes table
		attributesTable.addMouseListener(this);
		attributesTable.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		attributesTable.setToolTipText( "Click to add experience to attribute" );
		attributesTable.getTableHeader().setReorderingAllowed(false);
		
		// Add attributes table header first
		Box tableBox = Box.createVerticalBox();
		// The header is added by hand because the table is not inside a scroll pane, which would
		// otherwise show it.
		tableBox.add( attributesTable.getTableHeader() );
		tableBox.add( attributesTable );
		
		top.add( tableBox );
		
		Box right = Box.createVerticalBox();
		
			marinePanel = new MarineStatisticsPanel();
			right.add( marinePanel );
		
		// Statistics list
			tableModel = new AbstractTableModel() {
				 // The order of these labels must match the switch cases below.
				 private String[] rows = { "Mission kills", "Total kills", "Missions", "Experience" };
				 public int getColumnCount() { return 2; }
				 public int getRowCount() { return 4; }
				 public Object getValueAt( int row, int col ) { 
				     if( col == 0 )
				    	 return rows[row];
				     else if( col == 1 ) {
				    	 if( marine != null ) {
					    	 int value = 0;
					    	 switch(row) {
					    	 	case 0:
					    	 		value = marine.getLastMissionKills();
					    	 		break;
					    	 	case 1:
					    	 		value = marine.getTotalKills();
					    	 		break;
					    	 	case 2:
					    	 		value = marine.getMissions();
					    	 		break;
					    	 	// The row labelled "Experience" shows the marine's free attribute
					    	 	// points.
					    	 	case 3:
					    	 		value = marine.getFreeAttributePoints();
					    	 		break;
					    	 }
				    		 return new Integer( value );
				    	 } else
				    		 return new Integer( 0 );
				     }
				     else
				    	 return "Undefined";
				 }
			};
			
			statsTable = new JTable( tableModel );
				
			column = statsTable.getColumnModel().getColumn(0);
			temp = statsTable.getDefaultRenderer( statsTable.getColumnClass(0) )
				.getTableCellRendererComponent( statsTable,
						"Mission kills   ",
						false, false,
						0, 0);
			fm = temp.getFontMetrics( temp.getFont() );
			cellWidth = SwingUtilities.computeStringWidth( fm, "Mission kills   " );
			column.setMinWidth( cellWidth );
			column.setMaxWidth( cellWidth );
			column.setPreferredWidth( cellWidth );
			
			column = statsTable.getColumnModel().getColumn(1);
			// Wide enough for a five-digit count.
			cellWidth = SwingUtilities.computeStringWidth( fm, "00000" );
			column.setMinWidth( cellWidth );
			column.setMaxWidth( cellWidth );
			column.setPreferredWidth( cellWidth );
			
			statsTable.removeEditor();
			statsTable.setEnabled( false );
		
		right.add( statsTable );
		
		top.add( right );
		
		add( top );	
	}
	
	public void setMarine( Marine marine )
	{
		// The field is set before the statistics panel is updated, so the repaint below draws both
		// tables from the new marine.
		this.marine = marine;
		marinePanel.setMarine(marine);
		repaint();
	}
	
	public Marine getMarine() {
		return marine;
	}
	
	public void mouseClicked(MouseEvent e) {
		if( e.getSource() == attributesTable && marine != null ) {
			int attribute = attributesTable.rowAtPoint(e.getPoint());
			
			System.out.println( "Clicked on " + Marine.attributeNames[attribute] );
			
			// Give 10 points if shift is pressed
			int amount = 1;
			// For example, a shift-click on row 2 calls useExperienceOn(2, 10), while a plain
			// click calls useExperienceOn(2, 1).
			if( e.isShiftDown() )
				amount = 10;
			
			marine.useExperienceOn( attribute, amount );
			
			// Repaints the whole panel, so both tables pick up the new values.
			repaint();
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

}
