package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Draws a GenericMonster from the sheet named after its type, "&lt;type&gt;.png", laid out as
 * Brute.png: rows of 8 directions for stand, walk1, walk2, melee and wound, then 4 dead frames.
 * Sheets are loaded once per type and shared.
 */
public class GenericMonsterSprite extends CharacterSprite {
	private static Hashtable sheets = new Hashtable();
	private Image[][] images;
	private int deadDir = -1;

	public GenericMonsterSprite() {
		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}

	public void setType(String type) {
		images = (Image[][])sheets.get(type);
		if (images == null) {
			Vector temp = new Vector();
			ResourceManager.cropImage(type + ".png", temp, 96);
			images = new Image[6][8];
			for (int i = 0; i < 44; i++) {
				images[i / 8][i % 8] = (Image)temp.elementAt(i);
			}
			sheets.put(type, images);
		}
	}

	public Image getSprite(GameAction action) {
		if (action instanceof DeadAction) {
			if (deadDir < 0) {
				deadDir = (int)(Math.random() * 4);
			}
			return images[5][deadDir];
		}
		if (action instanceof MeleeAction) {
			return images[3][direction];
		}
		if (action instanceof WoundAction) {
			return images[4][direction];
		}
		if (action instanceof MoveAction) {
			// Ten-step walk cycle: frames 1-3 show walk1, frames 6-8 walk2, the rest standing.
			if (frame >= 1 && frame <= 3) {
				return images[1][direction];
			}
			if (frame >= 6 && frame <= 8) {
				return images[2][direction];
			}
		}
		return images[0][direction];
	}

	public Rectangle getVisualBounds() {
		return new Rectangle(location.x + 24, location.y + 24, 48, 48);
	}

	public void setLocation(Point location) {
		setLocation(location.x, location.y);
	}

	public void setLocation(int x, int y) {
		// The 96-pixel frame is drawn 24 pixels up and left, centring the figure on the point.
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}
}
