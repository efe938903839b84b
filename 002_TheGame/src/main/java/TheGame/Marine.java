/*
 * Models one squad member: its trained attributes, rank, kill and hit counts, face-graphic indexes
 * and the per-turn numbers it uses in play. In a mission, doAction turns the marine and spends
 * action points, applyDamage may let Luck cancel a fatal blow, and checkActionPoints sets each
 * turn's budget from health, the best visible leader, morale, training and weapon weight.
 * Afterwards endMission turns the mission's results into attribute points and free points, and
 * checkExperience turns points into levels, tries a promotion and resets hit points from
 * Endurance. The marine can be stored as a binary stream or as an XML element, and each pair of
 * writer and reader must keep the same field order or names.
 */
package TheGame;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The most basic player character in the game.
 *
 */

public class Marine extends Character implements Armed {
  /**
   * Sizes both attribute arrays and bounds the loops over them; it matches the 13 index constants
   * (0 to 12) and the length of attributeNames.
   */
  public static final int ATTRIBUTES = 13;

  /* **** ATTRIBUTE CONSTANTS **** */
  public static final int AWARENESS = 0;
  public static final int BASIC_MILITARY_TRAINING = 1;
  public static final int ENDURANCE = 2;
  public static final int ENGINEERING = 3;
  public static final int EXPLOSIVES = 4;
  public static final int FIRST_AID = 5;
  public static final int HANDGUN = 6;
  public static final int HEAVY_WEAPONS = 7;
  public static final int LEADERSHIP = 8;
  public static final int LUCK = 9;
  public static final int MELEE = 10;
  public static final int MORALE = 11;
  public static final int RIFLE = 12;
  
  /* **** RANK CONSTANTS **** */
  public static final int PRIVATE = 0;
  /**
   * Rank values index the ranks array, which repeats a title at slots 1, 4 and 6, so the unused
   * values between these constants still print a title.
   */
  public static final int PFC = 2;
  public static final int CORPORAL = 3;
  public static final int SERGEANT = 5;
  public static final int LIEUTENANT = 7;
  public static final int CAPTAIN = 8;
  public static final int MAJOR = 9;

  /**
   * Default names for the character.
   */
  public static final String defaultNames[] = {
      "Anderson",
      "Apone",
      "Barker",
      "Bishop",
      "Beckett",
      "Brekken",
      "Brickley",
      "Bunsen",
      "Burch",
      "Campbell",
      "Carless",
      "Carrot",
      "Cole",
      "Cowboy",
      "Crowe",
      "Crusher",
      "Dietrich",
      "Diz",
      "Dodger",
      "Drake",
      "Dredd",
      "Fargo",
      "Ferro",
      "Fielding",
      "Flores",
      "Frost",
      "Garibaldi",
      "Giant",
      "Goldstock",
      "Gorman",
      "Grey",
      "Griffin",
      "Harris",
      "Hart",
      "Hershey",
      "Hicks",
      "Hudson",
      "Hyers",
      "Ibanez",
      "Inglis",
      "Joker",
      "Jones",
      "Jonlan",
      "Keifer",
      "Kitten",
      "Klavs",
      "Koskela",
      "Kusanagi",
      "Lanier",
      "Levy",
      "Logan",
      "McGormick",
      "McMurphy",
      "McTavish",
      "Mears",
      "Monroe",
      "Nemique",
      "Nobbs",
      "O'Brien",
      "Ocks",
      "Ordellen",
      "Ozman",
      "Parker",
      "Pepper",
      "Picard",
      "Pryde",
      "Pucci",
      "Pyle",
      "Raczek",
      "Rahikainen",
      "Ravenwing",
      "Reice",
      "Rico",
      "Ripley",
      "Rokka",
      "Shellan",
      "Sheridan",
      "Short",
      "Simpson",
      "Sinclair",
      "Silverstein",
      "Solo",
      "Spunkmeyer",
      "Steinburg",
      "Stone",
      "Summers",
      "Tenzer",
      "Turner",
      "Vasquez",
      "Vimes",
      "Watkins",
      "Watters",
      "Wierzbowski",
      "Winters",
      "Wycziezbsky",
      "Zim"
  };

  /**
   * User friendly names for the attributes.
   */
  public static final String attributeNames[] = {
      "Awareness",
      "Basic military training",
      "Endurance",
      "Engineering",
      "Explosives",
      "First aid",
      "Handgun",
      "Heavy weapons",
      "Leadership",
      "Luck",
      "Melee",
      "Morale",
      "Rifle"
  };

  /**
   * User friendly names for the ranks.
   */
  public static final String ranks[] = {
      "Private",
      "Private",
      "PFC",
      "Corporal",
      "Corporal",
      "Sergeant",
      "Sergeant",
      "Lieutenant",
      "Captain",
      "Major"
  };

