/*
 * Base class for drawable objects. It keeps a location and a bounds rectangle whose corner follows
 * it, with defaults that subclasses override.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class Sprite
{
	protected Point location; //location can be either a pixel or a cell location.
	protected Rectangle bounds;

	public abstract Image getSprite();

	public abstract Image getSprite(GameAction a);

	public Point getLocation()
	{
		return location;
	}

	public void setLocation(Point location)
	{
		// Keeps the caller's Point itself, so later changes to it move location without updating
		// bounds.
		this.location = location;
		bounds.x = location.x;
		bounds.y = location.y;
	}

	public void setLocation(int x, int y)
	{
		location.x = x;
		location.y = y;
		bounds.x = x;
		bounds.y = y;
	}

	public void setFrame(int frame){}

	public boolean isVisible()
	{
		return true;
	}

	public boolean isAnimated()
	{
		return false;
	}

	public void setVisible(boolean visible){}

	public void setBounds(Rectangle bounds)
	{
		// Copies the argument; getBounds, however, hands out the live rectangle.
		this.bounds = new Rectangle(bounds);
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * Defaults to the full bounds; ShotgunBruteSprite narrows it.
	 */
	public Rectangle getVisualBounds()
	{
		return getBounds();
	}

	public int getXOffset()
	{
		return 0;
	}

	public int getYOffset()
	{
		return 0;
	}
}
