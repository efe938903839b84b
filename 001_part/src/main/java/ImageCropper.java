import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Splits a tile-set image into equal square cells.
 */
public class ImageCropper
{

  private static final int ERROR_RETRIES = 5;

  /**
   * Used as the image observer when reading sizes and drawing. It can be replaced through
   * setObserver.
   */
  private static Component dummy = new JPanel();

  /**
   *  Cuts the image at setFileURL into square cells of cellSize pixels
   *  and appends them, row by row, to the vector.
   */
  public static void cropImage(URL setFileURL, Vector vector, int cellSize)
  {
    //
    // Load the image
    //
    Image theSetImage = null;
    int tries = 0;
    boolean errors;
    // Retries only when loading throws. After ERROR_RETRIES failures the whole program exits.
    do
    {
      errors = false;
      try
      {
        theSetImage = new ImageIcon(setFileURL).getImage();
      } catch (Exception e)
      {
        System.out.println("ImageCropper: Error loading image! " + e.toString());
        tries++;
        errors = true;
      }
    } while (errors && (tries < ERROR_RETRIES));
    if (errors)
    {
      System.out.println("Could not load image in " + tries + " attempts, giving up!");
      System.exit(0);
    }
    //
    // Cut the image into square cells, only if both sides are multiples of cellSize
    //
    if (((theSetImage.getWidth(dummy) % cellSize) == 0) && ((theSetImage.getHeight(dummy) % cellSize) == 0))
    {

      for (int i = 0; i < (theSetImage.getHeight(dummy) / cellSize); i++)
      {
        for (int j = 0; j < (theSetImage.getWidth(dummy) / cellSize); j++)
        {
          //
          // Copy a square of theSetImage
          //
          BufferedImage theImage = new BufferedImage(cellSize, cellSize, BufferedImage.TYPE_INT_ARGB_PRE);
          // The negative offset shifts the sheet so that cell (i, j) lands at the origin of the
          // new image.
          theImage.getGraphics().drawImage(theSetImage, -j * cellSize, -i * cellSize, dummy);
          // Add the image
          vector.addElement(theImage);
        }
      }
    }
    System.out.println("ImageCropper: Cropped image " + setFileURL + ", " + vector.size() + " images found");
  }

  /**
   *  Cuts the image into cells and returns them as rows of xImages images.
   */
  public static Image[][] cropImage(URL setFileURL, int xImages, int cellSize)
  {
    //
    // Build a vector of all images
    //
    Vector vector = new Vector();
    cropImage(setFileURL, vector, cellSize);
    // Row count is cells / xImages, so leftover cells are dropped. For example, 7 cells with
    // xImages 3 give 2 rows.
    Image[][] images = new Image[vector.size() / xImages][xImages];

    int index = 0;
    for (int i = 0; i < vector.size() / xImages; i++)
      for (int j = 0; j < xImages; j++)
      {
        images[i][j] = (Image) vector.elementAt(index++);
      }
    return images;
  }

  public static void setObserver(Component observer)
  {
    ImageCropper.dummy = observer;
  }

}
