/*
 * Loads game resources (images, audio clips, classes) through a URLClassLoader built over a list
 * of base URLs. The static loader instance is created when the class initialises. Its constructor
 * makes the base list's first entry, and addBaseURL and clearBaseURLs rebuild the class loader
 * whenever the list changes. Images are drawn into BufferedImages using the dummy component as the
 * image observer, and the cropImage methods cut sprite sheets into square tiles.
 */
package TheGame;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/*
  This class is a static, singleton class.
  */

public class ResourceManager {
	
    /**
     * Retries cover only exceptions thrown while reading the image; a zero size without an
     * exception ends the loop at once.
     */
    private final static int ERROR_RETRIES = 5;
	
    private static Component dummy = new JPanel();
	
    private static URLClassLoader classLoader;
    private static Vector urls;
	
    private static ResourceManager loader = new ResourceManager();
	
    private ResourceManager ()
    {
	URL url = getClass().getResource("ResourceManager.class");
	String urlString = url.toString();
	// Keeps everything up to and including the last "!/", so the base is the root of the jar
	// holding this class. Loaded from a class directory, the base is the directory that holds
	// the TheGame package.
	if (urlString.lastIndexOf("!/") >= 0)
	    urlString = urlString.substring(0, urlString.lastIndexOf("!/")+2);
	else
	    urlString = urlString.substring(0, urlString.lastIndexOf("TheGame/ResourceManager.class"));
	System.out.println("ResourceManager: Base URL: "+urlString);
		
	URL baseUrl = null;
		
	try 
	    {
		baseUrl = new URL(urlString);
	    }
	catch (MalformedURLException muex)
	    {
		System.out.println("ResourceManager could not find base URL!");
		muex.printStackTrace();
		// The loader cannot work without a base URL, so a malformed one stops the program.
		System.exit(1);
	    }
		
	urls = new Vector();
	urls.add(baseUrl);
	URL baseUrls[] = new URL[1];
	baseUrls[0] = baseUrl;
	classLoader = new URLClassLoader(baseUrls, getClass().getClassLoader());
		
    }
	
    public static boolean addBaseURL (String path)
    {
	boolean success = true;
	try 
	    {
		URL url = new URL(path);
		urls.add(url);
		URL baseUrls[] = new URL[urls.size()];
		for (int i=0; i < urls.size(); i++)
		    baseUrls[i] = (URL)urls.elementAt(i);
		// The loader is rebuilt with every URL in order, the original base first, so lookups
		// search the earlier entries before the newly added one.
		classLoader = new URLClassLoader(baseUrls, loader.getClass().getClassLoader());
		System.out.println("ResourceManager: Added base URL "+url.toString());
	    }
	catch (MalformedURLException muex)
	    {
		System.out.println("ResourceManager: malformed URL: "+path);
		success = false;
	    }
		
	return success;
    }

    public static void clearBaseURLs ()
    {
	URL url = loader.getClass().getResource("ResourceManager.class");
	String urlString = url.toString();
	// Only the text up to and including the last "!/" is kept, then a fresh list and loader hold
	// that single URL.
	urlString = urlString.substring(0, urlString.lastIndexOf("!/")+2);
	System.out.println("ResourceManager: Base URL: "+urlString);
		
	URL baseUrl = null;
		
	try 
	    {
		baseUrl = new URL(urlString);
	    }
	catch (MalformedURLException muex)
	    {
		System.out.println("ResourceManager could not find base URL!");
		muex.printStackTrace();
		System.exit(1);
	    }
		
	urls = new Vector();
	urls.add(baseUrl);
	URL baseUrls[] = new URL[1];
	baseUrls[0] = baseUrl;
	classLoader = new URLClassLoader(baseUrls, loader.getClass().getClassLoader());
		

    }
    
    public static URL getResourceURL (String resourceName)
    {
	// findResource searches only this loader's base URLs, not its parent, and yields null when
	// nothing matches.
	return classLoader.findResource(resourceName);
    }
	
