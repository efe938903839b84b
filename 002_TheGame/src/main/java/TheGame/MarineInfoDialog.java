/*
 * A dialog that shows one marine in a MarineInfoPanel, with an Ok button that only hides it.
 * setMarine passes the marine to the panel and sets the window title to the marine's rank name
 * followed by its name.
 */
package TheGame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MarineInfoDialog extends JDialog implements ActionListener {

	private MarineInfoPanel marinePanel;
	
	private JButton ok;
	
	public MarineInfoDialog( Frame owner ) {
		super( owner );
		
		Box full = Box.createVerticalBox();
		
		Box top = Box.createHorizontalBox();
		
			marinePanel = new MarineInfoPanel();
			
			top.add( marinePanel );
		
		JPanel bottom = new JPanel();
			ok = new JButton( "Ok" );
			ok.setDefaultCapable( true );
			ok.addActionListener( this );
			bottom.add( ok );
		
		full.add( top );
		full.add( bottom );
		
		getContentPane().add( full );
		
		setResizable(true);
		getRootPane().setDefaultButton(ok);
		pack();
	}
	
	
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == ok )
			setVisible( false );
		
	}

	public void setMarine( Marine marine )
	{
		marinePanel.setMarine(marine);
		// The rank value is used directly as an index into Marine.ranks, and the marine must not
		// be null here.
		setTitle( Marine.ranks[marine.getRank()] + " " + marine.getName() );
		repaint();
	}

}
