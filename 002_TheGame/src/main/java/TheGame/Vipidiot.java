/*
 * A vip monster that walks toward a point, taunting as it moves. A one-action order in tempTarget
 * wins over its own route target, which the owning objective sets and advances. If neither gives a
 * step, it falls back to roaming. The traitor flag decides whether it treats the player characters
 * as foes or is loyal and treats other non-"Bob" monsters as foes. playAction chooses the step,
 * move carries it out, and postAction clears the one-action order.
 */
package TheGame;

import java.awt.Point;

public class Vipidiot extends Monster implements Subordinate {		
	public static final int	PROFESSOR = 0;
	public static final int	OFFICER = 1;
	public static final int DEMAGOGUE = 2;
	public static final String[] professorRanks = {"Doctor", "Professor"};
	public static final String[] professorNames = {"Bobinheimer", "Bobstein", "Bobinstein", "Bobiarty", "Bobyll", "Brown", "Emmett",
										  "Farnsworth", "Griffin", "Luthor", "Mortimer Oriarty", "Namtar", "Rains", "Rotwang",
										  "Soong", "Walsh", "West"};	
	public static final String[] officerRanks = {"Lieutenant", "Major", "Captain", "General", "Lieutenant commander"};										  
	public static final String[] officerNames = {"Ballmer", "Bester", "Binks", "Burke", "Dexter", "Gomez", "Gorman",
										 "Heller", "Hermann", "Rummy", "Shrubber", "Wellch"};
	public static final String[] taunts = {"Hmph!", "Hmph!", "Hmph!", "All right, all right!", "If you insist!",
										 "Damn grunt!", "You are not here to order me around!", "Excuse me?", 
										 "Silence, fool!", "Very well, this once."};
	/**
	 * Index into PROFESSOR, OFFICER and DEMAGOGUE; randomize only ever picks 0 or 1.
	 */
	private int				type = PROFESSOR;
	/**
	 * Route point the vip seeks on its own, set through setTheTarget.
	 */
	private Point			target = null;
	/**
	 * One-action override set through setTarget and cleared again in postAction.
	 */
	private Point			tempTarget = null;
	private int				meleeAbility = 0;
	private boolean			traitor = false;


	public Vipidiot() {
		currentActionPoints =  4;
		maximumActionPoints = 4;
		currentHitPoints = 6;
		maximumHitPoints = 6;
		location = new Point(-1,-1);
		direction = 0;
		lastAction = new WaitAction(this, location);
		// Math.random()*3 lies in [0,3), so the cast adds 0, 1 or 2 and the ability is 3, 4 or 5.
		meleeAbility = 3 + (int) (Math.random() * 3);
		alive = true;
	}
	
	/**
	 * Returns the temporary target.
	 */
	public Point getTarget() {
		return tempTarget;
	}
	
	public String getTaunt() {
		// "Hmph!" fills three of the ten slots, so it comes up with a chance of 3 in 10.
		return taunts[(int) (Math.random() * taunts.length)];
	}
	
	/**
	 * Sets the temporary target.
	 */
	public void setTarget(Point p) {
		// Copies p, so later changes to the caller's Point do not move the order.
		tempTarget = new Point(p);
	}
	
	/**
	 * Sets the target the vip heads for on its own.
	 */
	public void setTheTarget(Point p) {
		target = new Point(p);
	}
	
	public int getMeleeAbility() {
		return meleeAbility;
	}
	
	public int getMeleeCost() {
		return 1;
	}
	
	public int getVipType() {
		return type;
	}
	
	public boolean isFoe(Character possible) {
		// A traitor counts player characters as foes and never counts any non-player as a foe. A
		// loyal, awake vip counts every non-player that is not of type "Bob" as a foe. A dormant
		// loyal vip has no foes.
		if (traitor && activeGame.isPlayerCharacter(possible)) return true;
		if (!activeGame.isPlayerCharacter(possible) && !possible.getType().equals("Bob") && !traitor && !dormant) return true;
		return false;
	}
	
	public boolean move() {
		int nextDir = direction;
		boolean moved = false;
		// A traitor ignores orders and uses its own route target instead.
		if (traitor) tempTarget = target;
		if (tempTarget != null) {
			GameAction ga = SeekerAI.seek(this, tempTarget);
			// Only a MoveAction from the seeker is used; a null or any other action leaves moved
			// false.
			if (ga != null && ga instanceof MoveAction) {
				nextDir = Map.getDirection(location, ((MoveAction) ga).getEndPoint(), direction);
				activeGame.handleMessage(new Message(this, "\"" + getTaunt() + "\""));
				activeGame.moveCharacter(this, nextDir);
				moved = true;
			}
		} else { // no target; move randomly.
			// With chance 0.4 it picks a new random heading; otherwise it keeps its current
			// direction.
			if (Math.random() < 0.4) nextDir = (int) (Math.random() * 8);
			// Tries up to eight headings in turn from nextDir and wraps modulo 8, stopping at the
			// first one open. For example, if 6 and 7 are blocked it moves in direction 0.
			for (int i = 0; i < 8 && !moved; i++) {
				if (activeGame.canCharacterMove(this, nextDir, false)) {
					moved = true;
					activeGame.handleMessage(new Message(this, "\"" + getTaunt() + "\""));					
					activeGame.moveCharacter(this, nextDir);
				}
				nextDir = (nextDir + 1) % 8;
			}
		}
		// When no step was taken, the game is told the vip is out of action points.
		if (!moved) activeGame.handleOutOfAP(this);
		return moved;
	}

	public GameAction playAction() {
		if (alive && !dormant) {
			Character[] visibleEnemies = activeGame.getVisibleEnemies(this);
			// If enemies are visible, a loyal vip sometimes just waits
			if ((visibleEnemies.length == 0 || Math.random() >= 0.5 || traitor) && currentActionPoints > 0) {
				Point target = tempTarget;
				if (target == null) target = this.target;
				// Seeks the order point if one is set, else the route target; if seeking gives
				// nothing, it roams with factor 0.5.
				lastAction = SeekerAI.seek(this, target);
				if (lastAction == null) {
					lastAction = RoamerAI.roam(this, 0.5);
				}
			} else {
				lastAction = new WaitAction(this, location);
			}
		}	
		// When it is dead or dormant, the previous lastAction is returned unchanged.
		return lastAction;
	}
	
	public void postAction() {
		tempTarget = null;
	}
	
	public void randomize() {
		// (int)(random*2) is 0 or 1, so DEMAGOGUE is never chosen here.
		type = (int) (Math.random() * 2);
		if (type == PROFESSOR) name = professorRanks[(int) (Math.random() * professorRanks.length)] + " " +
				professorNames[(int) (Math.random() * professorNames.length)];
		if (type == OFFICER) name = officerRanks[(int) (Math.random() * officerRanks.length)] + " " +
				officerNames[(int) (Math.random() * officerNames.length)];
	}
	
	public void set(int type, String name) {
		this.type = type;
		this.name = name;
	}
	
	public void setTraitor(boolean traitor) {
		this.traitor = traitor;
	}
}
