/*
 * Places a computer on the map that marines hack through repeated use actions and that damage can
 * destroy, and exposes its settings as string properties for editing and loading. setGame must run
 * before play: it fixes the computer's cell and facing and supplies activeGame, which handleDamage
 * and handleAction both use. Each use by a marine on the computer's cell spends action points and
 * rolls engineering against difficulty. Enough successes crack it and push key/value properties
 * onto the objectives listed as targets. Destroying it before it is cracked can instead push one
 * property onto a failure objective.
 */
package TheGame;

import java.awt.Point;
import java.util.Vector;

public class HackComputerObjective extends Objective{
	public static final String ADD_TARGET_KEY = "Add target";
	public static final String REMOVE_TARGET_AT_KEY = "Remove target at";
	public static final String DIRECTION_KEY = "Direction";
	public static final String FAIL_TARGET_KEY = "Fail target";
	public static final String FAIL_KEY_KEY = "Fail key";
	public static final String FAIL_VALUE_KEY = "Fail value";
	public static final String DIFFICULTY_KEY = "Difficulty";
	public static final String SUCCESSES_KEY = "Successes needed";
	public static final String COST_KEY = "Action cost";
	public static final String MAXIMUM_REWARD_KEY = "Maximum reward";
	public static final String SHOW_ON_MAP_KEY = "Show on map"; 
	public static final String SHOW_MESSAGE_KEY = "Show message";
	public static final String HACK_MESSAGE_KEY = "Hack message";
	/**
	 * Holds ObjectiveTarget entries; each one's index is an objective id for getObjectiveById,
	 * plus a key and value to set on that objective when the computer is cracked. List position is
	 * the N in the Target_N property keys.
	 */
	private Vector targets = new Vector(); //targets for this objective
	private Vector targetObjectives = new Vector(); //objectives corresponding to targets
	private boolean cracked = false; //true if computer has been cracked
	private boolean primary = true; //true if this is an objective you are trying to fulfill 
	private boolean destroyed = false; //true if computer has been destroyed
	private boolean showOnMap = true; //true if objective should show up on map
	private boolean showMessage = true; //should we show a message when hacked
	private ComputerSprite computerSprite; //sprite for the computer
	private int direction = 0; //what direction the computer is facing
	private int hitPoints = 4; //how much damage is required to destroy computer 
	/**
	 * Reset to 0 each time it reaches successesNeeded, so a cracked computer can be hacked again
	 * from scratch.
	 */
	private int successes = 0; //successful attempts to crack the computer
	private int successesNeeded = 3; //number of successful hack attempts required to clear
	private int maximumReward = 3; //maximum number of experience points given 
	private int actionsCost = 3; //number of action points it takes to use the computer
	private int difficulty = 9;  //minimum score required to succeed
	/**
	 * -1 turns the failure effect off; handleDamage looks up objective failTarget - 1, so 1
	 * selects the objective at index 0.
	 */
	private int failTarget = -1; //number of objective to target for failure
	private String failKey = ""; //target key if computer is destroyed before being cracked
	private String failValue = ""; //target value if computer is destroyed before being cracked
	private Point location = new Point(-1, -1); //initial location of the computer
	private String hackMessage = "$RANKNAME$ has hacked the computer!"; //message when computer is hacked
	private String[] properties = {"Location", DIRECTION_KEY, DIFFICULTY_KEY, COST_KEY, HACK_MESSAGE_KEY,
			SUCCESSES_KEY, MAXIMUM_REWARD_KEY, SHOW_ON_MAP_KEY, SHOW_MESSAGE_KEY, ADD_TARGET_KEY, REMOVE_TARGET_AT_KEY,
			FAIL_TARGET_KEY, FAIL_KEY_KEY, FAIL_VALUE_KEY};
	public HackComputerObjective(){
		super();
		computerSprite = new ComputerSprite(); 
	}
	
	/**
	 * A location is picked only when none was set (either coordinate negative); a loaded location
	 * keeps its loaded direction.
	 */
	public void setGame(Game game){
		activeGame = game;
		if(location.x < 0 || location.y < 0){
			Point point = null;
			//pick a random point with at least one passable direction to face
			while(point == null){
				point = activeGame.getRandomPointForMonster();
				if(activeGame.getMap().isPassable(point, 0)){
					location = point;
					direction = 0;
				}
				else if(activeGame.getMap().isPassable(point, 2)){
					location = point;
					direction = 2;
				}
				else if(activeGame.getMap().isPassable(point, 4)){
					location = point;
					direction = 4;
				}
				else if(activeGame.getMap().isPassable(point, 6)){
					location = point;
					direction = 6;
				}
				else point = null;
			}
		}
		computerSprite.setDirection(direction);
	}
	
	public int getNumberOfSprites(){
		return 1;
	}
	
	public Sprite getSprite(int x, int y){
		return computerSprite;
	}
	
