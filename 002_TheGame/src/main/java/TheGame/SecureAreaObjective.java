package TheGame;

import java.awt.Point;

/**
 * SecureAreaObjective is completed when the area becomes secure. To 
 * determine if an area is secured the following conditions must be met:
 * <ul>
 * <li>No living monsters are hostile to the first player character
 * <li>No living mines are armed
 * </ul>
 * 
 */
public class SecureAreaObjective extends Objective {

	protected Game activeGame;
	
	private boolean secured = false; // Implies no enemies and no mines
	
	public void setGame( Game game ) {
		activeGame = game;
	}
	
	public int getNumberOfSprites() {
		return 0;
	}
	
	public Sprite getSprite( int x, int y ) {
		return null;
	}
	
	public String[] getPropertyNames() {
		// Returns null instead of an empty array; callers must allow for that.
		return null;
	}
	
	public String getProperty( String key ) {
		return null;
	}
	
	public void setProperty( String key, String value ) throws IllegalArgumentException {
	}
	
	public void setLocation( Point point ) {
		// None
	}
	
	public void setLocation( int x, int y ) {
		setLocation( new Point(x,y));
	}
	
	/**
	 * Recomputed on every call and true when there are no monsters. Player character 0 must exist.
	 */
	public boolean isCompleted() {
		secured = true;
		for (int i=0; i<activeGame.getMonsters().size(); i++) {
			Character monster = activeGame.getMonster(i);
			if (monster.isAlive() && monster.isHostile(activeGame.getPlayerCharacter(0))) {
				secured = false;
			}
			// Checked separately because an armed live mine blocks securing even if it is not
			// hostile.
			if ( monster instanceof Mine ) {
				if (((Mine)monster).isArmed() && monster.isAlive()) {
					secured = false;
				}
			}
		}
		return secured;
	}
	
	public boolean isLocatedIn(Point point) {
		return false;
	}
	
	public boolean isLocatedIn(int x, int y) {
		return false;
	}
	
	public boolean isDestructible() {
		return false; // The area can't be destroyed by weapons fire
	}
	
	public boolean isShownOnMap() {
		return false;
	}
	
	public boolean handleDamage(Point point, int damage) {
		return false;
	}
	
	public boolean handleAction(GameAction action) {
		return false;
	}
}
