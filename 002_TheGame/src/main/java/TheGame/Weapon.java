/*
 * Base class for weapons, with defaults a subclass can override: zero damage and cost, one action
 * to fire, a single firing mode and no area effect. Subclasses must supply the affected area, the
 * firing mode names and an icon.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;

//********************************************************************
public abstract class Weapon {

public static final int IMPACT = 0;
public static final int FLAME = 1;

public int getDamage() {
	return 0;
}

public int getDamage(boolean critical) {
	return 0;
}

public int getDamage(int range, boolean critical) {
	return 0;
}

public int getActionsToFire() {
	return 1;
}

public int getMovementCost() {
	return 0;
}

public int getCost() {
	return 0;
}

public boolean hasAreaEffect() {
	return false;
}

public int getBlockingSize() {
	return 50;
}

public String getName() {
	return "Weapon";
}

public abstract Point[] getArea(Game game, Point fireFrom, Point fireTo);

public static final int DEFAULT = 0;
/**
 * DEFAULT and PRIMARY share index 0, so either one names the first firing mode.
 */
public static final int PRIMARY = 0;
public static final int SECONDARY = 1;
public abstract String[] getFiringModeNames();
public int getNumberOfFiringModes() {
	return 1;
}
public int getFiringMode() {
	return 0;
}
public void setFiringMode(int mode) {
}

public void resetAmmunition() {
}

public int getRequiredAttribute() {
	return 6;
}

public abstract Image getIcon();

}
