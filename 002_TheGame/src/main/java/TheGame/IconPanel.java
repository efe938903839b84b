package TheGame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

//this class is used to draw an image on a fixed-size panel
class IconPanel extends JPanel{
	private Image image;
	private Dimension mySize;
    /**
     * Minimum, maximum and preferred sizes are all the same, so layouts keep the panel fixed.
     */
    public IconPanel(Image image, int x, int y){
    	this.image = image;
    	this.mySize = new Dimension(x,y);
    	setMinimumSize(mySize);
    	setMaximumSize(mySize);
    	setPreferredSize(mySize);
    }
    
    public void paintComponent(Graphics g){
    	//draw the tile frame
    	g.setColor(Color.darkGray);
    	// The grey fill shows as a frame wherever the unscaled image, drawn at the origin, does
    	// not cover the panel.
    	g.fillRect(0,0,mySize.width, mySize.height);
    	//draw image
    	g.drawImage(image, 0, 0, this);
    	
    }

}
