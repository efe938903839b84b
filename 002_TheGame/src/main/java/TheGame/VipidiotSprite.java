package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

//********************************************************************
public class VipidiotSprite extends CharacterSprite {

/**
 * Shared by all instances, indexed [type][row][direction]: three sheets of 6 rows by 8 directions.
 * Row 5 holds dead poses, row 4 wound, rows 0 to 3 walk and melee.
 */
private static Image[][][] images = null;

private int deadDir = -1;
private int type = 0;

//--------------------------------------------------------------------
public VipidiotSprite() {
	super();
	if(images == null) {
		images = new Image[3][6][8];
		Vector temp = new Vector();
		// Each sheet is cut into 96-pixel cells and must give at least 48 images in row order.
		ResourceManager.cropImage("Vipidiot.png", temp, 96);
		int index = 0;
		for(int i = 0;i < 6;i++) {
			for(int j = 0;j < 8;j++) {
				images[0][i][j] = (Image)temp.elementAt(index++);
			}
		}

		temp = new Vector();
		index = 0;
		ResourceManager.cropImage("Vipidiot2.png", temp, 96);
		for(int i = 0;i < 6;i++) {
			for(int j = 0;j < 8;j++) {
				images[1][i][j] = (Image)temp.elementAt(index++);
			}
		}

		temp = new Vector();
		index = 0;
		ResourceManager.cropImage("Vipidiot3.png", temp, 96);
		for(int i = 0;i < 6;i++) {
			for(int j = 0;j < 8;j++) {
				images[2][i][j] = (Image)temp.elementAt(index++);
			}
		}
	}
	location = new Point(0, 0);
	bounds = new Rectangle(0, 0, 96, 96);
	direction = 0;
 }

//--------------------------------------------------------------------
public void setCharacter(Character character) {
	this.character = character;
	if(character instanceof Vipidiot) {
		type = ((Vipidiot)character).getVipType();
		System.out.println("Vipidiot type: " + type);
	}
}

/**
 * This method gets the current image for this sprite.  The
 * result depends on the GameAction context in which this
 * sprite is displayed.
 *
 * @param action The game action.
 * @return The current image.
 */
public Image getSprite(GameAction action) {
	if(action instanceof DeadAction) {
		// The dead pose (0 to 2) is picked once and kept, so it does not change between repaints.
		if(deadDir < 0) {
			if(type == 0) {
				deadDir = (int)(Math.random() * 3.0);
			}
			if(type == 1) {
				deadDir = (int)(Math.random() * 3.0);
			}
			if(type == 2) {
				deadDir = (int)(Math.random() * 3.0);
			}
		}
		return images[type][5][deadDir];
	}
	if(action instanceof MoveAction) {
		int theFrame = 0;
		// Walk frames 1 and 3 use rows 1 and 2; every other frame uses row 0.
		switch(frame) {
		case 1:
			theFrame = 1;
			break;
		case 3:
			theFrame = 2;
			break;
		}
		return images[type][theFrame][direction];
	}
	if(action instanceof MeleeAction) {
		int theFrame = 3;
		// Melee frames 0 and 4 show the standing row 0; the rest show row 3.
		switch(frame) {
		case 0:
		case 4:
			theFrame = 0;
			break;
		}
		return images[type][theFrame][direction];
	}
	if(action instanceof WoundAction) {
		return images[type][4][direction];
	}
	return images[type][0][direction];
}

/**
 * This method gets the number of view-relevant frames to be
 * shown for the walk action.
 */
public int getNumberOfWalkFrames() {
	return 5;
}

/**
 * This method gets the number of view-relevant frames to be
 * shown for a melee attack action.
 */
public int getNumberOfMeleeAttackFrames() {
	return 5;
}

/**
 * This method gets the dead image for this sprite.
 */
public Image getSprite() {
	if(deadDir < 0) {
		if(type == 0) {
			deadDir = (int)(Math.random() * 3.0);
		}
		if(type == 1) {
			deadDir = (int)(Math.random() * 3.0);
		}
		if(type == 2) {
			deadDir = (int)(Math.random() * 3.0);
		}
	}
	return images[type][5][deadDir];
}

public Rectangle getBounds() {
	return bounds;
}

public Point getLocation() {
	return location;
}

public Rectangle getVisualBounds() {
	// The visible figure is the middle 48 by 48 of the 96-pixel cell.
	return new Rectangle(location.x + 24, location.y + 24, 48, 48);
}

/**
 * This method sets the location, offset so the sprite is centered
 * on the given point.
 */
public void setLocation(Point location) {
	// Stored location is 24 pixels up and left of the given point, and bounds follow it; (100,
	// 100) becomes (76, 76).
	this.location.x = location.x - 24;
	this.location.y = location.y - 24;
	bounds.x = this.location.x;
	bounds.y = this.location.y;
}

/**
 * This method sets the location, offset so the sprite is centered
 * on the given point.
 */
public void setLocation(int x, int y) {
	location.x = x - 24;
	location.y = y - 24;
	bounds.x = x - 24;
	bounds.y = y - 24;
}

}
