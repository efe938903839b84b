/*
 * A single-mode weapon that costs one action to fire. Its damage is rolled for each shot and falls
 * off at long range.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;

public class MiniGun extends Weapon {


	private String[] firingModes = {"Normal"};
  private static Image icon = null;
  public static final int COST = 10;
  
	public MiniGun() {
    super();
    if (icon == null) icon = ResourceManager.loadImage("WeaponGraphics/MiniGunIcon.png");

	}
  
  public int getDamage() {
		// minigun does 2 to 6 damage
		return (int) (5 * Math.random()) + 2;
  }

  public int getDamage(boolean criticalHit) {
		if (criticalHit) return 7;
		return getDamage();
  }

  public int getDamage(int range, boolean criticalHit) {
    int damage;
		if (criticalHit) {
			damage = 7;
		} else {
			damage = getDamage();
		}
		// does reduced damage over long range
		if (range > 15) damage -= (range - 8) / 3;
		if (damage <= 0) damage = 1;
    return damage;
  }
  
 	public int getActionsToFire() {
		return 1;
	}
	
  public int getMovementCost() {
    return 3;
  }
  

  
	public int getCost() { return COST; }
	
  public boolean hasAreaEffect() {
    return false;
  }

	public String getName() { return "Minigun"; }

  public Point[] getArea(Game theGame, Point fireFrom, Point fireTo) {
    Point[] area = new Point[1];
    area[0] = fireTo;
    return area;
  }
  
	public String[] getFiringModeNames() {
		return firingModes;
	}

	public int getNumberOfFiringModes() {
		return 1;
	}

	public int getFiringMode() {
		return 0;
	}

	public void setFiringMode(int mode) {
	}
  
  public int getRequiredAttribute() {
    return 7;
  }
  
  public Image getIcon() { return icon; }
  

}
