/*
 * Chooses the image to draw for a scratcher from a table shared by all instances and filled once
 * from "Scratcher.png" through ResourceManager.cropImage. getSprite turns the last game action
 * into a row and the facing direction into a column, and dead images come from column 8 of a row
 * drawn once at random for each sprite. setLocation keeps the corner of the bounds rectangle on
 * the location.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class ScratcherSprite extends CharacterSprite {
	// Rows 0:normal, 1:wounded, 2:attack; columns 0-7 by direction, 
	// column 8 a dead image picked from a random row
	private static Image[][] images = null;
	/**
	 * A value of -1 means no dead row has been picked yet; once it is set to 0, 1 or 2 it stays,
	 * so a dead scratcher keeps the same image from frame to frame.
	 */
	private int deadDir = -1;
	
	public ScratcherSprite() {
		// The table is static, so only the first constructor fills it and later sprites reuse the
		// same images.
		if (images == null) {
			images = new Image[3][9];
			Vector temp = new Vector();
			
			ResourceManager.cropImage("Scratcher.png", temp, 48 );
			// Frames come in three groups of nine (0-8, 9-17, 18-26), one per row; in each group
			// the frame at offset 4 is the dead image and the other eight go to directions out of
			// sheet order.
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
		
		location = new Point(0,0);
		bounds = new Rectangle(0,0,48,48);
		direction = 0;
	}
	
	public Image getSprite( GameAction action ) {
		if (action instanceof DeadAction) {
			if (deadDir < 0) {
				// Math.random()*3 truncates to 0, 1 or 2, one of the three rows.
				deadDir = (int)(Math.random() * 3);
			}
			return images[deadDir][8];
		} else if (action instanceof MeleeAction) {
			return images[2][direction];
		} else if (action instanceof WoundAction) {
			return images[1][direction];
		} else { // Default, also MoveAction
			return images[0][direction];
		}
	}
	
	/**
	 * With no action given this always returns a dead image, sharing deadDir with the other
	 * overload.
	 */
	public Image getSprite() {
		if (deadDir < 0) {
			deadDir = (int)(Math.random() * 3);
		}
		return images[deadDir][8];
	}
	
	/**
	 * The coordinates are copied into the existing point, so later changes to the caller's point
	 * do not move the sprite.
	 */
	public void setLocation( Point location ) {
		this.location.x = location.x;
		this.location.y = location.y;
		this.bounds.x = this.location.x;
		this.bounds.y = this.location.y;
	}
	
	public void setLocation( int x, int y ) {
		location.x = x;
		location.y = y;
		bounds.x = x;
		bounds.y = y;
	}
	
}