  /**
   * Healing can lift hit points only to this share of the maximum; with a maximum of 10 the cap is
   * (int) 7.0 = 7.
   */
  public static final double HEALING_LIMIT = 0.7;

  // appearance-related info
  protected int headIndex; // index of head graphics to use
  protected int earsIndex; // index of ears graphics to use
  protected int noseIndex; // index of nose graphics to use
  protected int mouthIndex; // index of mouth graphics to use
  protected int eyeIndex; // index of eye graphics to use
  protected int browsIndex; // index of eyebrow graphics to use
  protected int extrasIndex; // index of extras (armor, ...) graphics to use
  protected int hairIndex; // index of hair graphics to use
  protected int helmetIndex; // index of helmet graphics to use
  /**
   * Pixel shifts for face parts, stored and restored together with the graphic indexes.
   */
  protected int mouthXOffset, mouthYOffset;
  protected int eyeOffset;
  protected int browsOffset;

  /**
   * lastMissionKills is cleared in setGame and read by endMission; totalKills only grows.
   */
  protected int missions = 0, lastMissionKills = 0, totalKills = 0;
  protected int rank = 0;
  /**
   * Pool spent by useExperienceOn and by promotions; endMission refills it.
   */
  protected int freeAttributePoints = 0;
  /**
   * Levels are the working scores; points collect toward the next level, and checkExperience moves
   * points into levels.
   */
  protected int[] attributeLevels = new int[ATTRIBUTES];
  protected int[] attributePoints = new int[ATTRIBUTES];
  protected Weapon weapon = null;
  /**
   * Shots this marine landed in the current mission; endMission rewards them and setGame clears
   * them.
   */
  protected int hits = 0;
  /**
   * Leadership value of last turn's leader, so a leader lost from view still counts for one more
   * turn.
   */
  protected int lastCommandValue = 0;
  /**
   * Cleared at the start of this marine's own checkActionPoints, so markAsLeader adds at most one
   * leader turn between two of those calls.
   */
  protected boolean followedThisTurn = false;
  protected int leaderTurns = 0;
  protected boolean hasNotification = false;
  /**
   * Filled by checkPromotions and checkExperience, emptied by clearNotification.
   */
  protected String rankPromotionString = "";
  protected Vector raisedAttributes = new Vector();

  /**
   * Starts with 7 action points and 10 hit points at the origin; lastAction is a zero-length move,
   * so lastAction is set from the start.
   */
  public Marine() {
    location = new Point(0, 0);
    direction = 0;
    alive = true;
    maximumActionPoints = 7;
    currentActionPoints = 7;
    maximumHitPoints = 10;
    currentHitPoints = 10;
    lastAction = new MoveAction(this, location, location);
  }

  /**
   * Maps the Endurance level to hit points and refills current hit points to the new maximum;
   * levels 0 to 3 match no case and leave both values unchanged. For example, Endurance 8 gives 15
   * of 15.
   */
  public void verifyAttributes() {
    // Check endurance levels for hit points count
    switch (attributeLevels[Marine.ENDURANCE]) {
      case 6:
        maximumHitPoints = 12;
        currentHitPoints = 12;
        break;
      case 7:
        maximumHitPoints = 13;
        currentHitPoints = 13;
        break;
      case 8:
        maximumHitPoints = 15;
        currentHitPoints = 15;
        break;
      case 9:
        maximumHitPoints = 17;
        currentHitPoints = 17;
        break;
      case 4:
        maximumHitPoints = 11;
        currentHitPoints = 11;
        break;
      case 5:
        maximumHitPoints = 11;
        currentHitPoints = 11;
        break;
    }
    // Every level from 10 upward gives the same 20 hit points.
    if (attributeLevels[Marine.ENDURANCE] >= 10) {
      maximumHitPoints = 20;
      currentHitPoints = 20;
    }
  }

  /**
   * Per-mission counters are reset here; missions and totalKills persist.
   */
  public void setGame(Game game) {
    super.setGame(game);
    // The per-mission counts of kills, hits and turns spent leading restart whenever the marine
    // joins a game.
    lastMissionKills = 0;
    hits = 0;
    leaderTurns = 0;
  }

  /**
   * Perform an action and then return the resulting GameAction.
   * 
   */
  public GameAction doAction(GameAction action) {
    // Moves, shots and uses turn the marine toward their target point and subtract their cost; the
    // current direction is passed to Map.getDirection along with copies of both points. The same
    // action object is returned.
    lastAction = action;
    // Turn marine to face the location where it's going
    if (action instanceof MoveAction) {
      // Direction is computed from the old location before the location is replaced.
      direction = Map.getDirection(new Point(location), new Point(
          ((MoveAction) action).getEndPoint()), direction);
      // update location if it's a move action
      location = ((MoveAction) action).getEndPoint();
      currentActionPoints -= ((MoveAction) action).getCost();
    }
    if (action instanceof ShootAction) {
      direction = Map.getDirection(new Point(location), new Point(
          ((ShootAction) action).getEndPoint()), direction);
      currentActionPoints -= ((ShootAction) action).getCost();
    }
    if (action instanceof UseAction) {
      direction = Map.getDirection(new Point(location), new Point(
          ((UseAction) action).getPoint()), direction);
      currentActionPoints -= ((UseAction) action).getCost();
    }
    if (action instanceof MeleeAction) {
      MeleeAction mAction = (MeleeAction) action;
      // A melee action reaches both fighters, but only the attacker pays its cost, and melee does
      // not change direction.
      if (mAction.getAttacker() == this) {
        currentActionPoints -= ((MeleeAction) action).getCost();
      }
    }
    return lastAction;
  }

