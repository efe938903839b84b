package TheGame;

import java.awt.Image;

/**
 * A sprite that draws a character by the action it performs, its direction and the animation
 * frame. Built by reflection as TheGame.&lt;Class&gt;Sprite, so each subclass has a public no-arg
 * constructor.
 */
public abstract class CharacterSprite extends Sprite {
	protected int direction = 0;
	protected int frame = 0;
	protected Character character;
	protected boolean visible = true;
	private GameAction action;

	/**
	 * The corpse image, as the sprite draws its character's death.
	 */
	public Image getSprite() {
		return getSprite(new DeadAction(character, character.getLocation()));
	}

	public GameAction getAction() {
		return action;
	}

	public void setAction(GameAction action) {
		this.action = action;
	}

	public Character getCharacter() {
		return character;
	}

	public void setCharacter(Character character) {
		this.character = character;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getNumberOfWalkFrames() {
		return 10;
	}

	public int getNumberOfMeleeAttackFrames() {
		return 10;
	}

	public int getNumberOfRangedAttackFrames() {
		return 3;
	}
}
