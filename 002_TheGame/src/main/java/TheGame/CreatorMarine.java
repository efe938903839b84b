/*
 * A Marine built up during character creation. Cycle methods step through appearance indices, and
 * the two point methods move attribute levels between a pool of free levels and attributeLevels.
 * Static factories produce random grunts and sergeants. Appearance indices either wrap modulo
 * their count or, for helmet, brows and extras, run from -1 up to count minus one. The randomizers
 * set levels directly without touching the free-level pool; getClassName reports a plain Marine,
 * and OLDconvert copies one into a Marine by saving and reloading it.
 */
package TheGame;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class CreatorMarine extends Marine {

    /**
     * Unspent attribute levels; assignPointsToAttribute draws from this pool and
     * removePointsFromAttribute refills it.
     */
    private int freeLevels = 20;

    public CreatorMarine() {
        super();
        // Only the name and the optional helmet and extras (-1) are set here; the other face
        // indices are not touched by this constructor.
        this.name = "";
        this.helmetIndex = -1;
        this.extrasIndex = -1;
        location = new Point( 0, 0 );
        direction = 0;
        this.alive = true;
        maximumActionPoints = 6;
        currentActionPoints = maximumActionPoints;
        maximumHitPoints = 10;
        currentHitPoints = maximumHitPoints;
        lastAction = new MoveAction( (Character) this, location, location );

        // Start with assault rifle
        this.weapon = new AssaultRifle();
    }

    /**
     * Only the sign of step matters, and 0 counts as a step back. The helmet runs -1, 0, 1 and
     * wraps: stepping up from 1 gives -1, and stepping down from -1 gives 1.
     */
    public void cycleHelmet( int step ) {
        if ( step > 0 ) {
            helmetIndex++;
            if ( helmetIndex >= 2 ) {
                helmetIndex = -1;
            }
        } else {
            helmetIndex--;
            if ( helmetIndex < -1 ) {
                helmetIndex = 1;
            }
        }
    }

    public void cycleHair( int step ) {
        if ( step > 0 ) {
            hairIndex = ( hairIndex + 1 ) % 12;
        } else {
            // Adding the count before the modulo keeps the result non-negative: from 0, a step
            // back gives (0 + 12 - 1) % 12 = 11.
            hairIndex = ( hairIndex + 12 - 1 ) % 12;
        }
    }

    /**
     * Brows run from -1 to 6, so a step up from 6 gives -1 and a step down from -1 gives 6.
     */
    public void cycleBrows( int step ) {
        if ( step > 0 ) {
            browsIndex++;
            if ( browsIndex >= 7 ) {
                browsIndex = -1;
            }
        } else {
            browsIndex--;
            if ( browsIndex < -1 ) {
                browsIndex = 6;
            }
        }
    }

    /**
     * Extras run from -1 to 5, wrapping the same way as brows.
     */
    public void cycleExtras( int step ) {
        if ( step > 0 ) {
            extrasIndex++;
            if ( extrasIndex >= 6 ) {
                extrasIndex = -1;
            }
        } else {
            extrasIndex--;
            if ( extrasIndex < -1 ) {
                extrasIndex = 5;
            }
        }
    }

    public void cycleEyes( int step ) {
        if ( step > 0 ) {
            eyeIndex = ( eyeIndex + 1 ) % 8;
        } else {
            eyeIndex = ( eyeIndex + 8 - 1 ) % 8;
        }
    }

    public void cycleEars( int step ) {
        if ( step > 0 ) {
            earsIndex = ( earsIndex + 1 ) % 4;
        } else {
            earsIndex = ( earsIndex + 4 - 1 ) % 4;
        }
    }

    public void cycleNose( int step ) {
        if ( step > 0 ) {
            noseIndex = ( noseIndex + 1 ) % 6;
        } else {
            noseIndex = ( noseIndex + 6 - 1 ) % 6;
        }
    }

    public void cycleMouth( int step ) {
        if ( step > 0 ) {
            mouthIndex = ( mouthIndex + 1 ) % 11;
        } else {
            mouthIndex = ( mouthIndex + 11 - 1 ) % 11;
        }
    }

    public void cycleHead( int step ) {
        if ( step > 0 ) {
            headIndex = ( headIndex + 1 ) % 7;
        } else {
            headIndex = ( headIndex + 7 - 1 ) % 7;
        }
    }

    /**
     * Raises one attribute by a level only while free levels remain and the attribute is below 7;
     * otherwise it returns false and changes nothing. attributeIndex must be a valid index into
     * attributeLevels.
     */
    public boolean assignPointsToAttribute( int attributeIndex ) {
        if ( ( freeLevels > 0 ) && ( attributeLevels[attributeIndex] < 7 ) ) {
            attributeLevels[attributeIndex]++;
            freeLevels--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any level above 0 can be returned, including levels the randomizers set, so the pool can
     * grow past its starting 20.
     */
    public boolean removePointsFromAttribute( int attributeIndex ) {
        if ( attributeLevels[attributeIndex] > 0 ) {
            attributeLevels[attributeIndex]--;
            freeLevels++;
            return true;
        } else {
            return false;
        }
    }

    public int getFreeAttributeLevels() {
        return freeLevels;
    }

    public String getClassName() {
        return "Marine";
    }

    /**
     * Writes the creator marine with save into a piped stream and reads it back with Marine.load
     * on the same thread. On any exception it prints the error and returns null.
     */
    public static Marine OLDconvert( CreatorMarine cMarine ) {
        Marine marine = null;
        try {
            PipedOutputStream pipeOut = new PipedOutputStream();
            DataOutputStream dos = new DataOutputStream( pipeOut );
            PipedInputStream pipeIn = new PipedInputStream( pipeOut );
            DataInputStream dis = new DataInputStream( pipeIn );

            cMarine.save( dos );
            dos.flush();
            marine = Marine.load( dis );
            dis.close();
            dos.close();
            pipeIn.close();
            pipeOut.close();
        } catch( Exception e ) {
            System.out.println( "Error converting CreatorMarine to Marine!" );
            e.printStackTrace();
        }
        return marine;
    }

    /**
     * Builds a random face and random grunt attributes, then calls verifyAttributes.
     */
    public static Marine createRandomGrunt() {
        CreatorMarine marine = new CreatorMarine();
        marine.randomizeAppearance();
        marine.randomizeAttributesForGrunt();
        marine.verifyAttributes();

        return marine;
    }

    public static Marine createRandomSergeant() {
        CreatorMarine marine = new CreatorMarine();
        marine.randomizeAppearance();
        marine.randomizeAttributesForSergeant();
        marine.verifyAttributes();

        return marine;
    }

    public void randomizeAppearance() {
        // Math.random is below 1, so each (int)(random * n) falls between 0 and n-1.
        this.name = defaultNames[(int) ( Math.random() * defaultNames.length )];
        headIndex = (int) ( Math.random() * 7.0 );
        earsIndex = (int) ( Math.random() * 4.0 );
        noseIndex = (int) ( Math.random() * 6.0 );
        mouthIndex = (int) ( Math.random() * 11.0 );
        eyeIndex = (int) ( Math.random() * 8.0 );
        hairIndex = (int) ( Math.random() * 12.0 );

        // Extras appear about half the time, and brows and helmet about 35 percent of the time
        // each.
        if ( Math.random() > 0.5 ) {
            extrasIndex = (int) ( Math.random() * 6.0 );
        } else {
            extrasIndex = -1;
        }

        if ( Math.random() > 0.65 ) {
            browsIndex = (int) ( Math.random() * 7.0 );
        } else {
            browsIndex = -1;
        }

        if ( Math.random() > 0.65 ) {
            helmetIndex = (int) ( Math.random() * 2.0 );
        } else {
            helmetIndex = -1;
        }

        // Each offset is -1, 0 or 1: (int)(random * 3) gives 0 to 2, minus 1.
        mouthYOffset = (int) ( Math.random() * 3.0 ) - 1;
        mouthXOffset = (int) ( Math.random() * 3.0 ) - 1;
        eyeOffset = (int) ( Math.random() * 3.0 ) - 1;
        browsOffset = (int) ( Math.random() * 3.0 ) - 1;
    }

    /**
     * Clears every level and point, then hands out 20 levels one at a time to random attributes,
     * skipping any already at 6; the loop ends only if ATTRIBUTES * 6 is at least 20.
     */
    public void randomizeAttributesForGrunt() {
        int points = 20;
        int attr;

        for (int i=0; i<ATTRIBUTES; i++) {
            attributeLevels[i] = 0;
            attributePoints[i] = 0;
        }

        // With the four checks below, rank ends between PRIVATE and PRIVATE + 4.
        rank = PRIVATE;

        do {
            attr = Math.abs( (int) ( Math.random() * ATTRIBUTES ) );
            if (attributeLevels[attr] < 6 ) {
                attributeLevels[attr]++;
                points--;
            }
        } while ( points > 0);

        // Rank is increased for each of these attributes raised to at least level 2

        if ( attributeLevels[LEADERSHIP] >= 2 )
            rank++;

        if ( attributeLevels[BASIC_MILITARY_TRAINING] >= 2 )
            rank++;

        if ( attributeLevels[LUCK] >= 2 )
            rank++;

        if ( attributeLevels[MORALE] >= 2 )
            rank++;

        verifyAttributes();
    }

    /**
     * Starts from rank 6 and fixed levels, then adds 10 random levels with the same cap of 6 per
     * attribute; LEADERSHIP, starting at 5, can take only one more.
     */
    public void randomizeAttributesForSergeant() {
        int points = 10;
        int attr;

        for (int i=0; i<ATTRIBUTES; i++) {
            attributeLevels[i] = 0;
            attributePoints[i] = 0;
        }

        rank = 6;
        attributeLevels[LEADERSHIP] = 5;
        attributeLevels[BASIC_MILITARY_TRAINING] = 3;
        attributeLevels[MORALE] = 4;
        attributeLevels[RIFLE] = 2;
        attributeLevels[HANDGUN] = 2;

        do {
            attr = Math.abs( (int) ( Math.random() * ATTRIBUTES ) );
            if (attributeLevels[attr] < 6 ) {
                attributeLevels[attr]++;
                points--;
            }
        } while ( points > 0);

        verifyAttributes();
    }

}
