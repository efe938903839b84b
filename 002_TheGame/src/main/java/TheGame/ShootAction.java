/*
 * Records one ranged attack as plain data: who fires, with which weapon, at which cell, and
 * whether it hits. SentryGun.doAction charges action points from the weapon's getActionsToFire,
 * not from this cost field.
 */
package TheGame;

import java.awt.Point;

/**
 * Represents a ranged attack.
 *
 */
public class ShootAction implements GameAction {
    
    private Point endPoint;
    private Character actor;
    private Weapon weapon;
    private boolean hit;
    /**
     * Stays 1 unless setCost changes it.
     */
    private int cost = 1;
    
    /**
     * Instantiate a ranged attack object.
     */
    public ShootAction(Character actor, Weapon weapon, Point endPoint, boolean hit) {
        this.actor = actor;
        this.weapon = weapon;
        // The point is copied here, in setTarget and in getEndPoint, so a caller changing its own
        // Point never moves the stored target.
        this.endPoint = new Point(endPoint);
        this.hit = hit;
    }
    
    public Character getActor() {
        return actor;
    }
    
    /**
     * Get the shot's end point.
     */
    public Point getEndPoint() {
        return new Point(endPoint);
    }
    
    public Weapon getWeapon() {
        return weapon;
    }
    
    public boolean getHit() {
        return hit;
    }
    
    public void setTarget(Point target) {
        this.endPoint = new Point(target);
    }
    
    public void setHit(boolean hit) {
        this.hit = hit;
    }
    
    /**
     * Returns its cost.
     *
     */
    public int getCost() {
        return cost;
    }
    
    /**
     * Sets its cost.
     *
     */
    public void setCost(int cost) {
        this.cost = cost;
    }
}
