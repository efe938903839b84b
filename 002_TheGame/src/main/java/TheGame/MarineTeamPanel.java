package TheGame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
* A class representing a set of marines that can be displayed graphically.
*/

public class MarineTeamPanel extends JPanel implements Scrollable {
/** Indicates the marine was added to the team */
public static final int MARINE_ADDED_TO_TEAM    =  0;
/** Indicates the marine already exists in the team */
public static final int MARINE_ALREADY_IN_TEAM  = -1;
/** Indicates the team cannot have any more marines */
public static final int TEAM_FULL               = -2;
/** Indicates the marine is dead */
public static final int DEAD_MARINE             = -3;

/**
 * Both vectors are indexed by slot, and each marine is shown by the panel at the same index.
 * marines may be shorter than marinePanels, and it may hold null for a slot emptied by
 * removeMarine.
 */
private Vector marines;
private Vector marinePanels;
/**
 * Drives the preferred width at 130 pixels per slot.
 */
private int slots = 0;
private boolean allowGrow = true;
private boolean allowWeaponSelection = false;
private boolean enabled = true;

/**
* Creates a new marine team panel.
*/
public MarineTeamPanel() {
	super();
	marines = new Vector();
	marinePanels = new Vector();
	FlowLayout myLayout = new FlowLayout( FlowLayout.CENTER, 10, 5 );
	this.setLayout( myLayout );
}

/**
* Set the team's marines
* @param newMarines A vector containing marines
*/
public void setMarines( Vector newMarines ) {
	// The marines are copied, so later changes to the caller's vector do not affect the team. Old
	// panels are removed before new ones are added.
	this.marines = new Vector();
	for( int i = 0; i < marinePanels.size(); i++ ) {
		MarineStatisticsPanel marinePanel = (MarineStatisticsPanel) marinePanels.elementAt( i );
		this.remove( marinePanel );
	}
	for( int i = 0; i < newMarines.size(); i++ ) {
		marines.add( newMarines.elementAt( i ) );
	}
	marinePanels = new Vector();
	for( int i = 0; i < marines.size(); i++ ) {
		MarineStatisticsPanel marinePanel = new MarineStatisticsPanel();
		// Both setters resize the panel, so the final size accounts for both the weapon row and
		// face-only mode.
		if( allowWeaponSelection ) {
			marinePanel.setShowWeapon( true );
			marinePanel.setShowWeaponSelectionHint( true );
		}
		marinePanel.setMarine( (Marine) marines.elementAt( i ) );
		marinePanel.setDrawFaceOnly( true );
		marinePanel.setEnabled( enabled );
		marinePanels.add( marinePanel );
		this.add( marinePanel );
	}
	slots = marines.size();
	this.invalidate();
	this.repaint();
}

public Vector getMarines() {
	return marines;
}

/**
* Add a marine to the team.
* @param marine The marine to add to the team
*/
public int addMarine( Marine marine ) {
	// Uses equals. A duplicate is reported before the alive check.
	if( marines.contains( marine ) ) {
		System.out.println( "Marine already in team" );
		return MARINE_ALREADY_IN_TEAM;
	}
	if( !marine.isAlive() ) {
		return DEAD_MARINE;
	}
	// If there's an empty slot, put the marine there
	boolean full = true;
	int emptyIndex = -1;
	// Reuses the first panel that shows no marine.
	for( int i = 0; i < marinePanels.size(); i++ ) {
		if( ((MarineStatisticsPanel) marinePanels.elementAt( i )).getMarine() == null ) {
			full = false;
			emptyIndex = i;
			System.out.println( "Not full, adding the marine to slot " + emptyIndex );
			break;
		}
	}
	// If not, add the marine
	if( full ) {
		if( allowGrow ) {
			// Growing adds one slot, which is 130 pixels: the 120-pixel face-only panel plus the
			// layout's 10-pixel horizontal gap.
			slots++;
			MarineStatisticsPanel marinePanel = new MarineStatisticsPanel();
			if( allowWeaponSelection ) {
				marinePanel.setShowWeapon( true );
				marinePanel.setShowWeaponSelectionHint( true );
			}
			marinePanel.setMarine( marine );
			marinePanel.setDrawFaceOnly( true );
			marinePanel.setEnabled( enabled );
			marinePanels.add( marinePanel );
			marines.add( marine );
			this.add( marinePanel );
			this.repaint();
		} else {
			System.out.println( "Team full" );
			return TEAM_FULL;
		}
	} else {
		setMarineAt( marine, emptyIndex );
	}
	return MARINE_ADDED_TO_TEAM;
}

/**
* Set whether the team can add more marines if necessary.
* @param allowGrow <code>true</code> if the team can grow, <code>false</code> otherwise
*/
public void setAllowGrow( boolean allowGrow ) {
	this.allowGrow = allowGrow;
}

/**
* Get the number of slots (maximum-marines) for this team.
* @return The number of slots for this team
*/
public int getSlots() {
	return slots;
}

/**
* Set the number of slots (maximum-marines) for this team.
* @param slots The number of slots for this team
*/
public void setSlots( int slots ) {
	// Discards every marine and leaves slots empty panels.
	this.slots = slots;
	// Clean up a bit
	for( int i = 0; i < marinePanels.size(); i++ ) {
		MarineStatisticsPanel marinePanel = (MarineStatisticsPanel) marinePanels.elementAt( i );
		this.remove( marinePanel );
	}
	// Recreate the vectors; all marines are removed
	marinePanels = new Vector();
	marines = new Vector( slots );
	for( int i = 0; i < slots; i++ ) {
		MarineStatisticsPanel marinePanel = new MarineStatisticsPanel();
		marinePanel.setDrawFaceOnly( true );
		if( allowWeaponSelection ) {
			marinePanel.setShowWeapon( true );
			marinePanel.setShowWeaponSelectionHint( true );
		}
		marinePanel.setEnabled( enabled );
		marinePanels.add( marinePanel );
		this.add( marinePanel );
	}
	this.invalidate();
	this.repaint();
}

/**
* Remove the marine at the specified index, and shift all the following marines one slot
* up.
* @param index The position of the marine to remove
*/
public void removeMarineAt( int index ) {
	// Compacts the team: the marine is removed, every panel is cleared, and the remaining marines
	// are refilled from slot 0, so later marines move up one slot. An index outside the panels
	// throws.
	Marine marine = ((MarineStatisticsPanel) marinePanels.elementAt( index )).getMarine();
	if( marine != null ) {
		marines.remove( marine );
		for( int i = 0; i < marinePanels.size(); i++ ) {
			((MarineStatisticsPanel) marinePanels.elementAt( i )).setMarine( null );
		}
		for( int i = 0; i < marines.size(); i++ ) {
			((MarineStatisticsPanel) marinePanels.elementAt( i )).setMarine( (Marine) marines.elementAt( i ) );
		}
	}
	this.repaint();
}

/**
* Remove the specified marine from the team
* @param marine The marine to remove from the team
*/
public void removeMarine( Marine marine ) {
	// Unlike removeMarineAt, this leaves a null hole so other marines keep their slots.
	if( marines.contains( marine ) ) {
		int slot = marines.indexOf( marine );
		marines.setElementAt( null, slot );
		((MarineStatisticsPanel) marinePanels.elementAt( slot )).setMarine( null );
	}
	this.repaint();
}

/**
* Removes the marine at the specified point in the teams panel.
*
* @param point The point for which to get the marine.
*
* @see #removeMarineAt( int index )
*/
public void removeMarineAt( Point point ) {
	// Each slot is 130 pixels wide, so x = 260 maps to slot 2.
	int marineIndex = point.x / 130;
	removeMarineAt( marineIndex );
}

/**
* Add a marine at the specified slot.
* @param marine The marine to add
* @param slot The slot index where to add the marine
*/
public void setMarineAt( Marine marine, int slot ) {
	// Clears the marine's old slot first, so one marine is never shown in two panels.
	if( marines.contains( marine ) ) {
		int oldSlot = marines.indexOf( marine );
		marines.setElementAt( null, oldSlot );
		((MarineStatisticsPanel) marinePanels.elementAt( oldSlot )).setMarine( null );
	}
	((MarineStatisticsPanel) marinePanels.elementAt( slot )).setMarine( marine );
	((MarineStatisticsPanel) marinePanels.elementAt( slot )).repaint();
	// When marines is shorter than the slot index, for example after setSlots, it is padded with
	// empty slots so the marine lands at its slot.
	if( slot < marines.size() ) {
		marines.setElementAt( marine, slot );
	} else {
		marines.setSize( slot );
		marines.add( marine );
	}
	this.repaint();
}

/**
* Get the marine at the specified index or <code>null</code> if there's none.
*
* @param index The index for which to get the marine.
*
* @return  the marine at the specified index.
*/
public Marine getMarineAt( int index ) {
	Marine marine = null;
	// Returns null for an out-of-range index and for an emptied slot.
	if( index >= 0 && index < marines.size() ) {
		marine = (Marine) marines.elementAt( index );
	}
	return marine;
}

/**
* Get the marine at the specified point in the teams panel.
*
* @param point The point for which to get the marine.
*
* @return  the marine at the specified point.
*
* @see #getMarineAt( int index )
*/
public Marine getMarineAt( Point point ) {
	int marineIndex = point.x / 130;
	return getMarineAt( marineIndex );
}

/**
* Set whether weapon selection is allowed or not
* @param allowWeaponSelection <code>true</code> if weapon selection should be allowed, <code>false</code> otherwise
*/
public void setAllowWeaponSelection( boolean allowWeaponSelection ) {
	this.allowWeaponSelection = allowWeaponSelection;
	this.invalidate();
	this.repaint();
}


public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
	for( int i = 0; i < marinePanels.size(); i++ ) {
		((MarineStatisticsPanel) marinePanels.elementAt( i )).setEnabled( enabled );
	}
}


