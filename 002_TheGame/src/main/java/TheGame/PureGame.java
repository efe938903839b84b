package TheGame;

import javax.swing.JFrame;

/** 
 * Starts the Game by opening the team manager window.
 */
public class PureGame extends JFrame
{
        private GameWindow window;
        
        private static String version = "";
                
	public PureGame() {}

	public PureGame(String missionFileName) {
	    new TeamManagerWindow(missionFileName);
	}

	/** 
	 * Starts the game.
	 *
	 * @param args command line arguments (if any)
	 */
	public static void main(String[] args) {
		String fileName = null;	// default value

		// Allow disabling of sounds from command line
		if (args.length > 0) {
		    int i;
		    for (i = 0; i < args.length; i++) {
		        if (args[i].equalsIgnoreCase("-noSound"))
		            GameMapPanel.playSounds = false;
		    }

		    // The last parameter on the command line is the mission
		    // filename (as long as it does not begin with a -)
		    if (!args[args.length-1].startsWith("-"))
		        fileName = args[args.length-1];
		}

		new PureGame(fileName);
	}
}
