/*
 * A Swing menu item that shows one weapon's icon and name. It loads the weapon class by its simple
 * name from the TheGame package through reflection. The item can be marked unavailable, which
 * replaces both its normal and disabled icons with a composite of the greyed icon and a shared
 * overlay. getWeapon tries to create a new weapon instance on each call.
 */
package TheGame;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

class WeaponMenuItem extends JMenuItem
{

/**
 * Loaded once and shared by all items.
 */
private static Image unavailable = null;

private Weapon weapon = new Pistol();

private String weaponClassName = "Pistol";

private ImageIcon theIcon;
private ImageIcon theDisabledIcon;
private Image icon = null;
private Image disabledIcon = null;

private BufferedImage unavailableIcon = null;

private boolean available = true;

//--------------------------------------------------------------------
public WeaponMenuItem(String weaponClassName)
           throws IllegalArgumentException
{
	super();

	if(unavailable == null) {
		unavailable = ResourceManager.loadImage("WeaponGraphics/UnavailableIcon.png");
	}

	this.weaponClassName = weaponClassName;
	try {
		// A missing class becomes an IllegalArgumentException; any other failure to create the
		// weapon is printed, and the Pistol from the field initializer is kept.
		weapon = (Weapon)Class.forName
		      (("TheGame." + weaponClassName)).newInstance();
   	} catch(ClassNotFoundException ex) {
		throw new IllegalArgumentException
		      ("Weapon class not found: " + weaponClassName);
	} catch(Exception ex) {
		System.out.println("Cannot instantiate weapon: " + weaponClassName);
	}

	icon = weapon.getIcon();
	disabledIcon = GrayFilter.createDisabledImage(icon);
	theIcon = new ImageIcon(icon);
	setIcon(theIcon);
	theDisabledIcon = new ImageIcon(disabledIcon);
	setDisabledIcon(theDisabledIcon);
	setText(weapon.getName());
}

//--------------------------------------------------------------------
public int getCost() {
	return weapon.getCost();
}

//--------------------------------------------------------------------
public void setAvailable(boolean available) {
	this.available = available;

	if(available) {
		// Restore normal image & disabled image.
		theIcon.setImage(icon);
		theDisabledIcon.setImage(disabledIcon);
	} else {
		// The composite is built once per item on first use and then reused; it is a fixed 100 by
		// 30 canvas with both images drawn at its top-left corner.
		if(unavailableIcon == null) {
			unavailableIcon = new BufferedImage
			      (100, 30, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g2 = unavailableIcon.createGraphics();
			g2.drawImage(disabledIcon, 0, 0, this);
			g2.drawImage(unavailable, 0, 0, this);
			g2.dispose();
		}
		theIcon.setImage(unavailableIcon);
		theDisabledIcon.setImage(unavailableIcon);
	}
}

//--------------------------------------------------------------------
public Weapon getWeapon() {
	// Falls back to the instance made in the constructor if a new one cannot be created.
	Weapon newWeapon = weapon;
	try {
		newWeapon = (Weapon)Class.forName("TheGame." + weaponClassName).newInstance();
   	} catch(ClassNotFoundException ex) {
	} catch(Exception ex) {
		System.out.println("Cannot instantiate weapon: " + weaponClassName);
	}
	return newWeapon;
}

}