  /**
   * Apply a certain amount of damage to this character and return true if it is
   * still alive, false otherwise.
   * 
   */
  public boolean applyDamage(int damage) {
    // Any hit sets lastAction to a wound, which a death later replaces. Only hit points below zero
    // count as fatal, so reaching exactly 0 is survived.
    lastAction = new WoundAction(this, location);
    int oldHitPoints = currentHitPoints;
    currentHitPoints -= damage;
    if (currentHitPoints < 0) {
      // Handle luck
      if (attributeLevels[Marine.LUCK] > 0
          && currentHitPoints > -attributeLevels[Marine.ENDURANCE]) {
        // Currently surviving off luck!
        attributeLevels[Marine.LUCK]--;
        currentHitPoints = oldHitPoints;
        activeGame.handleMessage(new Message(this, ranks[rank] + " " + name
            + " saved from death by sheer luck!"));
        System.out.println(ranks[rank] + " " + name
            + " saved from death by sheer luck!");
      } else {
        // marine is dead
        alive = false;
        lastAction = new DeadAction(this, location);
        activeGame.handleMessage(new Message(this, ranks[rank] + " " + name
            + " is killed!"));
        System.out.println(ranks[rank] + " " + name + " is killed!");
      }
    }
    return alive;
  }

  public void addKill() {
    lastMissionKills++;
    totalKills++;
  }

  /**
   * Reads the attribute named by the equipped weapon, so a weapon must be set first.
   */
  public int getWeaponSkill() {
    return attributeLevels[weapon.getRequiredAttribute()];
  }

