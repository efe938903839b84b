/*
 * Chooses the image a marine character shows for its action, weapon, animation frame and facing.
 * The first constructor call cuts four 96-pixel sprite sheets into a shared table indexed by
 * sheet, animation row (0-6) and direction (0-7), and later instances reuse it. Each query first
 * runs checkWeapon, then maps weapons that have no sheet of their own onto one that does.
 */
package TheGame;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class MarineSprite extends CharacterSprite {
	private static final int PISTOL         = 0;
	private static final int ASSAULT_RIFLE  = 1;
	private static final int SMART_GUN      = 2;
	private static final int MINIGUN        = 3;
	private static final int FLAMER         = 4;
	private static final int AUTO_CANNON    = 5;
	private static final int SUBMACHINE_GUN = 6;

	/**
	 * Shared by all instances; only the PISTOL, ASSAULT_RIFLE, SMART_GUN and MINIGUN slots are
	 * filled, so getSprite redirects every other index.
	 */
	private static Image images[][][] = null;

	private int weaponIndex = ASSAULT_RIFLE;

	/**
	 * Defaults to ASSAULT_RIFLE when the character is not Armed or no test matches; the tests run
	 * in order, so a weapon matching several types keeps the last match, and a PlasmaBlaster
	 * counts as a FLAMER.
	 */
	private void checkWeapon() {
		weaponIndex = ASSAULT_RIFLE;
		if( character instanceof Armed ) {
			Weapon weapon = ((Armed) character).getWeapon();
			if( weapon instanceof Pistol ) {
				weaponIndex = PISTOL;
			}
			if( weapon instanceof Flamer ) {
				weaponIndex = FLAMER;
			}
			if( weapon instanceof SmartGun ) {
				weaponIndex = SMART_GUN;
			}
			if( weapon instanceof MiniGun ) {
				weaponIndex = MINIGUN;
			}
			if( weapon instanceof AutoCannon ) {
				weaponIndex = AUTO_CANNON;
			}
			if( weapon instanceof SubmachineGun ) {
				weaponIndex = SUBMACHINE_GUN;
			}
			if( weapon instanceof PlasmaBlaster ) {
				weaponIndex = FLAMER;
			}
		}
	}

	public MarineSprite() {
		// Load the marine images
		if( images == null ) {
			images = new Image[4][7][8];

			// Each sheet must yield at least 56 tiles, read as 7 rows of 8 directions, or
			// elementAt throws.
			Vector temp = new Vector();
			ResourceManager.cropImage( "MarinePistol.png", temp, 96 );
			int index = 0;
			for( int row = 0; row < 7; row++ ) {
				for( int dir = 0; dir < 8; dir++ ) {
					images[PISTOL][row][dir] = (Image) temp.elementAt( index++ );
				}
			}

			temp = new Vector();
			ResourceManager.cropImage( "MarineAssaultRifle.png", temp, 96 );
			index = 0;
			for( int row = 0; row < 7; row++ ) {
				for( int dir = 0; dir < 8; dir++ ) {
					images[ASSAULT_RIFLE][row][dir] = (Image) temp.elementAt( index++ );
				}
			}

			temp = new Vector();
			ResourceManager.cropImage( "MarineBigGun.png", temp, 96 );
			index = 0;
			for( int row = 0; row < 7; row++ ) {
				for( int dir = 0; dir < 8; dir++ ) {
					images[SMART_GUN][row][dir] = (Image) temp.elementAt( index++ );
				}
			}

			temp = new Vector();
			ResourceManager.cropImage( "MarineMiniGun.png", temp, 96 );
			index = 0;
			for( int row = 0; row < 7; row++ ) {
				for( int dir = 0; dir < 8; dir++ ) {
					images[MINIGUN][row][dir] = (Image) temp.elementAt( index++ );
				}
			}
		}


		// Initialize all the other stuff
		location  = new Point( 0, 0 );
		bounds    = new Rectangle( 0, 0, 96, 96 );
		direction = 0;
	}

	public Image getSprite( GameAction action ) {
		checkWeapon();
		// Flamer and auto-cannon borrow the SMART_GUN sheet and the submachine gun the PISTOL
		// sheet; weaponIndex stays unchanged for the row choices below.
		int theIndex = weaponIndex;
		if( weaponIndex == FLAMER || weaponIndex == AUTO_CANNON) {
			theIndex = SMART_GUN;
		}
		if( weaponIndex == SUBMACHINE_GUN) {
			theIndex = PISTOL;
		}
		if( action instanceof MoveAction ) {
			int theFrame = 0;
			// Walk frames 1 and 3 show rows 1 and 2; any other frame shows row 0.
			switch( frame ) {
				case 0: 
					break;
				case 1: 
					theFrame = 1;
					break;
				case 2: 
					break;
				case 3: 
					theFrame = 2;
					break;
				default:
					break;
			}
			return images[theIndex][theFrame][direction];
		} else if( action instanceof ShootAction ) {
			int theFrame = 3;
			if( ( weaponIndex == ASSAULT_RIFLE || weaponIndex == PISTOL || weaponIndex == AUTO_CANNON ) && frame == 1 ) {
				theFrame = 4;
			}
			if( weaponIndex == SMART_GUN || weaponIndex == MINIGUN || weaponIndex == SUBMACHINE_GUN ) {
				// These weapons alternate rows 3 and 4, e.g. frame 5 gives 3 + 1 = 4; the others
				// show row 4 only on frame 1, and the flamer stays on row 3.
				theFrame = 3 + (frame%2);
			}
			return images[theIndex][theFrame][direction];
		} else if( action instanceof MeleeAction ) {
			return images[theIndex][5][direction];
		} else if( action instanceof WoundAction ) {
			return images[theIndex][6][direction];
		}
		return images[theIndex][0][direction];
	}

	public int getNumberOfWalkFrames() {
		return 5;
	}

	public int getNumberOfMeleeAttackFrames() {
		return 10;
	}

	public int getNumberOfRangedAttackFrames() {
		checkWeapon();
		int theFrames = 3;
		if( weaponIndex == FLAMER ) {
			theFrames = 1;
		}
		if( weaponIndex == SMART_GUN ) {
			theFrames = 9;
		}
		if( weaponIndex == MINIGUN ) {
			theFrames = 11;
		}
		if( weaponIndex == SUBMACHINE_GUN ) {
			theFrames = 9;
		}
		return theFrames;
	}

	public Rectangle getVisualBounds() {
		return new Rectangle( location.x + 24, location.y + 24, 48 , 48 );
	}

	/**
	 * The given point becomes the top-left of the 48x48 visual bounds: (100, 100) puts the tile at
	 * (76, 76).
	 */
	public void setLocation( Point location ) {
		this.location.x = location.x - 24;
		this.location.y = location.y - 24;
		this.bounds.x   = this.location.x;
		this.bounds.y   = this.location.y;
	}

	public void setLocation( int x, int y ) {
		location.x   = x - 24;
		location.y   = y - 24;
		bounds.x = x - 24;
		bounds.y = y - 24;
	}
}
