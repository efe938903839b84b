/*
 * Paints one marine as layered face-part images plus its name, action-point boxes, a coloured
 * hit-point bar, an optional weapon icon or name, a hint triangle and an "Unavailable" label. The
 * part images are loaded once into static vectors by the first instance and shared; the marine
 * only supplies indices and offsets into them. The fixed size depends on the faceOnly and
 * showWeapon flags, so setSize runs after either changes to keep size and hint triangle in step,
 * and paintComponent repeats the same width and height rules.
 */
package TheGame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.JPanel;

public class MarineStatisticsPanel extends JPanel {
// Marine body

/** The number of heads to cycle through */
public static final int HEADS    = 7;
/** The number of mouths to cycle through */
public static final int MOUTHS   = 11;
/** The number of noses to cycle through */
public static final int NOSES    = 6;
/** The number of eyes to cycle through */
public static final int EYES     = 8;
/** The number of eye brows to cycle through */
public static final int BROWS    = 7;
/** The number of extras to cycle through */
public static final int EXTRAS   = 6;
/** The number of hairs to cycle through */
public static final int HAIRS    = 12;
/** The number of ears to cycle through */
public static final int EARS     = 4;
/** The number of helmets to cycle through */
public static final int HELMETS  = 2;

private Marine  marine;
/**
 * Guards the one-time load; set only after every vector is filled.
 */
private static boolean imagesLoaded = false;
private static Vector headImages, mouthImages, noseImages, eyeImages,
					   browsImages, extrasImages, hairImages, helmetImages, earsImages;
private static Image backImage, neckImage;
private boolean enabled = true;
private boolean faceOnly = false;
private boolean showWeapon = false;
private boolean showWeaponSelectionHint = false;
private Polygon weaponHint;

public MarineStatisticsPanel() {
	super();
	marine = null;
	setSize();
	if( !imagesLoaded ) {
		earsImages = new Vector();
		// Files are numbered from 1 but stored from index 0, so an ears index of 0 selects
		// Ears1.png.
		for( int i = 1; i <= EARS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Ears" + i + ".png" );
			earsImages.add( image );
		}
	
		headImages = new Vector();
		for( int i = 1; i <= HEADS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Head" + i + ".png" );
			headImages.add( image );
		}
	
		mouthImages = new Vector();
		for( int i = 1; i <= MOUTHS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Mouth" + i + ".png" );
			mouthImages.add( image );
		}
	
		noseImages = new Vector();
		for( int i = 1; i <= NOSES; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Nose" + i + ".png" );
			noseImages.add( image );
		}
	
		eyeImages = new Vector();
		for( int i = 1; i <= EYES; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Eyes" + i + ".png" );
			eyeImages.add( image );
		}
	
		browsImages = new Vector();
		for( int i = 1; i <= BROWS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Brows" + i + ".png" );
			browsImages.add( image );
		}
	
		extrasImages = new Vector();
		for( int i = 1; i <= EXTRAS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Extras" + i + ".png" );
			extrasImages.add( image );
		}
	
		hairImages = new Vector();
		for( int i = 1; i <= HAIRS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Hair" + i + ".png" );
			hairImages.add( image );
		}
	
		helmetImages = new Vector();
		for( int i = 1; i <= HELMETS; i++ ) {
			Image image = ResourceManager.loadImage( "SoldierPNGs/Helmet" + i + ".png" );
			helmetImages.add( image );
		}

		neckImage = ResourceManager.loadImage( "SoldierPNGs/Neck.png" );
		backImage = ResourceManager.loadImage( "SoldierPNGs/Back.png" );
		imagesLoaded = true;
	}
	// This fixed triangle replaces the one setSize just built, and stays until setDrawFaceOnly or
	// setShowWeapon calls setSize again.
	weaponHint = new Polygon();
	weaponHint.addPoint( 125, 150 );
	weaponHint.addPoint( 135, 150 );
	weaponHint.addPoint( 130, 160 );
}

/**
 * Parts are drawn back to front, each over the last, aligned at faceCoord; brows, extras and
 * helmet are skipped when their index is -1.
 */
public void paintComponent(Graphics g) {
	g.setColor(Color.darkGray);
	int width = 140;
	int faceCoord = 20;
	if( faceOnly ) {
		width = 120;
		faceCoord = 10;
	}
	int height = 165;
	if( showWeapon ) {
		height = 200;
	}
	g.fillRect(0,0,width,height);
	if( marine != null ) {
		g.drawImage( neckImage, faceCoord,0,this );
		g.drawImage( backImage, faceCoord,0,this );
		g.drawImage( (Image) earsImages.elementAt( marine.getEarsIndex() ), faceCoord,0,this );
		g.drawImage( (Image) headImages.elementAt( marine.getHeadIndex() ), faceCoord,0,this );
		g.drawImage( (Image) mouthImages.elementAt( marine.getMouthIndex() ), faceCoord + marine.getMouthXOffset(), 0 + marine.getMouthYOffset(), this );
		g.drawImage( (Image) eyeImages.elementAt( marine.getEyeIndex() ), faceCoord, 0 + marine.getEyeOffset(), this );
		g.drawImage( (Image) noseImages.elementAt( marine.getNoseIndex() ), faceCoord,0,this );
		if( marine.getBrowsIndex() > -1 ) {
			g.drawImage( (Image) browsImages.elementAt( marine.getBrowsIndex() ), faceCoord, 0 + marine.getBrowsOffset(), this );
		}
		if( marine.getExtrasIndex() > -1 ) {
			g.drawImage( (Image) extrasImages.elementAt( marine.getExtrasIndex() ), faceCoord,0,this );
		}
		g.drawImage( (Image) hairImages.elementAt( marine.getHairIndex() ), faceCoord,0,this );
		if( marine.getHelmetIndex() > -1 ) {
			g.drawImage( (Image) helmetImages.elementAt( marine.getHelmetIndex() ), faceCoord,0,this );
		}
		g.setColor( Color.white );
		g.drawString( marine.getName(), 5, 162 );

		if( !faceOnly ) {
			g.setColor( Color.green );
			// One box per action point, stacked upward 15 pixels apart from a y equal to the panel
			// width, e.g. y 140 then 125 at width 140.
			for( int i = 0; i < marine.getCurrentActionPoints(); i++ ) {
				g.fill3DRect( 5, width - i * 15, 10, 10, true );
			}
			// Above 10 hit points the bar is dark green, 7 to 10 keeps the green set for the
			// boxes, 4 to 6 is yellow and 3 or fewer red.
			if( marine.getCurrentHitPoints() > 10 ) {
				g.setColor( Color.green.darker() );
			}
			if( marine.getCurrentHitPoints() <= 6 ) {
				g.setColor( Color.yellow );
			}
			if( marine.getCurrentHitPoints() <= 3 ) {
				g.setColor( Color.red );
			}
			if( marine.getCurrentHitPoints() > 0 ) {
				// The bar grows up from y 150 and is 100 pixels tall at full health; diff restores
				// what integer division lost, e.g. maximum 12 gives step 8 and diff 4, so 12
				// points draw 96 + 4 = 100 pixels and 5 points draw 40 + 4 = 44.
				int step = (int)(100.0 / marine.getMaximumHitPoints());
				int range = step * marine.getCurrentHitPoints();
				int diff = 100 - step * marine.getMaximumHitPoints();
				if( marine.getCurrentHitPoints() < 1 ) {
					diff = 0;
				}
				g.fill3DRect( 125, 150 - range - diff, 10, range + diff, true );
			}
		}
		
		if( showWeapon ) {
			g.setColor( Color.white );
			Weapon weapon = marine.getWeapon();
			// A weapon without an icon shows its name instead.
			if( weapon != null ) {
				Image icon = weapon.getIcon();
				if( icon != null ) {
					g.drawImage( icon, 5, 170, this );
				} else {
					g.drawString( weapon.getName(), 5, 195 );
				}
			}
		}

		// A disabled panel gets the red label instead of the hint.
		if( showWeaponSelectionHint && enabled ) {
			g.setColor( Color.white );
			g.fillPolygon( weaponHint );
		}

		if( !enabled ) {
			g.setColor( Color.red );
			g.drawString( "Unavailable", 10, (getHeight()/2) - 10 );
		}
	}
}

/**
 * Repaints at once; with null only the grey background is drawn.
 */
public void setMarine( Marine marine ) {
	this.marine = marine;
	repaint();
}

public Marine getMarine() {
	return marine;
}

public void setDrawFaceOnly( boolean faceOnly ) {
	this.faceOnly = faceOnly;
	setSize();
}

public void setShowWeapon( boolean showWeapon ) {
	this.showWeapon = showWeapon;
	setSize();
	repaint();
}

/**
 * Does not repaint, so the change shows on the next paint.
 */
public void setShowWeaponSelectionHint( boolean hint ) {
	showWeaponSelectionHint = hint;
}

/**
 * Only stores the flag read by paintComponent, without repainting.
 */
public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
}

/**
 * Width 140 (120 face only) and height 165 (200 with weapon) are set as preferred, minimum and
 * maximum so layouts keep the panel fixed; the hint triangle sits 5 to 15 pixels in from the
 * bottom-right corner.
 */
public void setSize() {
	int width = 140;
	int height = 165;
	if( faceOnly ) {
		width = 120;
	}
	if( showWeapon ) {
		height = 200;
	}
	Dimension mySize = new Dimension( width, height );
	setPreferredSize( mySize );
	setMinimumSize( mySize );
	setMaximumSize( mySize );
	weaponHint = new Polygon();
	weaponHint.addPoint( width - 15, height - 15 );
	weaponHint.addPoint( width - 5,  height - 15 );
	weaponHint.addPoint( width - 10, height - 5  );
	invalidate();
}
}
