package TheGame;

import java.awt.Image;
import java.awt.Point;

public class SmartGun
extends Weapon
{
	/**
	 * Single mode. setFiringMode ignores its argument and getFiringMode always returns 0.
	 */
	private String[] firingModes = {"Normal"};
	private static Image icon = null;
	public static final int COST = 10; //Cost of this weapon

	public SmartGun()
	{
		if(icon == null)
			icon = ResourceManager.loadImage("WeaponGraphics/SmartGunIcon.png");
	}

	public int getDamage()
	{		
		// Uniform from 2 to 7. A critical hit's fixed 7 equals the highest roll.
		return (int)(Math.random() * 6) + 2;
	}

	/**
	 * Get weapon damage, including critical bonus.
	 * @param critical whether or not the attack qualified for a critical hit.
	 */
	public int getDamage(boolean critical)
	{
		if(critical)
			return 7;
		return getDamage();
	}

	public int getDamage(int distance, boolean critical)
	{
		int base = 0;
		if(critical)
			base = 7;
		else
			base = getDamage();

		// The penalty starts only past 15, but it counts from 8. Integer division applies: at 15
		// there is no loss, at 16 the loss is 2, at 20 it is 4 and at 30 it is 7.
		if(distance > 15)//Add a negative damage modifier if exceeding more than fifteen units of distance
			base -= (distance - 8) / 3;

		// Large penalties are clamped here, so the result is never below 1.
		if(base <= 0)
			base = 1; //Ensure a hit always does at least one damage point.
		return base;
	}

	public int getActionsToFire()
	{
		return 1;
	}

	public int getMovementCost()
	{
		return 3;
	}

	public int getCost()
	{
		return COST;
	}

	public boolean hasAreaEffect()
	{
		return false;
	}

	public String getName()
	{
		return "SmartGun";
	}

	/**
	 * Returns an array of the area affected by this weapon.
	 * @param fireFrom where the shooter is located
	 * @param fireTo   the targeted square.
	 */
	public Point[] getArea(Game activeGame, Point fireFrom, Point fireTo)
	{
		Point[] result = new Point[1];
		// The area is the target cell alone, and the same Point object is returned.
		result[0] = fireTo; //This weapon is very basic.
		return result;
	}

	public String[] getFiringModeNames()
	{
		return firingModes;
	}

	public int getNumberOfFiringModes()
	{
		return 1;
	}

	public int getFiringMode()
	{
		return 0;
	}

	public void setFiringMode(int mode)
	{

	}

	public int getRequiredAttribute()
	{
		return 7; //Required for proficiency
	}

	public Image getIcon()
	{
		return icon;
	}		
}