public Dimension getPreferredSize() {
	int height = 185;
	if( allowWeaponSelection )
		height = 205;
	// Always reserves at least one slot's width.
	int width = 130 * slots;
	if( width < 130 ) {
		width = 130;
	}
	Dimension mySize = new Dimension( width, height );
	return mySize;
}

public Dimension getMinimumSize() {
	return getPreferredSize();
}

public Dimension getMaximumSize() {
	return getPreferredSize();
}

public Dimension getPreferredScrollableViewportSize() {
	Dimension myViewPortSize = new Dimension( 650, 185 );
	if( allowWeaponSelection )
		myViewPortSize.height = 205;
	return myViewPortSize;
}

public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ) {
	int currentPosition = 0;
	if (orientation == SwingConstants.HORIZONTAL)
		currentPosition = visibleRect.x;
	else
		currentPosition = visibleRect.y;
	// Unit scrolling snaps to slot edges. From x = 300, a forward step is (2 + 1) * 130 - 300 = 90
	// and a back step is 300 - 260 = 40. Already on an edge, such as x = 260, a back step is a
	// full 130.
	if (direction < 0) {
		int newPosition = currentPosition -
						(currentPosition / 130) * 130;
		return ( newPosition == 0 ) ? 130 : newPosition;
	} else {
		return ((currentPosition / 130) + 1) * 130 - currentPosition;
	}
}

public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction ) {
	int amount = 0;
	if( orientation == SwingConstants.HORIZONTAL ) {
		amount = getScrollableUnitIncrement( visibleRect, orientation, direction );
		// Ensures each page moves by at least one slot. With width 650 at x = 300 forward, the
		// amount is 90 + 130 = 220, so the page is 430.
		if( amount < 130 ) {
			amount += 130;
		}
		return visibleRect.width - amount;
	} else {
		amount = getScrollableUnitIncrement( visibleRect, orientation, direction );
		if( amount < 130 ) {
			amount += 130;
		}
		return visibleRect.height - amount;
	}
}

/**
 * Keeps the panel at its own width and height so the viewport scrolls instead of squeezing the
 * slots.
 */
public boolean getScrollableTracksViewportWidth() {
	return false;
}

public boolean getScrollableTracksViewportHeight() {
	return false;
}

}
