/*
 * A one-mode area weapon that burns a wedge of cells. getArea builds an Arc2D pie around the
 * shooter, 25 degrees wide with an 8-cell radius and aimed at the target. If the target is the
 * shooter's own cell, it uses a small full circle instead. It then keeps each map cell in the
 * pie's bounding box that the pie touches and that the line of fire from the shooter reaches. The
 * result stays cached for getLastArea until the next call.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
	A flamethrower weapon, which has an area effect.

 */

public class Flamer extends Weapon {
	private String[] firingModes = { "Normal" };
	private static Image icon = null;
	public static final int COST = 9;
	private int baseRange = 8;
	/**
	 * Used as the wedge's angular extent in degrees.
	 */
	private double radius = 25;
	private Point[] area = null;

	public Flamer() {
		if (icon == null) {
			icon = ResourceManager.loadImage("WeaponGraphics/FlamerIcon.png");
		}
	}

	public int getDamage() {
		// 0 to 6 plus 3 gives 3 to 9 damage.
		return (int) (Math.random() * 7) + 3;
	}

	public int getBlockingSize() {
		return 100;
	}

	public int getActionsToFire() {
		return 2;
	}

	public int getCost() {
		return COST;
	}

	public int getMovementCost() {
		return 2;
	}

	public boolean hasAreaEffect() {
		return true;
	}

	public String getName() {
		return "Flamer";
	}

	public Point[] getArea(Game theGame, Point fireFrom, Point fireTo) {
		// Cleared first, so if the computation fails, getLastArea returns null rather than an
		// older area.
		area = null;
		Vector points = new Vector();
		int x;
		int y;
		int width;
		int height;
		double start;
		double extent;
		if (!fireFrom.equals(fireTo)) {
			// Use a tiny arc to measure the angle towards the target
			Arc2D.Double helper = new Arc2D.Double(fireFrom.x - 1, fireFrom.y - 1, 2, 2, 0, 0, Arc2D.OPEN);
			helper.setAngles(new Point(fireFrom.x, fireFrom.y - 1), fireTo);
			// setAngles makes the extent the angle from the upward direction to the target; adding
			// 90 converts it to an angle measured from Arc2D's zero direction.
			double angle = helper.getAngleExtent() + 90;
			System.out.println("Firing flamer at angle: " + angle);
			x = fireFrom.x - baseRange;
			y = fireFrom.y - baseRange;
			width = 2 * baseRange;
			height = 2 * baseRange;
			// Centres the wedge on the aim; for example, an angle of 90 gives a start of 77.5 and
			// an extent of 25.
			start = angle - radius / 2;
			extent = radius;
		}
		else {
			// Firing at one's own cell gives a full circle of diameter 4 (8 / 2) centred on the
			// shooter.
			x = fireFrom.x - baseRange / 4;
			y = fireFrom.y - baseRange / 4;
			width = baseRange / 2;
			height = baseRange / 2;
			start = 0;
			extent = 360;
		}

		System.out.println("Flamer area: " + x + ", " + y + " to " + (x + width) + ", " + (y + height) + " from " + fireFrom.x + ", " + fireFrom.y);
		Arc2D.Double template = new Arc2D.Double(x, y, width, height, start, extent, Arc2D.PIE);
			Rectangle2D.Double rect = (Rectangle2D.Double) template.getBounds2D();
		x = (int) rect.x;
		y = (int) rect.y;
		width = (int) rect.width;
		height = (int) rect.height;
		for (int cX = x; cX <= x + width; cX++) {
			for (int cY = y; cY <= y + height; cY++) {
				// Cells at index 0 on either axis are excluded, along with any past the map edge.
				if (cX > 0 && cX < theGame.getMap().getHorizontalSize() && cY > 0 && cY < theGame.getMap().getVerticalSize()) {
					Point point = new Point(cX, cY);
					// A cell counts if a 0.6 square centred on it touches the wedge.
					if (template.intersects(cX - 0.3, cY - 0.3, 0.6, 0.6)) {
						// Keeps a cell only if getLineOfFire toward it returns that same cell.
						if (point.equals(theGame.getMap().getLineOfFire(fireFrom, point, 100))) {
							// The shooter's own cell is left out here and added back below only
							// when firing at it.
							if (!point.equals(fireFrom)) {
								points.add(point);
							}
						}
					}
				}
			}
		}

		if (fireFrom.equals(fireTo)) {
			points.add(fireFrom);
		}
		// Always include the cell next to the shooter in the firing direction
		Point nextPoint = Map.getNeighbor(fireFrom, Map.getDirection(fireFrom, fireTo, 0));
		boolean found = false;
		// The linear search stops the adjacent cell from being added twice when the wedge already
		// holds it.
		for (int i = 0; i < points.size() && !found; i++) {
			if (((Point) points.elementAt(i)).equals(nextPoint)) {
				found = true;
			}
		}

		if (!found) {
			points.add(nextPoint);
		}

		System.out.println("Flamer area: " + points.size());
		area = new Point[points.size()];
		for (int i = 0; i < points.size(); i++) {
			area[i] = (Point) points.elementAt(i);
		}

		return area;
	}

	public Point[] getLastArea() {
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

	public Image getIcon() {
		return icon;
	}
}