    public static void cropImage (String imageName,Vector vector, int cellSize)
    {
	Image theSetImage = null;
		
	theSetImage = loadImage (imageName);
		
	// Both sides must be whole multiples of cellSize, otherwise no tiles are added, nor for an
	// image that did not load. Tiles go in row by row, left to right.
	if (theSetImage != null && (theSetImage.getWidth(dummy) % cellSize == 0) &&
	    (theSetImage.getHeight(dummy) % cellSize == 0))
	    {
		for (int i=0; i < theSetImage.getHeight(dummy) / cellSize; i++)
		    for (int j=0; j < theSetImage.getWidth(dummy) / cellSize; j++)
			{
			    BufferedImage theImage = null;
			    theImage = new BufferedImage(cellSize, cellSize, 
							 BufferedImage.TYPE_INT_ARGB_PRE);
			    theImage.getGraphics().drawImage(theSetImage,
							     -j*cellSize, -i*cellSize, dummy);
			    vector.addElement(theImage);
			}
	    }
	System.out.println("ResourceManager: Cropped image "+imageName+", "+vector.size()+" images found");
    }
	
    public static String getBaseResourceURL ()
    {
	// Entry 0 is always the base set by the constructor or clearBaseURLs.
	return ((java.net.URL)urls.elementAt(0)).toString();
    }

    public static Class findClass(String className) throws ClassNotFoundException
    {
	return classLoader.loadClass(className);
    }
	
    public static Image[][] cropImage (String imageName, int xImages, 
				       int cellSize)
    {
	Vector vector = new Vector();
		
	cropImage(imageName, vector, cellSize);
		
	// Tiles fill the grid row by row. Only complete rows are kept, so 10 tiles with xImages 4 give
	// 2 rows and drop the last 2 tiles. xImages must be above zero, or the division throws.
	Image[][] images = new Image[vector.size() / xImages][xImages];
	int index = 0;
	for (int i=0;i<(vector.size() / xImages); i++)
	    for (int j=0; j < xImages; j++)
		images[i][j]=(Image)vector.elementAt(index++);
	return images;
    }

    public static AudioClip loadAudioClip (String audioFileName)
    {
	// Unlike the image and URL lookups, getResource also searches the parent loader.
	return Applet.newAudioClip(classLoader.getResource(audioFileName));
    }

	
    public static Image loadImage (String imageName)
    {
	boolean found = false;
	Image loadedImage = null;
	BufferedImage theImage = null;
	
	int width = 0,height = 0;

	int tries = 0;
	URL imageURL = classLoader.findResource(imageName);
	if (imageURL == null)
	    {
		System.out.println("ResourceManager: No image "+imageName);
		return null;
	    }
	// A missing resource has already returned null above.
	ImageIcon imageLoader = new ImageIcon(imageURL);
	boolean errors;
		
	do 
	    {
		errors = false;
		try 
		    {
			loadedImage = imageLoader.getImage();
			width = loadedImage.getWidth(dummy);
			height = loadedImage.getHeight(dummy);
			if ((width > 0) && (height > 0))
			    {
				found=true;
				System.out.println("Loaded image "+imageName+" ("+width+" x "+height+")");
			    }
		    }
		catch (Exception inex)
		    {
			System.out.println("ResourceManager: Error loading image! "+inex.toString());
			errors = true;
			tries++;
		    }
	    }
	while (errors && (tries < ERROR_RETRIES));
		
	if (found)
	    {
		// Copying into a premultiplied ARGB image gives every caller a BufferedImage with a known
		// pixel format. When no size was ever read, null is returned.
		if ((width > 0) && (height > 0))
		    {
			theImage = new BufferedImage(width, height,
						     BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g2 = theImage.createGraphics();
			g2.drawImage(loadedImage,0,0,dummy);
			g2.dispose();
		    }
	    }
	else
	    System.out.println("Could not load image in "+tries+
			       " attempts, giving up!");
		
	return theImage;
    }


    /**
     * Replaces the component used as image observer in every later load and crop.
     */
    public static void setObserver(Component observer)
    {
		dummy = observer;
    }
}
