/*
 * Starts the program on a Mac. main reads the arguments and builds this frame, which creates the
 * about dialog and registers with the Apple EAWT Application for its menu events; it then opens
 * the team manager window. System quit requests go to that window once it exists.
 */
package TheGame;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

import javax.swing.JFrame;

public class TheGame_2 extends JFrame implements ApplicationListener
{
    private PureGame theGame;
    private boolean hasMission = false;
    private static String version = "";
    private TeamManagerWindow theWindow = null;
    
    public TheGame_2()
    {
        System.out.println("Game starting");
        new AboutDialog();
        
        System.out.println("App running");
        Application EAWTapplication = Application.getApplication();
        EAWTapplication.addApplicationListener(this);
    }

    public void startGame()
    {
        theWindow = new TeamManagerWindow();
    }
    
    public void handleAbout(ApplicationEvent e) 
    {
        System.out.println("Handle about");
        AboutDialog.showAboutDialog();
        e.setHandled(true);
    }
    
    public void handleOpenApplication(ApplicationEvent e) 
    {
        System.out.println("Open app");
        if (!hasMission) 
        {
            hasMission = true;
        }
        
        e.setHandled(true);
    }
    
    public void handleOpenFile(ApplicationEvent e) 
    {
        System.out.println("Open file");
        if (!hasMission) 
        {
            hasMission = true;
        }
        
        e.setHandled(true);
    }
    
    public void handlePreferences(ApplicationEvent e){}
    public void handlePrintFile(ApplicationEvent e){}
    public void handleQuit(ApplicationEvent e) 
    {
         // Marking the quit event unhandled stops the platform from ending the app by itself.
         // Shutdown is left to the window's quit, or to System.exit if no window exists yet.
         e.setHandled(false);
         
        if(theWindow != null)
        {
            theWindow.quit();
        }
        else
        {
            System.exit(0);
        }            
        
    }
    
    public void handleReOpenApplication(ApplicationEvent e) 
    {
        
    }
    
   
    
    public static void main(String[] args)
    {
        System.out.println("Starting");
        // Any argument equal to -noSound, ignoring case, turns sounds off before anything is
        // constructed, so sprites that check the flag skip loading their clips.
        if(args.length > 0)
        {
            for(int i = 0; i < args.length; i++)
            {
                System.out.println("Checking parameters");
                if(args[i].equalsIgnoreCase("-noSound"))
                {
                    GameMapPanel.playSounds = false;
                }
            }
        }
        TheGame_2 me = new TheGame_2();
        me.startGame();
        System.out.println("Started");
    }
    
}
