/*
 * Models a computer that holds a randomly chosen kind of data and is placed at a random passable
 * point. Marines crack it by using its cell, and each attempt is a roll against their engineering
 * attribute. After three successes the data is recovered and the hacker gains experience. Damage
 * can destroy the computer: the objective is complete once it is destroyed, and successful only if
 * it was cracked first.
 */
package TheGame;

import java.awt.Point;

public class RecoverDataObjective extends Objective {
    /**
     * One entry is picked at random per instance in the constructor and is used in the recovery
     * and loss messages.
     */
    private String[] dataTypes = {"sensitive documents",
                            "base security blueprints",
                            "stolen credit card numbers",
                            "stolen operating system source codes",
		            "security passwords"};
    public static final int SUCCESSES_NEEDED = 3;
    
    private boolean cracked = false;
    private boolean destroyed = false;
    
    private String dataType;
    private ComputerSprite computerSprite;
    private int direction;
    /**
     * Each hit on its cell subtracts its damage. For example, hits of 3 and then 2 leave 1 and
     * then -1, so the computer is destroyed on the second hit.
     */
    private int hitPoints = 4;
    private int successes = 0;
    private Point location;
    private Character hacker = null;
    
    private String[] propertyNames = {"Location"};
    
//========================= Objective Methods =============================
    
    public RecoverDataObjective() {
	dataType = dataTypes[(int)(Math.random() * dataTypes.length)];
	computerSprite = new ComputerSprite();
    }
    
    public void setGame(Game game) {
	this.activeGame = game;
	Point point = null;
	
	// Keeps drawing random points until one is passable in direction 0, 2, 4 or 6, checked in that
	// order. The first passable direction becomes the sprite's facing.
	while (point == null) {
	    point = activeGame.getRandomPointForMonster();
	
	    if (activeGame.getMap().isPassable(point, 0)) {
		location = point;
		direction = 0;
	    }
	    else if (activeGame.getMap().isPassable(point, 2)) {
		location = point;
		direction = 2;
	    }
	    else if (activeGame.getMap().isPassable(point, 4)) {
		location = point;
		direction = 4;
	    }
	    else if (activeGame.getMap().isPassable(point, 6)) {
		location = point;
		direction = 6;
	    }
	    else
		point = null;	// cannot put computer here, try elsewhere
	}
	computerSprite.setDirection(direction);
    }

    public int getNumberOfSprites() {
	return 1;
    }
	
    public Sprite getSprite(int x, int y) {
	return computerSprite;
    }

    public String[] getPropertyNames() {
	return propertyNames;
    }

    public String getProperty(String key) {
	if (key.equals("Location"))
	    return Objective.pointToString(location);

	return null;
    }

    public void setProperty(String key, String value)
					throws IllegalArgumentException {
	if (key.equals("Location"))
	    setLocation(Objective.pointFromString(value));
    }
    
    public String getDescriptionClip() {
	return dataType;
    }
    
    public boolean isCompleted() {
	return destroyed;
    }

    /**
     * Destroying the computer before it is cracked ends the objective as a failure.
     */
    public boolean isSuccessful() {
	return cracked && destroyed;
    }

    public int getSize() {
	return 20;
    }

    public boolean isLocatedIn(Point point) {
	if (location.x == point.x && location.y == point.y)
	    return true;

	return false;
    }

    public boolean isLocatedIn(int x, int y) {
	if (location.x == x && location.y == y)
	    return true;

	return false;
    }

    public boolean isDestructible() {
	if (destroyed)	// objective cannot be damaged after destroyed
	    return false;

	return true;
    }

    public boolean isShownOnMap() {
	if (destroyed)	// objective that is destroyed is not shown on map
	    return false;

	return true;
    }

    /**
     * Returns true only for the hit that destroys the computer; once it is destroyed, further
     * damage is ignored and returns false.
     */
    public boolean handleDamage(Point point, int damage) {
	if (isLocatedIn(point) && !destroyed) {
	    hitPoints -= damage;

	    if (hitPoints <= 0) {
		destroyed = true;
		computerSprite.setDestroyed();
		if (!cracked) {
		    System.out.println("Computer broken " +
					"before data was rescued");
		    activeGame.handleMessage(new Message(null, "The " +
						dataType + " are lost!"));
		}
		return true;
	    }
	}

	return false;
    }

    /**
     * Only a Marine's UseAction aimed at this cell counts, and only with at least 3 action points.
     * The attempt is charged 3 points whether or not the roll succeeds.
     */
    public boolean handleAction(GameAction action) {
	boolean handled = false;

	// check to find if marine is accomplishing objective
	if (action instanceof UseAction &&
	    ((UseAction)action).getActor() instanceof Marine) {
	    Marine user = (Marine)((UseAction)action).getActor();

	    if (location.equals(((UseAction)action).getPoint()) &&
		user.getCurrentActionPoints() >= 3) {
	        // The roll adds 0 to 9 to the engineering attribute and needs at least 9. For example,
	        // engineering 4 succeeds on rolls 5 through 9, half the time.
	        handled = true;
		((UseAction)action).setCost(3);
		// check if successfully cracks computer
		if ((user.getAttribute(Marine.ENGINEERING) +
		    (int)(Math.random() * 10)) >= 9) {
		    successes++;	// increase tracking of successful cracks
		    if (successes < SUCCESSES_NEEDED) {
			activeGame.handleMessage(new Message(user, 
			    Marine.ranks[user.getRank()] + " " +
			    user.getName() + " is working on the computer, " +
			    "but isn't ready yet. Try again."));
		    }
		}
		else {
		    activeGame.handleMessage(new Message(user, 
			    Marine.ranks[user.getRank()] + " " +
			    user.getName() + " failed to crack the computer. " +
			    "Try again."));
		}
		
		// check to see if required computer cracks accomplished
		if (successes >= SUCCESSES_NEEDED && !cracked) {
		    // Cracking happens once, at the third success. The cracked flag stops later successes
		    // from granting experience or repeating the message.
		    System.out.println("Computer cracked!");
		    cracked = true;
		    hacker = user;

		    // Award experience points to hacker
		    user.grantExperienceTo(Marine.ENGINEERING, 2);
		    
		    activeGame.handleMessage(new Message(user, 
			    Marine.ranks[user.getRank()] + " " +
			    user.getName() + " has recovered the " +
			    dataType + "."));
		}
	    }
	}

	return handled;
    }

    public boolean isUsable() {
	return true;
    }
}
