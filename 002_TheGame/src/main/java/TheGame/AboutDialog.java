/*
 * Builds one shared "about" window and reads the game version from a text resource at the root of
 * the archive that holds the class. The constructor reads the version, stacks a title, an image,
 * the version and credits, and an Ok button in a vertical box, then sizes and places the frame and
 * stores itself as the shared instance. showAboutDialog creates that instance on its first call
 * and reuses it afterwards. The version is static, so getVersion returns "" until a dialog has
 * been built, and after that either the first line of the resource or "undefined".
 */
package TheGame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Information dialog about the game.
 *
 */
public class AboutDialog extends JFrame implements ActionListener
{
  private static AboutDialog me = null;
  private static String version = "";

  private JButton okButton;
  private JLabel versionLabel;


  /**
   * Constructs a new about dialog.
   *
   */
  public AboutDialog()
  {
    try
    {
      String tempPath = getClass().getResource("AboutDialog.class").toString();
      // For a jar URL such as "jar:file:/g/game.jar!/TheGame/AboutDialog.class", cutting after the
      // "!" and the slash after it gives "jar:file:/g/game.jar!/version". When no "!" is present,
      // lastIndexOf returns -1 and only the first character is kept. The URL then fails and the
      // catch sets "undefined".
      String versionPath = tempPath.substring(0, tempPath.lastIndexOf("!") + 2) + "version";
      URL versionUrl = new URL(versionPath);
      try (BufferedReader versionReader = new BufferedReader(new InputStreamReader(versionUrl.openStream())))
      {
        // Only the first line counts. On an empty resource, readLine returns null, and the label
        // then shows "Version null".
        version = versionReader.readLine();
      }
    }
    catch (Exception ex)
    {
      // Any failure here (bad URL, missing resource, read error) leaves the version as "undefined"
      // instead of stopping the dialog.
      System.out.println("Error loading version!");
      ex.printStackTrace();
      version = "undefined";
    }

    System.out.println("Version: " + version);

    Box top = Box.createVerticalBox();
    JPanel temp = new JPanel();
    temp.add(new JLabel("TheGame"));
    top.add(temp);
    temp = new JPanel();
    temp.add(new JLabel(new ImageIcon(ResourceManager.loadImage("Fubar.png"))));
    top.add(temp);
    temp = new JPanel();
    versionLabel = new JLabel("Version " + version);
    temp.add(versionLabel);
    top.add(temp);
    temp = new JPanel();
    temp.add(new JLabel("Copyright (c) 2001-2005"));
    top.add(temp);
    temp = new JPanel();
    temp.add(new JLabel("by Jane Doe"));
    top.add(temp);
    temp = new JPanel();

    okButton = new JButton("Ok");
    okButton.addActionListener(this);
    temp.add(okButton);
    top.add(temp);

    getContentPane().add(top);
    pack();
    // Makes Enter press Ok.
    getRootPane().setDefaultButton(okButton);

    // Center the dialog horizontally, place it in the upper part of the screen.

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1920x1080 screen with a 300x400 frame, x = (1920-300)/2 = 810 and y =
    // (1080-400)*0.25 = 170.
    int xLoc = (screenSize.width - getWidth()) / 2;
    int yLoc = (int)((screenSize.height - getHeight()) * 0.25);

    setLocation(xLoc, yLoc);

    // Building a dialog directly also replaces the shared instance.
    me = this;
  }


  /**
   * Shows a game information window and creates it if needed.
   *
   */
  public static void showAboutDialog()
  {
    if (me == null)
      me = new AboutDialog();

    me.setVisible(true);
  }


  /**
   * Returns current game version.
   *
   * @return
   *      current game version.
   */
  public static String getVersion()
  {
    return version;
  }


  /**
   * Handles UI events.
   * 
   * @param e
   *      UI event to be handled.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Ok only hides the frame, so showAboutDialog can show the same window again.
    if (e.getSource() == okButton)
      setVisible(false);
  }
}
