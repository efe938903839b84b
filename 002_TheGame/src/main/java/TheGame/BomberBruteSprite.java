/*
 * Picks the BomberBrute image for each game action and keeps the sprite's pixel position offset
 * from a game point. The image table is static and is filled on the first construction from a
 * sheet cut into 96-pixel cells, so all instances share it. getSprite then indexes it by action
 * row and facing column. setLocation shifts the 96-pixel frame up and left by 24 so that the
 * 48-pixel visual bounds sit on the given point.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BomberBruteSprite extends CharacterSprite{
	/**
	 * Rows are stand, walk1, walk2, ranged attack and dead; each live row holds eight facings,
	 * while the dead row holds only two.
	 */
	private static Image [][] images = null;
	/**
	 * The corpse frame is chosen once per sprite, so a dead BomberBrute keeps the same image on
	 * every redraw.
	 */
	private int deadDir = -1;
	
	public BomberBruteSprite(){
		if (images == null){

			images = new Image[5][8];
			Vector temp = new Vector();
			ResourceManager.cropImage("BomberBrute.png", temp, 96);
			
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
			
			//ranged attack
			images[3][0] = (Image)temp.elementAt(24);
			images[3][1] = (Image)temp.elementAt(25);
			images[3][2] = (Image)temp.elementAt(26);
			images[3][3] = (Image)temp.elementAt(27);
			images[3][4] = (Image)temp.elementAt(28);
			images[3][5] = (Image)temp.elementAt(29);
			images[3][6] = (Image)temp.elementAt(30);
			images[3][7] = (Image)temp.elementAt(31);
			
			
			//dead
			images[4][0] = (Image)temp.elementAt(32);
			images[4][1] = (Image)temp.elementAt(33);
			

			
		}//end if images == null
			
		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}//end default constructor
	
	public Image getSprite(GameAction action){
		if(action instanceof MoveAction){
			int theFrame = 0;
			// Only frames 1 and 3 show walk poses; every other frame value shows the standing
			// image.
			switch(frame){
			case 1:
				theFrame = 1;
				break;
			case 3:
				theFrame = 2;
				break;
			default:
				break;
			}
			return images[theFrame][direction];
		}//end if MoveAction

		else if (action instanceof ShootAction){
			return images[3][direction];
		}
		else if (action instanceof WoundAction){
			return images[3][direction];
		}
		
		else if(action instanceof DeadAction){
			if(deadDir < 0){
				deadDir = (int)(Math.random() * 2);
			}
			return images[4][deadDir];
		}
		
		else{
			//standing
			return images[0][direction];
		}
	}//end getSprite(GameAction)
	
	/**
	 * Called without an action, this returns the corpse image and reuses the same random choice as
	 * the DeadAction branch.
	 */
	public Image getSprite(){
		if(deadDir < 0){
			deadDir = (int)(Math.random() * 2);
		}		
		return images[4][deadDir];
	}
	
	public void setLocation(Point location){
		// Example: point (100,100) puts location and bounds at (76,76), and getVisualBounds then
		// returns (100,100,48,48).
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}//end setLocation(Point)
	
	/**
	 * Uses the same offset as the Point overload, so both keep location and bounds in step.
	 */
	public void setLocation(int x, int y){
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}//end setLocation(int int)
	
	public Rectangle getVisualBounds(){
		return new Rectangle(location.x + 24, location.y +24, 48, 48);
	}//end getVisualBounds
	
	/**
	 * Returns how many walk frames this animation has, greater than 0.
	 */
	public int getNumberOfWalkFrames(){
		return 5;
	}//end getNumberOfWalkFrames
	
	/**
	 * Returns how many ranged attack frames the animation has. Returns
	 * 0 if this sprite does not support this animation
	 */
	public int getNumberOfRangedAttackFrames(){
		return 3;
	}//end getNumberOfRangedAttackFrames
	
}//end BomberBruteSprite
