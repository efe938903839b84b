package TheGame;

import java.awt.Point;

/**
 * An objective with no sprites or properties that always counts as completed. It exists to react
 * to moves and use actions around mines.
 */
public class MineBehaviorObjective extends Objective {
  protected Game activeGame;

  public void setGame(Game game) {
    activeGame = game;
  }
  
  public int getNumberOfSprites() {
    return 0;
  }
  
  public Sprite getSprite(int i, int objectLayer) {
    return null;
  }
  
  public String[] getPropertyNames() {
    return null;
  }
  
  public String getProperty(String name) {
    return null;
  }
  
  public void setProperty(String key, String value) throws IllegalArgumentException {
  }
  
  public boolean isCompleted() {
    return true;
  }
  
  public int getSize() {
    return 0;
  }
  
  /**
   * True when any mine stands exactly on p, whether alive or dead.
   */
  public boolean isLocatedIn(Point p) {
    int len = activeGame.getMonsters().size();
    for (int i = 0; i < len; i++) {
      Monster monster = activeGame.getMonster(i);
      if (monster instanceof Mine && monster.getLocation().equals(p)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isLocatedIn(int x, int y) {
    return isLocatedIn(new Point(x, y));
  }
  
  public boolean isDestructible() {
    return false;
  }
  
  public boolean isShownOnMap() {
    return false;
  }
  
  public boolean isUsable() {
    return true;
  }
  
  public boolean handleDamage(Point p, int damage) {
    return false;
  }
  
  
  /**
   * Returns true when a mine exploded, was spotted, or a use action on a mine was spent. Actions
   * taken by mines are ignored.
   */
  public boolean handleAction(GameAction action) {
    boolean handled = false;
    boolean messaged = false;
    Character character = action.getActor();
    
    // the mine cannot set off itself
    if (character instanceof Mine) return false;

    // check when people walk on mines
    if (action instanceof MoveAction) {
      Point point = ((MoveAction) action).getEndPoint();
      Mine mine = null;
      int len = activeGame.getMonsters().size();
      for (int i = 0; i < len; i++) {
        Monster monster = activeGame.getMonster(i);
        // Every living mine is checked against the end point of the move, so one move can set off
        // or reveal several mines.
        if (monster instanceof Mine && monster.isAlive()) {
          mine = (Mine) monster;
          boolean friendMine = mine.isSetByPlayer();
          Character marines = activeGame.getPlayerCharacter(0);
          // Friend means not hostile to player character 0.
          boolean friendCharacter = !character.isFoe(marines);          
          if (!mine.isArmed()) {
            // do nothing, this mine is not armed
          } else {
            // a player mine that was just approached by a foe?
            if (friendMine && !friendCharacter) {
              Map map = activeGame.getMap();
              // A player mine goes off when a foe merely ends a move next to it, as isNeighbor
              // defines next to.
              boolean neighbor = map.isNeighbor(mine.getLocation(), point);
              if (neighbor && !(character instanceof Mine)) {
                handled = true;
                mine.setGoingBoom();
              } 
            }
            // a foe mine that was just stepped on by friend, but foe didn't just set the mine
            if (!friendMine && friendCharacter && !(character instanceof Mine)) {
              // check for immediate winners and losers
              if (mine.getLocation().equals(point)) {
                // immediately explode mine and apply effects
                mine.setDiscovered(true);
                mine.setGoingBoom();
                System.out.println(character.getType() + " stepped on mine");
                handled = true;
              }
              
              // PC maybe has to roll to see if evades mine, unless this mine was stepped on?
              if (!mine.getLocation().equals(point)) {
                Map map = activeGame.getMap();
                boolean neighbor = map.isNeighbor(mine.getLocation(), point);
                if (neighbor && activeGame.isPlayerCharacter(character)) {
                  Marine marine = (Marine) character;
                  int stealth = marine.getAttribute(Marine.LUCK);
                  int reflexes = marine.getAttribute(Marine.EXPLOSIVES);
                  // % for success is stealth / 15
                  int threshold = (int) (Math.random() * 15);
                  // % for success is agility / 10
                  int threshold2 = (int) (Math.random() * 10);
                  // Both rolls must fail for the mine to go off. For example, stealth 5 fails with
                  // chance 10/15 and explosives at 3 fails with 7/10, so the mine blows with
                  // chance 7/15.
                  if (stealth <= threshold && reflexes <= threshold2) {
                    handled = true;
                    System.out.println(character.getType() + " stepped on mine");
                    mine.setGoingBoom();
                  } else {
                    activeGame.handleMessage(new Message(marine, marine.getName() + " evaded mine!"));
                    System.out.println(marine.getName() + " evaded mine!");
                    // This suppresses the spotting message, and its experience reward, for every
                    // remaining mine in the same call.
                    messaged = true;
                  }
                }
              }
            }
          }
          // check when PCs walk around and might notice mines
          if (character instanceof Marine && !friendMine) {
            Marine marine = (Marine) character;
            Map map = activeGame.getMap();
            if (map.hasLineOfSight(mine.getLocation(), point) && !mine.isDiscovered()) {
              int distance = (int) mine.getLocation().distance(point);
              int awareness = marine.getAttribute(Marine.AWARENESS); 
              // Spotting needs max(awareness, basic military training / 2) plus a roll of 0 to 9 to
              // reach the truncated distance plus 6. At distance 3 with awareness at 4, a roll of 5
              // or more is needed, a 50% chance.
              if (Math.max(awareness, marine.getAttribute(Marine.BASIC_MILITARY_TRAINING) / 2) + (int) (Math.random() * 10) >= distance + 6) {
                Room room = activeGame.getMap().getRoomForPoint(mine.getLocation());
                String text = marine.getName() + " spotted a mine";
                if (room != null) {
                  text = text + " in " + room.getName();
                }
                text = text + "!";
                if (!messaged) {
                  activeGame.handleMessage(new Message(marine, text));
                  // Yields 2, 1, 0 or 0 with equal chance.
                  int distance2 = Math.max(0, 2 - (int) (Math.random() * 4));
                  marine.grantExperienceTo(Marine.AWARENESS, distance2);
                  messaged = true;
                }
                System.out.println(text);
                handled = true;
                mine.setDiscovered(true);
              }
            }
          }
        }
      }
    }
    // check when people try to arm or disarm mines
    if (action instanceof UseAction) {
      Point point = ((UseAction) action).getPoint();
      int len = activeGame.getMonsters().size();
      Mine mine = null;
      for (int i = 0; i < len; i++) {
        Monster monster = activeGame.getMonster(i);
        if (monster instanceof Mine && monster.isAlive()) {
          mine = (Mine) monster;
          boolean armed = mine.isArmed();
          if (mine.getLocation().equals(point) && character instanceof Marine) {
            Marine marine = (Marine) character;
            // The 3 action points are charged before the skill roll, so a failed attempt still
            // costs them. With fewer points the action is left unhandled.
            if (marine.getCurrentActionPoints() >= 3) {
              ((UseAction) action).setCost(3);
              ((UseAction) action).setConsumed(true);
              handled = true;
              int explosives = marine.getAttribute(Marine.EXPLOSIVES);
              // Needs max(explosives, basic military training / 2) plus a roll of 0 to 9 to reach 10.
              // With 6, rolls of 4 to 9 succeed, a 60% chance.
              if (Math.max(explosives, marine.getAttribute(Marine.BASIC_MILITARY_TRAINING) / 2) + (int) (Math.random() * 10) >= 10) {
                String txt = "armed";
                if (armed) txt = "disarmed";
                activeGame.handleMessage(new Message(marine, marine.getName() + " " + txt + " a mine!"));
                System.out.println(marine.getName() + " " + txt + " a mine!");
                // Any success marks the mine as player-set and discovered, even when an enemy mine
                // is disarmed.
                mine.setArmed(!armed);
                mine.setSetByPlayer(true);
                mine.setDiscovered(true); // an armed mine stays on the radar?
                int distance = Math.max(0, 2 - (int) (Math.random() * 4));
                marine.grantExperienceTo(Marine.EXPLOSIVES, distance);
              } else {
                String txt = "arm";
                if (armed) txt = "disarm";
                activeGame.handleMessage(new Message(marine, marine.getName() + " failed to " + txt + " a mine"));
              }
            } else {
              activeGame.handleOutOfAP(marine);
            }
          }
        }
      }
    }
    return handled;
  }
}
