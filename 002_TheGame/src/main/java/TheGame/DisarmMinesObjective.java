/*
 * Seeds the game with 1 to 29 armed mines, each marked as not set by a player and placed at a
 * random monster point. It also registers a MineBehaviorObjective alongside itself. The objective
 * counts as completed once no mine in the monster list is both armed and alive. It has no sprites,
 * properties or location and ignores damage and actions. setGame must run before isCompleted,
 * which reads activeGame.
 */
package TheGame;

import java.awt.Point;

/**
	An in-game objective to destroy or disarm all armed mines that were not set by the players.

	@see Mine
 */

public class DisarmMinesObjective extends Objective {
	/**
		The game that contains this objective.
	*/
	protected Game activeGame;
	private boolean secured = false;

	public void setGame(Game game) {
		this.activeGame = game;
		// (int)(Math.random() * 29) is 0 to 28, so between 1 and 29 mines are placed.
		int mines = (int) (Math.random() * 29) + 1;
		for (int i = 0; i < mines; i++) {
			Mine mine = new Mine();
			mine.setGame(activeGame);
			Point mStart = activeGame.getRandomPointForMonster();
			mine.setLocation(mStart);
			mine.setSetByPlayer(false);
			mine.setArmed(true);
			activeGame.addMonster(mine);
		}
		MineBehaviorObjective mineBehavior = new MineBehaviorObjective();
		activeGame.addObjective(mineBehavior);
	}

	public int getNumberOfSprites() {
		return 0;
	}

	public Sprite getSprite(int spriteNumber, int frame) {
		return null;
	}

	public String[] getPropertyNames() {
		return null;
	}

	public String getProperty(String key) {
		return null;
	}

	public void setProperty(String key, String value) throws IllegalArgumentException {
	}

	public void setLocation(Point point) {
	}

	public void setLocation(int x, int y) {
		this.setLocation(new Point(x, y));
	}

	public boolean showCompletionMessageImmediately() {
		return false;
	}

	public boolean isCompleted() {
		// Recomputed on every call by scanning all monsters; if the game holds no mines at all,
		// the result is true.
		secured = true;
		for (int i = 0; i < activeGame.getMonsters().size(); i++) {
			Character monster = activeGame.getMonster(i);
			if (monster instanceof Mine) {
				if (((Mine) monster).isArmed() && monster.isAlive()) {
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
		return false;
	}

	public boolean isShownOnMap() {
		return false;
	}

	public boolean handleDamage(Point attackLocation, int damage) {
		return false;
	}

	public boolean handleAction(GameAction action) {
		return false;
	}
}
