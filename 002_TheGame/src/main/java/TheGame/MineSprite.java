/*
 * Draws a mine with one of four shared 48-pixel frames. It picks the frame from the mine's armed
 * and set-by-player flags and hides a live mine until it is discovered.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class MineSprite extends CharacterSprite {

  private static Image[] images = null;
  private Mine myMine = null;
  
  public MineSprite() {
    // The frames are static and are cropped from one image only on the first construction; later
    // sprites reuse them.
    if (images == null) {
      images = new Image[4];
      Vector temp = new Vector();
      ResourceManager.cropImage("Mine.png", temp, 48);
      images[0] = (Image) temp.elementAt(0);
      images[1] = (Image) temp.elementAt(1);
      images[2] = (Image) temp.elementAt(2);
      images[3] = (Image) temp.elementAt(3);
    }
    // by default a sprite is at the origin
    location = new Point(0, 0);
    bounds = new Rectangle(0, 0, 48, 48);
    direction = 0;
  }
  
  public void setCharacter(Character character) {
    this.character = character;
    if (character instanceof Mine) myMine = (Mine) character;
  }
  
  public boolean isVisible() {
    // While the mine is alive, the discovered flag overrides the visible field; a dead mine or a
    // non-mine character falls back to that field.
    boolean vis = visible;
    if (myMine != null && myMine.isAlive()) {
      vis = myMine.isDiscovered();
    }
    return vis;
  }
  
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  public Image getSprite(GameAction action) {
    if (myMine != null) {
      if (myMine.isArmed() && myMine.isSetByPlayer()) {
        return images[1];
      }
      if (myMine.isArmed() && !myMine.isSetByPlayer()) {
        return images[2];
      }
    }
    return images[0];
  }
  
  public Image getSprite() {
    return images[3];
  }
  
  public int getNumberOfWalkFrames() {
    return 1;
  }
  
}