	public String[] getPropertyNames(){
		// With the 14 fixed keys and 2 targets this gives 20 names: the fixed keys, then Target_0,
		// Target Key_0, Target Value_0, Target_1, Target Key_1, Target Value_1.
		int propertyCount = properties.length + targets.size()*3; //3 properties per target
		String[] propertyNames = new String[propertyCount];
		for(int i = 0; i < properties.length; i++)
			propertyNames[i] = properties[i];
		int index = 0;
		// Each pass fills three slots, advancing i twice in the body and once in the loop header.
		for(int i = properties.length; i < propertyCount; i++){
			propertyNames[i++] = "Target_" + index;
			propertyNames[i++] = "Target Key_" + index;
			propertyNames[i] = "Target Value_" + index;
			index++;
		}
		return propertyNames;
	}
	
	private ObjectiveTarget getTarget(String id){
		for(int i = 0; i < targets.size(); i++){
			ObjectiveTarget target = (ObjectiveTarget)targets.elementAt(i);
			if(target.getIndex().equals(id))
				return target;
		}
		return null;
	}
	
	
	public Class getPropertyClass(String key) {
		if(key.equals("Location")) return Point.class;
		if(key.equals(DIRECTION_KEY)) return Integer.class;
		if(key.equals(DIFFICULTY_KEY)) return Integer.class;
		if(key.equals(SHOW_ON_MAP_KEY)) return Boolean.class;
		return String.class;
	}

	/**
	 * ADD_TARGET_KEY, REMOVE_TARGET_AT_KEY and unknown keys return null.
	 */
	public String getProperty(String key){
		if(key.equals("Location")) return pointToString(location);
		if(key.equals(DIRECTION_KEY)) return String.valueOf(direction);
		if(key.equals(DIFFICULTY_KEY)) return String.valueOf(difficulty);
		if(key.equals(SHOW_ON_MAP_KEY)) return showOnMap ? "True" : "False";
		if(key.equals(SHOW_MESSAGE_KEY)) return booleanToString(showMessage);
		if(key.equals(SUCCESSES_KEY)) return String.valueOf(successesNeeded);
		if(key.equals(COST_KEY)) return String.valueOf(actionsCost);
		if(key.equals(HACK_MESSAGE_KEY)) return hackMessage;
		if(key.equals(MAXIMUM_REWARD_KEY)) return String.valueOf(maximumReward);
		if(key.equals(FAIL_TARGET_KEY)) return String.valueOf(failTarget);
		if(key.equals(FAIL_KEY_KEY)) return failKey;
		if(key.equals(FAIL_VALUE_KEY)) return failValue;
		
		// The prefixes never overlap, because "Target Key_" and "Target Value_" have a space after
		// Target; each substring offset equals its prefix length, e.g. Target Key_3 parses 3 from
		// offset 11.
		if(key.startsWith("Target_")){
			int index = Integer.parseInt(key.substring(7));
			return ((ObjectiveTarget)targets.elementAt(index)).getIndex();
		}
		if(key.startsWith("Target Key_")){
			int index = Integer.parseInt(key.substring(11));
			return ((ObjectiveTarget)targets.elementAt(index)).getKey();
		}
		if(key.startsWith("Target Value_")){
			int index = Integer.parseInt(key.substring(13));
			return ((ObjectiveTarget)targets.elementAt(index)).getValue();
		}
		return null;
	}
	
	public void setProperty(String key, String value) 
		throws IllegalArgumentException{
		if(key.equals("Location")) location = new Point(pointFromString(value));
		if(key.equals(DIRECTION_KEY)) {
			direction = intFromString(value);
			computerSprite.setDirection(direction);
		}
		if(key.equals(DIFFICULTY_KEY)) difficulty = intFromString(value);
		if(key.equals(SUCCESSES_KEY)) successesNeeded = intFromString(value);
		if(key.equals(SHOW_ON_MAP_KEY)) {
			if(value.equalsIgnoreCase("True")) showOnMap = true;
			else showOnMap = false;
		}
		if(key.equals(SHOW_MESSAGE_KEY)) showMessage = booleanFromString(value);
		if(key.equals(COST_KEY)) actionsCost = intFromString(value);
		if(key.equals(HACK_MESSAGE_KEY)) hackMessage = value;
		if(key.equals(MAXIMUM_REWARD_KEY)) maximumReward = intFromString(value);
		// A null value adds nothing.
		if(key.equals(ADD_TARGET_KEY)){
			if(value == null) return;
			String id = value;
			ObjectiveTarget newTarget = new ObjectiveTarget(id);
			targets.add(newTarget);
		}
		if(key.equals(REMOVE_TARGET_AT_KEY)){
			if(value == null) return;
			// Removal shifts later targets down, so their Target_N numbers change.
			int index = intFromString(value);
			targets.removeElementAt(index);
		}
		if(key.equals(FAIL_TARGET_KEY)){
			failTarget = intFromString(value);
		}
		if(key.equals(FAIL_KEY_KEY)){
			failKey = value;
		}
		if(key.equals(FAIL_VALUE_KEY)){
			failValue = value;
		}
		
		// An index at or past the end appends a new target instead, so Target_5 on a two-target
		// list becomes Target_2. Target Key_N and Target Value_N for a missing target are dropped,
		// so Target_N must be set first.
		if(key.startsWith("Target_")){
			int index = Integer.parseInt(key.substring(7));
			if(targets.size() > index)
				((ObjectiveTarget)targets.elementAt(index)).setIndex(value);
			else
				setProperty(ADD_TARGET_KEY, value);
		}
		if(key.startsWith("Target Key_")){
			int index = Integer.parseInt(key.substring(11));
			if(targets.size() > index)
				((ObjectiveTarget)targets.elementAt(index)).setKey(value);
		}
		if(key.startsWith("Target Value_")){
			int index = Integer.parseInt(key.substring(13));
			if(targets.size() > index)
				((ObjectiveTarget)targets.elementAt(index)).setValue(value);
		}
	}
	
