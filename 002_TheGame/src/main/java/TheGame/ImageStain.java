/*
 * A Sprite that shows either a fixed image or another sprite's image, starting hidden at (-1, -1).
 * When built from a sprite, it copies that sprite's offsets and bounds; setBounds changes the
 * bounds in place.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Simple stain that can be placed on the map and displayed there
 * */
public class ImageStain extends Sprite{
	private Image image;
	private Sprite sprite = null;
	private boolean visible = false;
	private int xOffset = 0;
	private int yOffset = 0;
	
	public ImageStain(Image image){
		this.image = image;
		location = new Point(-1, -1);
		bounds = new Rectangle(-1, -1, 1, 1);
	}
	
	public ImageStain(Sprite sprite){
		// Only an animated sprite is kept, so getSprite follows its current frame; otherwise the
		// image is captured once here. getSprite(GameAction) always returns the captured image.
		if(sprite.isAnimated()) this.sprite = sprite;
		image = sprite.getSprite();
		location = new Point(-1, -1);
		xOffset = sprite.getXOffset();
		yOffset = sprite.getYOffset();
		bounds = new Rectangle(sprite.getBounds());
	}
	
	public Image getSprite(){
		if(sprite != null) return sprite.getSprite();
		return image;
	}
	
	public Image getSprite(GameAction action){
		return image;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public void setBounds(int x, int y, int width, int height){
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;
	}
	
	public int getXOffset(){
		return xOffset;
	}
	
	public int getYOffset(){
		return yOffset;
	}
}
