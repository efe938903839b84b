/*
 * Supplies BrainRobot images from a standing row and a wound row, each with eight facings plus a
 * corpse frame in column 8. They are loaded once into a static table shared by all instances.
 * Positions are shifted so the 96-pixel frame's corner sits 24 pixels up and left of the given
 * point.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BrainRobotSprite extends CharacterSprite{
	private static Image [][] images = null;
	private int corpseDirection = -1;
	
	public BrainRobotSprite(){
		if (images == null){

			images = new Image[2][9];
			Vector temp = new Vector();
			ResourceManager.cropImage("BrainRobot.png", temp, 96);
			//stand
			images[0][0] = (Image)temp.elementAt(1);
			images[0][7] = (Image)temp.elementAt(0);
			images[0][1] = (Image)temp.elementAt(2);
			images[0][6] = (Image)temp.elementAt(3);
			images[0][2] = (Image)temp.elementAt(5);
			images[0][5] = (Image)temp.elementAt(6);
			images[0][4] = (Image)temp.elementAt(7);
			images[0][3] = (Image)temp.elementAt(8);
			images[0][8] = (Image)temp.elementAt(4);
			
			//wound
			images[1][0] = (Image)temp.elementAt(10);
			images[1][7] = (Image)temp.elementAt(9);
			images[1][1] = (Image)temp.elementAt(11);
			images[1][6] = (Image)temp.elementAt(12);
			images[1][2] = (Image)temp.elementAt(14);
			images[1][5] = (Image)temp.elementAt(15);
			images[1][4] = (Image)temp.elementAt(16);
			images[1][3] = (Image)temp.elementAt(17);
			images[1][8] = (Image)temp.elementAt(13);


			
		}//end if images == null
			
		location = new Point(0, 0);
		bounds = new Rectangle(0, 0, 96, 96);
		direction = 0;
	}//end default constructor
	
	/**
	 * Any action other than death or a wound, moves included, shows the standing frame for the
	 * current facing.
	 */
	public Image getSprite(GameAction action){
		if(action instanceof DeadAction){
			if(corpseDirection < 0){
				// Picks row 0 or 1 once, so the corpse is the column-8 frame of either the
				// standing or the wound row and stays fixed afterwards.
				corpseDirection = (int)(Math.random() * 2);
			}
			return images[corpseDirection][8];
		}
		else if(action instanceof WoundAction){
			return images[1][direction];
		}
		else{
			//standing
			return images[0][direction];
		}
	}//end getSprite(GameAction)
	
	public Image getSprite(){
		if(corpseDirection < 0){
			corpseDirection = (int)(Math.random() * 2);
		}
		return images[corpseDirection][8];
	}
	
	public void setLocation(Point location){
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		bounds.x = this.location.x;
		bounds.y = this.location.y;
	}//end setLocation(Point)
	
	public void setLocation(int x, int y){
		location.x = x - 24;
		location.y = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}//end setLocation(int int)
	
}//end BrainRobotSprite
