/*
 * Lets a file chooser show directories plus files whose name, ignoring case, ends with one suffix.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple filter for JFileChooser.
 **/
public class SimpleFileFilter extends FileFilter
{
  String suffix;
  String desc;
  
  public SimpleFileFilter(String suffix)
  {
    this.suffix = suffix.toLowerCase();
    // Drops the first character, so ".map" gives the description "MAP files".
    desc = suffix.substring(1).toUpperCase();
  }
  
  public boolean accept(File file)
  {
    if (file.getName().toLowerCase().endsWith(suffix) || file.isDirectory())
    {
      return true;
    }
    return false;
  }
  
  public String getDescription()
  {
    return desc + " files";
  }
}