  /**
   * Use some experience points on an attribute.
   * 
   */
  public boolean useExperienceOn(int attribute, int wish) {
    // Moves up to wish points from the free pool into one attribute; it is clamped to what is
    // left, e.g. wish 5 with 3 free moves 3. It returns false only when the pool is empty, and
    // levels change only in checkExperience.
    int amount = wish;
    if (freeAttributePoints > 0) {
      if (freeAttributePoints < amount)
        amount = freeAttributePoints;
      attributePoints[attribute] += amount;
      freeAttributePoints -= amount;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Adds points directly without drawing on the free pool.
   */
  public void grantExperienceTo(int attribute, int amount) {
    attributePoints[attribute] += amount;
  }

  /**
   * Heals up to the healing cap but never lowers a total already above it. With a maximum of 10
   * the cap is 7: 5 plus 4 gives 7, while 8 plus 1 stays 8.
   */
  public void healDamage(int hitPoints) {
    int tempHitPoints = currentHitPoints;
    currentHitPoints += hitPoints;
    if (currentHitPoints > (int) (maximumHitPoints * HEALING_LIMIT)) {
      currentHitPoints = Math.max(tempHitPoints, (int) (maximumHitPoints * HEALING_LIMIT));
    }
  }

  public boolean hasNotification() {
    return hasNotification;
  }

  /** Forgets the promotion and the advances once they have been told. */
  public void clearNotification() {
    hasNotification = false;
    raisedAttributes.clear();
    rankPromotionString = "";
  }

  public boolean leavesCorpse() {
    return false;
  }

  /**
   * The guard counts at most one leader turn per turn, however many marines follow this one.
   */
  public void markAsLeader() {
    if (!followedThisTurn) {
      leaderTurns++;
      followedThisTurn = true;
    }
  }

  /**
   * Adjusts currentActionPoints in place, so it builds on the value already there;
   * resetActionsPoints restores the maximum. Because each player character is cast to Marine,
   * every player character must be a Marine.
   */
  public void checkActionPoints() {
    int commandValue = 0; // if nobody is found to lead, leadership is useless
    int testCommand = 0;
    Marine myLeader = null;
    followedThisTurn = false;

    // If hit points are low, it's harder to concentrate
    if (currentHitPoints <= 6) {
      currentActionPoints -= 2;
    }
    if (currentHitPoints <= 3) {
      currentActionPoints = 3;
    }
    // Now determine who's leading
    for (int i = 0; i < activeGame.getPlayerCharacters().size(); i++) {
      Marine marine = (Marine) (activeGame.getPlayerCharacter(i));
      if (marine != this) {
        if (activeGame.isCellVisibleToCharacter(this, marine.getLocation())) {
          // Can see this character
          testCommand = marine.getAttribute(LEADERSHIP);
          // A leader must be visible, outrank or match this marine, and have strictly more
          // Leadership than the best so far. Ties keep the earlier marine, and Leadership 0 never
          // leads.
          if (testCommand > commandValue) {
            // This character is willing to lead!
            if (marine.getRank() >= rank) {
              // and is of a high enough rank
              commandValue = testCommand;
              myLeader = marine;
            }
          }
        }
      }
    }
    // Now that we have the leader, mark as being led
    if (myLeader != null) {
      myLeader.markAsLeader();
      System.out.println(name + " follows " + myLeader.getName());
    }
    // Calculate AP as modified by Leadership
    int tempCommand = commandValue;
    if (lastCommandValue > commandValue) {
      commandValue = lastCommandValue;
    }
    // Weak or no leadership costs 1 point below 5 and 2 below 3, and Morale 4 or more gives one
    // back. With no leader and Morale 2 the loss is 2; with Morale 5 it is 1.
    if (commandValue < 5) {
      currentActionPoints--;
      if (commandValue < 3) {
        currentActionPoints--;
      }
      // Good marines aren't affected by low leadership
      if (attributeLevels[Marine.MORALE] >= 4) {
        currentActionPoints++;
      }
    }
    // Add AP for good morale
    if (attributeLevels[Marine.MORALE] >= 9) {
      currentActionPoints++;
    }
    // Add AP if following a good leader
    if (commandValue > 9) {
      currentActionPoints++;
    }
    if (attributeLevels[Marine.BASIC_MILITARY_TRAINING] >= 9) {
      currentActionPoints++;
    }
    // Weapons take up action points
    currentActionPoints -= weapon.getMovementCost();
    // But minimum AP is 3
    if (currentActionPoints < 3) {
      currentActionPoints = 3;
    }

    lastCommandValue = tempCommand;
  }

  // Apply chances for rank promotions based on achievements.
  public void checkPromotions() {
    // Steps are tested from highest to lowest rank, and each step requires the rank to be below
    // its target. A marine therefore rises at most one step per call, since a lower step cannot
    // fire after a promotion. Each roll succeeds when Luck exceeds a random whole number from 0 to
    // N-1, which is Luck/N, so Luck 0 never promotes.
    int oldRank = rank;
    rankPromotionString = "";

    // Promotion to Major requires 20 points
    if (rank == Marine.CAPTAIN && freeAttributePoints >= 20) {
      if (attributeLevels[Marine.LEADERSHIP] >= 10
          && attributeLevels[Marine.MORALE] >= 9
          && attributeLevels[Marine.LUCK] >= 8) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 20.0)) {
          rank = Marine.MAJOR;
          freeAttributePoints -= 20;
        }
      }
    }
    // Promotion to Captain requires 10 points
    if (rank >= Marine.LIEUTENANT && rank < Marine.CAPTAIN
        && freeAttributePoints >= 10) {
      if (attributeLevels[Marine.LEADERSHIP] >= 9
          && attributeLevels[Marine.MORALE] >= 8
          && attributeLevels[Marine.HANDGUN] >= 7) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 17.0)) {
          rank = Marine.CAPTAIN;
          freeAttributePoints -= 10;
        }
      }
    }
    // Promotion to Lieutenant requires 10 points
    if (rank >= Marine.SERGEANT && rank < Marine.LIEUTENANT
        && freeAttributePoints >= 10) {
      if (attributeLevels[Marine.MORALE] >= 6
          && (attributeLevels[Marine.LEADERSHIP] >= 7
              || attributeLevels[Marine.FIRST_AID] >= 9 || attributeLevels[Marine.ENGINEERING] >= 9)) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 15.0)) {
          rank = Marine.LIEUTENANT;
          freeAttributePoints -= 10;
        }
      }
    }
    // Promotion to Sergeant requires 10 points
    if (rank >= Marine.CORPORAL && rank < Marine.SERGEANT
        && freeAttributePoints >= 10) {
      if (attributeLevels[Marine.LEADERSHIP] >= 5
          && attributeLevels[Marine.BASIC_MILITARY_TRAINING] >= 3
          && attributeLevels[Marine.MORALE] >= 2) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 12.0)) {
          rank = Marine.SERGEANT;
          freeAttributePoints -= 10;
        }
      }
    }
    // Promotion to Corporal requires 7 points
    if (rank == Marine.PFC && freeAttributePoints >= 7) {
      if (attributeLevels[Marine.BASIC_MILITARY_TRAINING] >= 3
          && attributeLevels[Marine.LEADERSHIP] >= 4) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 10.0)) {
          rank = Marine.CORPORAL;
          freeAttributePoints -= 7;
        }
      }
    }
    // Promotion to PFC requires 5 points
    if (rank < Marine.PFC
        && freeAttributePoints >= 5) {
      if (attributeLevels[Marine.BASIC_MILITARY_TRAINING] >= 2
          && attributeLevels[Marine.MORALE] >= 2
          && (attributeLevels[Marine.FIRST_AID] >= 3
              || attributeLevels[Marine.RIFLE] >= 2 || attributeLevels[Marine.HEAVY_WEAPONS] >= 2)) {
        // marine is eligible for promotion
        if (attributeLevels[Marine.LUCK] > (int) (Math.random() * 10.0)) {
          rank = Marine.PFC;
          freeAttributePoints -= 5;
        }
      }
    }

    // what happened this time?
    if (rank > oldRank) {
      hasNotification = true;
      rankPromotionString = ranks[oldRank] + " " + name + " has been promoted to " + ranks[rank] + ".";
      System.out.println(ranks[oldRank] + " " + name
          + " has been promoted to " + ranks[rank] + ".");
    }
  }

  /**
   * Handle experience points and advancement at the end of a mission. If the
   * mission is a success, at least maxBonus general experience points are
   * granted, or else, they are capped at maxBonus.
   * 
   */
  public void endMission(boolean success, int maxBonus) {
    // Only a surviving marine is rewarded; a dead one gains nothing, not even a mission count.
    clearNotification();
    int bonusExperience = 0;
    if (alive) {
      missions++;
      /*
       * Every ten kills give one free attribute point.
       */
      freeAttributePoints += (lastMissionKills / 10);
      if (success) {
        // Ten led turns make one Leadership point, with at most 3.
        int leadershipReward = leaderTurns / 10;
        if (leadershipReward > 3) {
          leadershipReward = 3;
        }
        attributePoints[Marine.LEADERSHIP] += leadershipReward;
        // An untouched marine gets 2 general points, 1 to 3 Morale and 2 Luck.
        if (currentHitPoints == maximumHitPoints) {
          // No scratch!
          bonusExperience += 2;
          attributePoints[Marine.MORALE] += (1 + (int) (Math.random() * 3.0)); // +1d3
                                                                               // Morale
          attributePoints[Marine.LUCK] += 2;
        }
      }
      // Bonus for ending the mission with high hit points
      if (currentHitPoints > 9) {
        bonusExperience += 2;
        attributePoints[Marine.BASIC_MILITARY_TRAINING] += 2;
      }
      // Bonus luck for ending a successful mission in good shape
      if (currentHitPoints > 6 && success) {
        bonusExperience += 2;
        attributePoints[Marine.LUCK] += 1;
      }
      // If it was a hell of a mission, get bonus endurance
      if (currentHitPoints < 4) {
        attributePoints[Marine.ENDURANCE] += 2;
      }
      // Check how active the marine was.
      if (hits >= 10) {
        // Active marine gets bonus points in weapon.
        attributePoints[weapon.getRequiredAttribute()] += 1;
      }
      if (hits >= 25 && success) {
        // Very active marine gets even more bonus experience in weapon
        attributePoints[weapon.getRequiredAttribute()] += 3;
      }

      // Adjust general experience
      if (success && bonusExperience < maxBonus) {
        bonusExperience = maxBonus;
      }
      if (!success) {
        bonusExperience = Math.min(bonusExperience, maxBonus);
      }
      freeAttributePoints += bonusExperience;
    }
  }

  /**
   * The steps run in this order: levels first, then promotion, whose requirements read the new
   * levels, and last the hit point reset.
   */
  public void checkExperience() {
    // Check if any attribute advanced
    for (int i = 0; i < ATTRIBUTES; i++) {
      // The next level costs (level+1)*10 points, and the loop can raise an attribute several
      // times. Level 2 with 45 points pays 30 to reach 3 with 15 left, and then needs 40. Each
      // level added is listed, so a name can appear twice.
      while (attributePoints[i] >= (attributeLevels[i] + 1) * 10) {
        hasNotification = true;
        attributePoints[i] -= (attributeLevels[i] + 1) * 10;
        attributeLevels[i]++;
        raisedAttributes.add(attributeNames[i]);
        System.out.println(ranks[rank] + " " + name + " advanced in "
            + attributeNames[i]);
      }
    }
    // Check for promotions
    if (freeAttributePoints >= 5) {
      checkPromotions();
    }
    // Adjust hit points according to endurance level
    verifyAttributes();
  }

  /**
   * Keep track of how many shots this marine hit throughout a mission.
   */

  public void registerHit() {
    // Called once per landed shot; the total drives the weapon bonus in endMission.
    hits++;
  }

  public void resetActionsPoints() {
    currentActionPoints = maximumActionPoints;
  }

  public void resetAmmunition() {
    if (weapon != null) {
      weapon.resetAmmunition();
    }
  }

  /**
   * Reads fields in exactly the order save writes them. The integer after the class tag is read
   * and not used. Any other tag returns null. The weapon is not stored, and hit points come from
   * verifyAttributes, or stay at the constructor's 10 below Endurance 4.
   */
  public static Marine load(DataInputStream in) throws IOException {
    Marine marine = new Marine();

    String className = in.readUTF();
    if (className.equals("Marine")) {
      in.readInt();
      marine.name = in.readUTF();
      marine.headIndex = in.readInt();
      marine.earsIndex = in.readInt();
      marine.noseIndex = in.readInt();
      marine.mouthIndex = in.readInt();
      marine.eyeIndex = in.readInt();
      marine.browsIndex = in.readInt();
      marine.extrasIndex = in.readInt();
      marine.hairIndex = in.readInt();
      marine.helmetIndex = in.readInt();
      marine.mouthXOffset = in.readInt();
      marine.mouthYOffset = in.readInt();
      marine.eyeOffset = in.readInt();
      marine.browsOffset = in.readInt();
      marine.missions = in.readInt();
      marine.lastMissionKills = in.readInt();
      marine.totalKills = in.readInt();
      marine.rank = in.readInt();
      marine.freeAttributePoints = in.readInt();
      marine.attributeLevels[Marine.AWARENESS] = in.readInt();
      marine.attributePoints[Marine.AWARENESS] = in.readInt();
      marine.attributeLevels[Marine.BASIC_MILITARY_TRAINING] = in.readInt();
      marine.attributePoints[Marine.BASIC_MILITARY_TRAINING] = in.readInt();
      marine.attributeLevels[Marine.ENDURANCE] = in.readInt();
      marine.attributePoints[Marine.ENDURANCE] = in.readInt();
      marine.attributeLevels[Marine.ENGINEERING] = in.readInt();
      marine.attributePoints[Marine.ENGINEERING] = in.readInt();
      marine.attributeLevels[Marine.EXPLOSIVES] = in.readInt();
      marine.attributePoints[Marine.EXPLOSIVES] = in.readInt();
      marine.attributeLevels[Marine.FIRST_AID] = in.readInt();
      marine.attributePoints[Marine.FIRST_AID] = in.readInt();
      marine.attributeLevels[Marine.HANDGUN] = in.readInt();
      marine.attributePoints[Marine.HANDGUN] = in.readInt();
      marine.attributeLevels[Marine.HEAVY_WEAPONS] = in.readInt();
      marine.attributePoints[Marine.HEAVY_WEAPONS] = in.readInt();
      marine.attributeLevels[Marine.LEADERSHIP] = in.readInt();
      marine.attributePoints[Marine.LEADERSHIP] = in.readInt();
      marine.attributeLevels[Marine.LUCK] = in.readInt();
      marine.attributePoints[Marine.LUCK] = in.readInt();
      marine.attributeLevels[Marine.MELEE] = in.readInt();
      marine.attributePoints[Marine.MELEE] = in.readInt();
      marine.attributeLevels[Marine.MORALE] = in.readInt();
      marine.attributePoints[Marine.MORALE] = in.readInt();
      marine.attributeLevels[Marine.RIFLE] = in.readInt();
      marine.attributePoints[Marine.RIFLE] = in.readInt();
    } else {
      marine = null;
    }
    if (marine != null) {
      marine.verifyAttributes();
    }

    return marine;
  }

  /**
   * Unlike load, a wrong element name still returns a default marine rather than null.
   */
  public static Marine decodeFromElement(Element marineElement)
      throws Exception {
    Marine marine = new Marine();

    // Check that we've read the correct element type
    if (marineElement.getNodeName().equals("marine")) {
      marine.name = marineElement.getAttribute("name");
      marine.missions = XMLUtils.getIntFromAttribute(marineElement, "missions");
      marine.lastMissionKills = XMLUtils.getIntFromAttribute(marineElement,
          "lastmissionkills");
      marine.totalKills = XMLUtils.getIntFromAttribute(marineElement,
          "totalkills");
      marine.rank = XMLUtils.getIntFromAttribute(marineElement, "rank");
      marine.freeAttributePoints = XMLUtils.getIntFromAttribute(marineElement,
          "freeattributepoints");
      Element appearanceElement = XMLUtils.getNamedChild(marineElement,
          "appearance");
      marine.headIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "headindex");
      marine.earsIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "earsindex");
      marine.noseIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "noseindex");
      marine.mouthIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "mouthindex");
      marine.eyeIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "eyeindex");
      marine.browsIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "browsindex");
      marine.extrasIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "extrasindex");
      marine.hairIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "hairindex");
      marine.helmetIndex = XMLUtils.getIntFromAttribute(appearanceElement,
          "helmetindex");
      marine.mouthXOffset = XMLUtils.getIntFromAttribute(appearanceElement,
          "mouthxoffset");
      marine.mouthYOffset = XMLUtils.getIntFromAttribute(appearanceElement,
          "mouthyoffset");
      marine.eyeOffset = XMLUtils.getIntFromAttribute(appearanceElement,
          "eyeoffset");
      marine.browsOffset = XMLUtils.getIntFromAttribute(appearanceElement,
          "browsoffset");
      // Fill in the attributes
      Element[] attributeElements = XMLUtils.getNamedChildren(marineElement,
          "attribute");
      // Attributes are matched by their display names from attributeNames. Unknown names are
      // skipped, and missing ones stay at 0, so renaming an entry in attributeNames breaks old
      // files.
      for (int i = 0; i < attributeElements.length; i++) {
        String attrName = attributeElements[i].getAttribute("name");
        int level = XMLUtils.getIntFromAttribute(attributeElements[i], "level");
        int points = XMLUtils.getIntFromAttribute(attributeElements[i],
            "points");
        boolean found = false;
        for (int j = 0; j < attributeNames.length && !found; j++) {
          if (attrName.equals(attributeNames[j])) {
            found = true;
            marine.attributeLevels[j] = level;
            marine.attributePoints[j] = points;
          }
        }
      }
    }
    // Adjust hit points according to endurance level
    marine.verifyAttributes();

    return marine;
  }

  /**
   * Writes the same names that decodeFromElement reads. The newline text nodes only space out the
   * output and are ignored when decoding.
   */
  public Element encodeForDocument(Document document) {
    Element marineElement = document.createElement("marine");
    marineElement.setAttribute("name", name);
    marineElement.setAttribute("missions", String.valueOf(missions));
    marineElement.setAttribute("lastmissionkills",
        String.valueOf(lastMissionKills));
    marineElement.setAttribute("totalkills", String.valueOf(totalKills));
    marineElement.setAttribute("rank", String.valueOf(rank));
    marineElement.setAttribute("freeattributepoints",
        String.valueOf(freeAttributePoints));
    Element appearanceElement = document.createElement("appearance");
    appearanceElement.setAttribute("headindex", String.valueOf(headIndex));
    appearanceElement.setAttribute("earsindex", String.valueOf(earsIndex));
    appearanceElement.setAttribute("noseindex", String.valueOf(noseIndex));
    appearanceElement.setAttribute("mouthindex", String.valueOf(mouthIndex));
    appearanceElement.setAttribute("eyeindex", String.valueOf(eyeIndex));
    appearanceElement.setAttribute("browsindex", String.valueOf(browsIndex));
    appearanceElement.setAttribute("extrasindex", String.valueOf(extrasIndex));
    appearanceElement.setAttribute("hairindex", String.valueOf(hairIndex));
    appearanceElement.setAttribute("helmetindex", String.valueOf(helmetIndex));
    appearanceElement.setAttribute("mouthxoffset",
        String.valueOf(mouthXOffset));
    appearanceElement.setAttribute("mouthyoffset",
        String.valueOf(mouthYOffset));
    appearanceElement.setAttribute("eyeoffset", String.valueOf(eyeOffset));
    appearanceElement.setAttribute("browsoffset", String.valueOf(browsOffset));
    marineElement.appendChild(document.createTextNode("\n"));
    marineElement.appendChild(appearanceElement);
    // Set attribute info
    for (int i = 0; i < attributeLevels.length; i++) {
      Element attributeElement = document.createElement("attribute");
      attributeElement.setAttribute("name", attributeNames[i]);
      attributeElement.setAttribute("level", String.valueOf(attributeLevels[i]));
      attributeElement.setAttribute("points",
          String.valueOf(attributePoints[i]));
      marineElement.appendChild(document.createTextNode("\n"));
      marineElement.appendChild(attributeElement);
    }
    return marineElement;
  }

  /**
   * The field order is the binary format, and load must match it; the leading tag and the 1 are
   * what load checks and skips.
   */
  public void save(DataOutputStream out) throws IOException {
    out.writeUTF("Marine");
    out.writeInt(1); // Marine version
    out.writeUTF(name);
    out.writeInt(headIndex);
    out.writeInt(earsIndex);
    out.writeInt(noseIndex);
    out.writeInt(mouthIndex);
    out.writeInt(eyeIndex);
    out.writeInt(browsIndex);
    out.writeInt(extrasIndex);
    out.writeInt(hairIndex);
    out.writeInt(helmetIndex);
    out.writeInt(mouthXOffset);
    out.writeInt(mouthYOffset);
    out.writeInt(eyeOffset);
    out.writeInt(browsOffset);
    out.writeInt(missions);
    out.writeInt(lastMissionKills);
    out.writeInt(totalKills);
    out.writeInt(rank);
    out.writeInt(freeAttributePoints);
    out.writeInt(attributeLevels[Marine.AWARENESS]);
    out.writeInt(attributePoints[Marine.AWARENESS]);
    out.writeInt(attributeLevels[Marine.BASIC_MILITARY_TRAINING]);
    out.writeInt(attributePoints[Marine.BASIC_MILITARY_TRAINING]);
    out.writeInt(attributeLevels[Marine.ENDURANCE]);
    out.writeInt(attributePoints[Marine.ENDURANCE]);
    out.writeInt(attributeLevels[Marine.ENGINEERING]);
    out.writeInt(attributePoints[Marine.ENGINEERING]);
    out.writeInt(attributeLevels[Marine.EXPLOSIVES]);
    out.writeInt(attributePoints[Marine.EXPLOSIVES]);
    out.writeInt(attributeLevels[Marine.FIRST_AID]);
    out.writeInt(attributePoints[Marine.FIRST_AID]);
    out.writeInt(attributeLevels[Marine.HANDGUN]);
    out.writeInt(attributePoints[Marine.HANDGUN]);
    out.writeInt(attributeLevels[Marine.HEAVY_WEAPONS]);
    out.writeInt(attributePoints[Marine.HEAVY_WEAPONS]);
    out.writeInt(attributeLevels[Marine.LEADERSHIP]);
    out.writeInt(attributePoints[Marine.LEADERSHIP]);
    out.writeInt(attributeLevels[Marine.LUCK]);
    out.writeInt(attributePoints[Marine.LUCK]);
    out.writeInt(attributeLevels[Marine.MELEE]);
    out.writeInt(attributePoints[Marine.MELEE]);
    out.writeInt(attributeLevels[Marine.MORALE]);
    out.writeInt(attributePoints[Marine.MORALE]);
    out.writeInt(attributeLevels[Marine.RIFLE]);
    out.writeInt(attributePoints[Marine.RIFLE]);
  }

  /**
   * Lists every attribute level after the rank title and name.
   */
  public String toString() {
    String theString = ranks[rank];
    theString += " " + name + " (";
    for (int i = 0; i < ATTRIBUTES; i++) {
      theString += attributeNames[i] + ": " + attributeLevels[i] + " ";
    }
    theString += ")";

    return theString;
  }

  public Weapon getWeapon() {
    return weapon;
  }

  public void setWeapon(Weapon weapon) {
    this.weapon = weapon;
  }

  public int getLastMissionKills() {
    return lastMissionKills;
  }

  public int getTotalKills() {
    return totalKills;
  }

  public int getFreeAttributePoints() {
    return freeAttributePoints;
  }

  public int getMeleeAbility() {
    return attributeLevels[Marine.MELEE];
  }

  public int getMissions() {
    return missions;
  }

  public int getCurrentActionPoints() {
    return currentActionPoints;
  }

  public String getName() {
    return name;
  }

  public int getAttribute(int attribute) {
    return attributeLevels[attribute];
  }

  public int getAttributePoints(int attribute) {
    return attributePoints[attribute];
  }

  /**
   * Joins advances with commas and "and" before the last: three give "A, B and C". With no
   * advances it returns an empty string.
   */
  public String getAttributeAdvanceDescription() {
    String desc = "";
    if (raisedAttributes.size() == 1) {
      desc = ranks[rank] + " " + name + " has advanced in ";
      desc += (String) raisedAttributes.elementAt(0);
    }
    if (raisedAttributes.size() > 1) {
      desc = ranks[rank] + " " + name + " has advanced in ";
      for (int i = 0; i < raisedAttributes.size(); i++) {
        desc += (String) raisedAttributes.elementAt(i);
        if (i < raisedAttributes.size() - 1) {
          if (i < raisedAttributes.size() - 2) {
            desc += ", ";
          } else {
            desc += " and ";
          }
        }
      }
    }
    return desc;
  }

  public int getRank() {
    return rank;
  }

  public String getRankPromotionDescription() {
    return rankPromotionString;
  }

  //////////////////////////////////////////////////////////////////////
  //
  // APPEARANCE METHODS
  //
  //////////////////////////////////////////////////////////////////////

  public int getEyeIndex() {
    return eyeIndex;
  }

  public int getNoseIndex() {
    return noseIndex;
  }

  public int getHeadIndex() {
    return headIndex;
  }

  public int getEarsIndex() {
    return earsIndex;
  }

  public int getMouthIndex() {
    return mouthIndex;
  }

  public int getExtrasIndex() {
    return extrasIndex;
  }

  public int getHairIndex() {
    return hairIndex;
  }

  public int getBrowsIndex() {
    return browsIndex;
  }

  public int getHelmetIndex() {
    return helmetIndex;
  }

  public int getMouthXOffset() {
    return mouthXOffset;
  }

  public int getMouthYOffset() {
    return mouthYOffset;
  }

  public int getEyeOffset() {
    return eyeOffset;
  }

  public int getBrowsOffset() {
    return browsOffset;
  }

  public int getSize() {
    return 75;
  }
}
