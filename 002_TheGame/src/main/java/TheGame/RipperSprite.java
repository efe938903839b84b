/*
 * Draws a monster from one shared sheet cut into 96-pixel frames, choosing the frame from the
 * current action and facing. The first constructor call fills the static table, and later
 * instances reuse it. Rows 0, 1 and 2 hold the normal, wound and melee poses. Column 8 of each row
 * is a dead frame, and columns 0 to 7 are indexed by direction.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class RipperSprite extends CharacterSprite {
	
	private static Image images[][] = null;
	private int deadDir = -1;

	public RipperSprite() {
		// The sheet gives nine frames per row, so row r uses elements 9r to 9r+8. Element 9r+4
		// becomes the dead frame in column 8, and the rest are reordered into direction slots; for
		// row 0, element 1 goes to direction 0 and element 0 to direction 7.
		if(images == null) {
			// Crop out the images
			RipperSprite.images = new Image[3][9];
			Vector temp = new Vector();
			ResourceManager.cropImage("Ripper.png", temp, 96);
			images[0][0] = (Image)temp.elementAt(1);
			images[0][7] = (Image)temp.elementAt(0);
			images[0][1] = (Image)temp.elementAt(2);
			images[0][6] = (Image)temp.elementAt(3);
			images[0][2] = (Image)temp.elementAt(5);
			images[0][5] = (Image)temp.elementAt(6);
			images[0][4] = (Image)temp.elementAt(7);
			images[0][3] = (Image)temp.elementAt(8);
			images[1][0] = (Image)temp.elementAt(10);
			images[1][7] = (Image)temp.elementAt(9);
			images[1][1] = (Image)temp.elementAt(11);
			images[1][6] = (Image)temp.elementAt(12);
			images[1][2] = (Image)temp.elementAt(14);
			images[1][5] = (Image)temp.elementAt(15);
			images[1][4] = (Image)temp.elementAt(16);
			images[1][3] = (Image)temp.elementAt(17);
			images[2][0] = (Image)temp.elementAt(19);
			images[2][7] = (Image)temp.elementAt(18);
			images[2][1] = (Image)temp.elementAt(20);
			images[2][6] = (Image)temp.elementAt(21);
			images[2][2] = (Image)temp.elementAt(23);
			images[2][5] = (Image)temp.elementAt(24);
			images[2][4] = (Image)temp.elementAt(25);
			images[2][3] = (Image)temp.elementAt(26);
			images[0][8] = (Image)temp.elementAt(4);
			images[1][8] = (Image)temp.elementAt(13);
			images[2][8] = (Image)temp.elementAt(22);
		}	
		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}
	
	public Image getSprite(GameAction action) {
		if(action instanceof DeadAction) {
			// The dead row is drawn once from 0 to 2 and then kept, so a corpse keeps the same
			// picture on every later frame.
			if(deadDir < 0) deadDir = (int)(Math.random()*3);
			return images[deadDir][8];
		} else if(action instanceof MeleeAction) {
			return images[2][direction];
		} else if(action instanceof WoundAction) {
			return images[1][direction];
		} else {
			return images[0][direction];
		}
	}

	/**
	 * Without an action this always gives the dead frame, picking and fixing the row the same way.
	 */
	public Image getSprite() {
		if(deadDir < 0) deadDir = (int)(Math.random()*3);
		return images[deadDir][8];
	}
	
	public void setLocation(Point location) {
		// Shifts the drawing 24 pixels up and left and moves the bounds with it: a point of (100,
		// 100) puts both location and bounds at (76, 76).
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		this.bounds.x = this.location.x;
		this.bounds.y = this.location.y;
	}
	
	public void setLocation(int x, int y) {
		this.location.x = x - 24;
		this.location.y = y - 24;
		this.bounds.x = x - 24;
		this.bounds.y = y - 24;
	}
}
