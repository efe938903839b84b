/*
 * Swing file-chooser filter that shows directories plus files ending in a given suffix, ignoring
 * case.
 */
package TheGame;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SimpleFileFilter extends FileFilter
{
	String suffix, desc;

	public SimpleFileFilter(String sfx)
	{
		suffix= sfx.toLowerCase();
		// ".png" gives the description "PNG files".
		desc= sfx.substring(1).toUpperCase();
	}

	public boolean accept(File f)
	{
		if(f.getName().toLowerCase().endsWith(suffix) || f.isDirectory())
			return true;
		return false;
	}

	public String getDescription()
	{
		return desc + " files";
	}
}
