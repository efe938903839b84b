/*
 * Chooses the Brute image for a game action and keeps the sprite's pixel position offset from a
 * game point. A static six-row table, filled on the first construction from a sheet cut into
 * 96-pixel cells, is shared by all instances. getSprite picks the row from the action type and the
 * column from the facing. Corpses are the exception: they use one of four random frames, fixed per
 * sprite.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BruteSprite extends CharacterSprite{
	private static Image [][] images = null;
	private int deadDir = -1;
	
	public BruteSprite(){
		if (images == null){

			// Rows 0 to 4 hold eight facings each (stand, walk1, walk2, melee, wound), and row 5
			// holds four corpse frames, so the sheet needs at least 44 cells.
			images = new Image[6][8];
			Vector temp = new Vector();
			ResourceManager.cropImage("Brute.png", temp, 96);
			
			//stand
			images[0][0] = (Image)temp.elementAt(0);
			images[0][1] = (Image)temp.elementAt(1);
			images[0][2] = (Image)temp.elementAt(2);
			images[0][3] = (Image)temp.elementAt(3);
			images[0][4] = (Image)temp.elementAt(4);
			images[0][5] = (Image)temp.elementAt(5);
			images[0][6] = (Image)temp.elementAt(6);
			images[0][7] = (Image)temp.elementAt(7);

			//walk1
			images[1][0] = (Image)temp.elementAt(8);
			images[1][1] = (Image)temp.elementAt(9);
			images[1][2] = (Image)temp.elementAt(10);
			images[1][3] = (Image)temp.elementAt(11);
			images[1][4] = (Image)temp.elementAt(12);
			images[1][5] = (Image)temp.elementAt(13);
			images[1][6] = (Image)temp.elementAt(14);
			images[1][7] = (Image)temp.elementAt(15);
			
			//walk2
			images[2][0] = (Image)temp.elementAt(16);
			images[2][1] = (Image)temp.elementAt(17);
			images[2][2] = (Image)temp.elementAt(18);
			images[2][3] = (Image)temp.elementAt(19);
			images[2][4] = (Image)temp.elementAt(20);
			images[2][5] = (Image)temp.elementAt(21);
			images[2][6] = (Image)temp.elementAt(22);
			images[2][7] = (Image)temp.elementAt(23);
			
			//melee attack
			images[3][0] = (Image)temp.elementAt(24);
			images[3][1] = (Image)temp.elementAt(25);
			images[3][2] = (Image)temp.elementAt(26);
			images[3][3] = (Image)temp.elementAt(27);
			images[3][4] = (Image)temp.elementAt(28);
			images[3][5] = (Image)temp.elementAt(29);
			images[3][6] = (Image)temp.elementAt(30);
			images[3][7] = (Image)temp.elementAt(31);
			
			
			//wound
			images[4][0] = (Image)temp.elementAt(32);
			images[4][1] = (Image)temp.elementAt(33);
			images[4][2] = (Image)temp.elementAt(34);
			images[4][3] = (Image)temp.elementAt(35);
			images[4][4] = (Image)temp.elementAt(36);
			images[4][5] = (Image)temp.elementAt(37);
			images[4][6] = (Image)temp.elementAt(38);
			images[4][7] = (Image)temp.elementAt(39);

			
			//dead
			images[5][0] = (Image)temp.elementAt(40);
			images[5][1] = (Image)temp.elementAt(41);
			images[5][2] = (Image)temp.elementAt(42);
			images[5][3] = (Image)temp.elementAt(43);

			
		}//end if images == null
			
		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}//end default constructor
	
	public Image getSprite(GameAction action){
		// Death is tested first, so a DeadAction always shows a corpse whatever the facing.
		if(action instanceof DeadAction){
			if(deadDir < 0){
				deadDir = (int)(Math.random() * 4);
			}
			return images[5][deadDir];
		}
		else if (action instanceof MeleeAction){
			return images[3][direction];
		}
		else if (action instanceof WoundAction){
			return images[4][direction];
		}
		else if(action instanceof MoveAction){
			// Frames 1 to 3 show walk1 and frames 6 to 8 show walk2. Frames 0, 4, 5 and 9, and any
			// value not listed, fall back to standing; for example, frame 7 gives row 2.
			int aFrame = 0;
			switch(frame){
			case 0:
			case 4:
			case 5:
			case 9:
				aFrame = 0;
				break;
			case 1:
			case 2:
			case 3:
				aFrame = 1;
				break;
			case 6:
			case 7:
			case 8:
				aFrame = 2;
				break;
			}//end walk frames
			
			return images[aFrame][direction];
		}
		else{
			//standing
			return images[0][direction];
		}
	}//end getSprite(GameAction)
	
	/**
	 * Called without an action, this returns the corpse frame and shares deadDir with the
	 * DeadAction branch, so both give the same image.
	 */
	public Image getSprite(){
		if(deadDir < 0){
			deadDir = (int)(Math.random() * 4);
		}		
		return images[5][deadDir];
	}
	
	/**
	 * Returns the 48-pixel area inside the 96-pixel frame; after setLocation(100,100) this is
	 * (100,100,48,48).
	 */
	public Rectangle getVisualBounds(){
		return new Rectangle(location.x + 24, location.y + 24, 48, 48);
	}
	
	
	public void setLocation(Point location){
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}//end setLocation(Point)
	
	/**
	 * Matches the Point overload: location and bounds both move to 24 pixels up and left of the
	 * point.
	 */
	public void setLocation(int x, int y){
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}//end setLocation(int int)
	
}//end BruteSprite