	/**
	 * Completed either way; only cracking counts as success.
	 */
	public boolean isCompleted(){
		return cracked || destroyed;
	}
	
	public boolean isSuccessful(){
		return cracked;
	}
	
	public int getSize(){
		return 20;
	}
	
	public boolean isLocatedIn(Point point){
		if(location.x == point.x && location.y == point.y) return true;
		return false;
	}
	
	public boolean isLocatedIn(int x, int y){
		if(location.x == x && location.y == y) return true;
		return false;
	}
	
	public boolean isDestructible(){
		if(destroyed) return false;
		return true;
	}
	
	public boolean isShownOnMap(){
		if(destroyed) return false;
		return showOnMap;
	}
	
	public boolean isUsable(){
		return !destroyed;
	}
	
	/**
	 * Returns true only for the hit that destroys the computer. With the default 4 hit points,
	 * damage 2 then 2 returns false then true, and any later hit returns false.
	 */
	public boolean handleDamage(Point point, int damage){
		if(!isLocatedIn(point)) return false;
		if(destroyed) return false;
		hitPoints -= damage;
		if(hitPoints <= 0){
			destroyed = true;
			computerSprite.setDestroyed();
			// Failure effects fire only when the computer breaks while uncracked; breaking a
			// cracked computer only changes its sprite.
			if(!cracked){
				System.out.println("Computer broken");
				activeGame.handleMessage(new Message(null, "The computer is broken!"));
				if(failTarget > -1){ //now we set the failure goal
					// An IllegalArgumentException from the failure objective is printed and
					// otherwise ignored.
					try{
						Objective objective = activeGame.getObjective(failTarget - 1);
						objective.setProperty(failKey, failValue);
					}catch(IllegalArgumentException iae){
						System.out.println(iae.toString());
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Only a UseAction by a Marine aimed at the computer's exact cell is handled; anything else
	 * returns false. A marine short of action points is reported through handleOutOfAP and the
	 * method also returns false.
	 */
	public boolean handleAction(GameAction action){
		boolean handled = false;
		if(action instanceof UseAction && ((UseAction)action).getActor() instanceof Marine){
			Marine user = (Marine)((UseAction)action).getActor();
			if(location.equals(((UseAction)action).getPoint())){
				String messageString = "";
				if(user.getCurrentActionPoints() >= actionsCost){
					handled = true;
					((UseAction)action).setConsumed(true);
					((UseAction)action).setCost(actionsCost);
					// The roll is engineering plus 0 to 9. Example: engineering 4 against difficulty
					// 9 needs a roll of 5 or more, which is 5 of the 10 outcomes.
					if(user.getAttribute(Marine.ENGINEERING) + (int)(Math.random()*10) >= difficulty){
						successes++;
						messageString = Marine.ranks[user.getRank()] + " "
							+ user.getName() + " is working on the computer, but isn't "
							+ "ready yet. Try again.";
					}else
						messageString = Marine.ranks[user.getRank()] + " "
							+ user.getName() + " failed to crack the computer. Try again.";
					// Checked after every use, even a failed roll, so a successesNeeded of 0 or
					// less cracks on the first use.
					if(successes >= successesNeeded){
						if(!cracked) {
							System.out.println("Computer cracked!");
							cracked = true;
							// The reward is 0 to maximumReward - 1 (0, 1 or 2 for the default 3),
							// and it is granted only on the first crack.
							int reward = (int)(Math.random() * maximumReward);
							user.grantExperienceTo(Marine.ENGINEERING, reward);
						}
						// After the reset, later uses must rebuild the count. Each time they reach
						// it, the hack message is built again and every target's property is set
						// again.
						successes = 0;
						String rankName = Marine.ranks[user.getRank()] + " " + user.getName();
						messageString = hackMessage.replace("$RANKNAME$", rankName);
						// If one target fails, for example an unknown id or a rejected key, the
						// exception is printed and the loop goes on to the next target.
						for(int i = 0; i < targets.size(); i++)
							try{
								ObjectiveTarget target = (ObjectiveTarget)targets.elementAt(i);
								//get target objective and edit
								Objective objective = activeGame.getObjectiveById(target.getIndex());
								objective.setProperty(target.getKey(), target.getValue());
							}catch(Exception e){
								System.out.println(e.toString());
								}
					}
					// With showMessage false no message appears, but the action is still consumed
					// and charged through setCost.
					if(showMessage)
						activeGame.handleMessage(new Message(user, messageString));
				}else
					activeGame.handleOutOfAP(user);
			}
		}
		return handled;
	}
	
}
