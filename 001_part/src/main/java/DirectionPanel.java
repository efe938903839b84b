/*
 * A fixed-size round dial that shows one of eight directions as a blue wedge and lets a click
 * choose a new direction. A click is turned into a direction by TheGame.Map.getDirection, measured
 * from the panel centre. The panel then repaints and notifies every registered ActionListener, in
 * the order added, with the command "Direction".
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

public class DirectionPanel
    extends JPanel
    implements MouseListener
{
  /**
   * Expected to be 0..7, matching the cases in paintComponent; any other value draws the wedge at
   * the default angle with no offset.
   */
  private int direction = 0;
  private Dimension size;
  private Vector listeners;
  private int eventIndex = 0;

  public DirectionPanel(int width, int height)
  {
    size = new Dimension(width, height);
    this.setMinimumSize(size);
    this.setMaximumSize(size);
    this.setPreferredSize(size);
    this.addMouseListener(this);
    listeners = new Vector();
  }

  public void addActionListener(ActionListener listener)
  {
    listeners.add(listener);
  }

  public void removeActionListener(ActionListener listener)
  {
    listeners.remove(listener);
  }

  public int getDirection()
  {
    return direction;
  }

  public void paintComponent(Graphics g)
  {
    if (g instanceof Graphics2D)
    {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    g.setColor(Color.lightGray);
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(Color.black);
    g.drawOval(2, 2, size.width - 4, size.height - 4);
    g.setColor(Color.blue);
    final double THICKNESS = 0.25;
    int xOffset = 0, yOffset = 0;
    int angle = 0;
    int endAngle = 90;
    // Each case sets a start angle and an offset for an ellipse 1.5 times the panel size, so that
    // a thin slice of it lands in the dial pointing the chosen way.
    switch (direction)
    {
      case 0:
        angle = 225;
        yOffset = -(int) (size.height * 0.675);
        xOffset = -(int) (size.width * (0.25));
        break;
      case 1:
        angle = 180;
        yOffset = -(int) (size.height * 0.5);
        xOffset = (int) (size.width * (THICKNESS / 2));
        break;
      case 2:
        angle = 135;
        xOffset = (int) (size.width * (THICKNESS / 2));
        yOffset = -(int) (size.width * (0.25));
        break;
      case 3:
        angle = 90;
        xOffset = 0;
        yOffset = 0;
        break;
      case 4:
        angle = 45;
        yOffset = (int) (size.height * (THICKNESS / 2));
        xOffset = -(int) (size.width * (0.25));
        break;
      case 5:
        angle = 0;
        yOffset = 0;
        xOffset = -(int) (size.width * 0.5);
        break;
      case 6:
        angle = 315;
        xOffset = -(int) (size.width * 0.675);
        yOffset = -(int) (size.width * (0.25));
        break;
      case 7:
        angle = 270;
        xOffset = -(int) (size.width * 0.5);
        yOffset = -(int) (size.height * 0.5);
        break;
      default:
        break;
    }
    // The start is moved by 30 degrees and the sweep narrowed from 90 to 30. For example,
    // direction 3 fills the arc from 120 to 150 degrees, counter-clockwise from three o'clock as
    // Graphics.fillArc measures.
    angle += 30;
    endAngle -= 60;
    g.fillArc(xOffset, yOffset, (int) (size.width * 1.5), (int) (size.height * 1.5), angle, endAngle);
  }

  public void mouseClicked(MouseEvent e)
  {
    if (e.getSource() == this)
    {
      Point point = e.getPoint();
      // The click point is compared with the panel centre; the current direction is passed as the
      // third argument.
      direction = TheGame.Map.getDirection(new Point(size.width / 2, size.height / 2), point, direction);
      repaint();

      // The mouse event's modifiers are copied, so listeners can see which keys were held during
      // the click.
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Direction", e.getModifiers());
      fireActionPerformed(event);
    }
  }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  /**
   * Listeners run synchronously on the calling thread in the order they were added. A listener
   * added twice is called twice, since Vector keeps duplicates.
   */
  protected void fireActionPerformed(ActionEvent event)
  {
    for (int i = 0; i < listeners.size(); i++)
    {
      ActionListener listener = (ActionListener) listeners.elementAt(i);
      listener.actionPerformed(event);
    }
  }

}
