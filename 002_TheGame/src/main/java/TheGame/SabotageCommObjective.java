package TheGame;

import java.awt.Point;

/**
 * SabotageCommObjective provides the game with an object the player can 
 * destroy by attacking it. It is guarded by sentries; if a sentry raises 
 * the alarm next to it, the objective fails and RipperSpawnObjectives are 
 * added to the game.
 * 
 */
public class SabotageCommObjective extends Objective {
	
	protected Game activeGame;
	
	private Point location = new Point(-1,-1); // set if not set by map
	private Sprite liveSprite;
	private Sprite deadSprite;
	
	/**
	 * If dead is false this is a live comm. 
	 */
	private boolean dead = false;
	/**
	 * Alarm is a state on its own instead of just setting dead, so 
	 * objectives can check on either condition.
	 */
	private boolean alarmed = false;
	
	/**
	 * Hit points, can be set in the map.
	 */
	private int hitPoints = 5;
	/**
	 * Number of sentries generated for the map, set to -1 for a random 
	 * amount. Can be set in the map.
	 */
	private int sentries = -1;
	
	/**
	 * Keys accepted by getProperty and setProperty; they are matched case-sensitively.
	 */
	private String[] propertyNames = { "Location", "HitPoints", "Sentries" };
	
	public SabotageCommObjective() {
		liveSprite = new CommSprite(true);
		deadSprite = new CommSprite(false);
	}
	
	/**
	 * Spawns sentries on every call, so this is meant to be called once per game. The location is
	 * resolved first because each sentry is given it as its objective.
	 */
	public void setGame( Game game ) {
		activeGame = game;
		if (location.x < 0) {
			location = activeGame.getRandomPointForMonster();
		}
		int numSentries = sentries;
		if (sentries < 0) {
			// Math.random()*5 truncates to 0..4, so a random count gives 2 to 6 sentries.
			numSentries = (int)(Math.random()*5) + 2;
		}
		for (int i=0; i<numSentries; i++) {
			CommSentry sentry = new CommSentry();
			sentry.setGame(activeGame);
			Point sStart = activeGame.getRandomPointForMonster();
			sentry.setLocation(sStart);
			Point sEnd;
			// Retries until the patrol end differs from its start. If only one monster point
			// exists, this never ends.
			do {
				sEnd = activeGame.getRandomPointForMonster();
			} while ( sStart.x == sEnd.x && sStart.y == sEnd.y );
			sentry.setPath(sStart, sEnd);
			sentry.setObjective(location);
			activeGame.addMonster(sentry);
		}
	}
	
	public int getNumberOfSprites() {
		return 1;
	}
	
	public Sprite getSprite( int x, int y ) {
		if (!dead) {
			return liveSprite;
		} else {
			return deadSprite;
		}
	}
	
	public String[] getPropertyNames() {
		return propertyNames;
	}
	
	/**
	 * Returns null for an unknown key. A negative sentry count reads back as "Random".
	 */
	public String getProperty( String key ) {
		if (key.equals("Location")) {
			return pointToString(getLocation());
		} else if (key.equals("Sentries")) {
			if (sentries < 0) {
				return "Random";
			} else {
				return String.valueOf(sentries);
			}
		} else if (key.equals("HitPoints")) {
			return String.valueOf(hitPoints);
		}
		// Property not found
		return null;
	}
	
	/**
	 * Unknown keys are ignored. "Random" in any case maps back to -1.
	 */
	public void setProperty( String key, String value ) throws IllegalArgumentException {
		if (key.equals("Location")) {
			Point newLocation = pointFromString(value);
			setLocation(newLocation);
		}
		if (key.equals("Sentries")) {
			if (value.equalsIgnoreCase("Random")) {
				sentries = -1;
			} else {
				sentries = intFromString(value);
			}
		}
		if (key.equals("HitPoints")) {
			hitPoints = intFromString(value);
		}
	}
	
	public void setLocation( Point point ) {
		location = point;
	}
	
	public Point getLocation() {
		return location;
	}
	
	public void setLocation( int x, int y ) {
		setLocation( new Point(x,y));
	}
	
	/**
	 * While the comm is alive, every call prints the message and adds three RipperSpawnObjectives,
	 * whatever the argument. handleAction calls it only when not yet alarmed.
	 */
	public void setAlarmed( boolean alarmed ) {
		if (!dead) {
			this.alarmed = alarmed;
			System.out.println("Alarm set! Mission failed.");
			activeGame.handleMessage( new Message(null, "Alarm set! Mission failed.\nNow get the hell out of there."));
			// Send some help
			for (int i=0; i<3; i++) {
				Objective objective = new RipperSpawnObjective();
				objective.setGame(activeGame);
				activeGame.addObjective(objective);
			}
		}
	}	
	
	public boolean isCompleted() {
		if (dead || alarmed) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * This objective can be completed in two ways: by destroying the comm 
	 * or by the comm being alarmed, in which case the objective fails.
	 * @return True if the comm is dead and not alarmed, otherwise false.
	 */
	public boolean isSuccessful() {
		if (dead && !alarmed) { return true; } else { return false; }
	}
	
	public int getSize() {
		if (dead) {
			return 20;
		} else {
			return 85;
		}
	}
	
	public boolean isLocatedIn(Point point) {
		if (location.x == point.x && location.y == point.y) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isLocatedIn(int x, int y) {
		if (location.x == x && location.y == y) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isDestructible() {
		if ( dead ) { return false; } else { return true; }
	}
	public boolean isShownOnMap() {
		if ( dead ) { return false; } else { return true; }
	}
	/**
	 * Damage counts only at the exact comm cell. Returns true when hit points reach zero or below.
	 */
	public boolean handleDamage(Point point, int damage) {
		if ( isLocatedIn(point)) {
			hitPoints -= damage;
			if (hitPoints <= 0) {
				dead = true;
				return true;
			}
		}
		return false;
	}
	
	public boolean handleAction(GameAction action) {
		// An alarmed sentry entering a neighboring cell alarms the comm
		if ( action instanceof MoveAction && ((MoveAction)action).getActor() instanceof CommSentry) {
			CommSentry sentry = (CommSentry)((MoveAction)action).getActor();
			if ( Map.isNeighbor( location, sentry.getLocation())) {
				// Both the sentry and this objective are checked, so the alarm fires once even if
				// several alarmed sentries arrive.
				if (sentry.isAlarmed() && !alarmed) {
					setAlarmed( true );
					return true;
				}
			}
		}
		return false;
	}
}
