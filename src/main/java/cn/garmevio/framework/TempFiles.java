/*
 * Hands out file paths inside one directory and recycles them. Paths taken for the temp list or
 * for a page go back to a free pool when released, and later requests draw from that pool before
 * making a new name. A new name is the directory, a separator and an incrementing counter that
 * starts at a random value below one million, followed by an optional suffix. Public methods are
 * synchronized on the class; the protected helpers are not, so they rely on being called from
 * inside those methods.
 */
package cn.garmevio.framework;

import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;

public class TempFiles
{
	protected static String dir = null;
	protected static final ArrayList<String> freePaths = new ArrayList<String>();
	protected static final ArrayList<String> tempPaths = new ArrayList<String>();
	protected static final SparseArray<ArrayList<String>> pagePaths = new SparseArray<ArrayList<String>>();
	protected static int counter = (int)(Math.random() * 1e6);

	public static synchronized void setDirectory(String path, boolean clearOld)
	{
		// Old files are cleared, or the directory created, only on the first call, when no
		// directory was set yet; later calls just switch the directory.
		boolean initiation = (dir == null);
		try
		{
			dir = path;
			if(initiation && clearOld)
			{
				File d = new File(dir);
				if(d.exists())
				{
					File[] files = d.listFiles();
					if(files != null)
					{
						for(int i = 0; i < files.length; i++)
						{
							files[i].delete();
						}
					}
				}
				else
				{
					d.mkdirs();
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}

	protected static void addIfAbsent(ArrayList<String> list, String path)
	{
		int n = list.size();
		for(int i = 0; i < n; ++i)
		{
			if(list.get(i).equals(path))
			{
				return;
			}
		}
		list.add(path);
	}

	protected static void releasePaths(ArrayList<String> list, boolean del)
	{
		int n;
		if(del)
		{
			n = list.size();
			for(int i = 0; i < n; ++i)
			{
				try
				{
					File f = new File(list.get(i));
					f.delete();
				}
				catch(Throwable t)
				{
					t.printStackTrace();
					break;
				}
			}
			list.clear();
		}
		else
		{
			n = list.size();
			for(int i = 0; i < n; ++i)
			{
				addIfAbsent(freePaths, list.get(i));
			}
			list.clear();
		}
	}

	public static synchronized void clearTempPaths()
	{
		releasePaths(tempPaths, false);
	}

	public static synchronized void releasePagePaths(IPage page)
	{
		if(page != null)
		{
			ArrayList<String> list = pagePaths.get(page.hashCode(), null);
			if(list != null)
			{
				pagePaths.remove(page.hashCode());
				// Releasing does not delete anything here: the files stay on disk, and their paths
				// move to freePaths for reuse.
				releasePaths(list, false);
			}
		}
	}

	protected static String newPath(String extras)
	{
		++counter;
		// Example: directory /cache/tmp, counter 41 and suffix .jpg give /cache/tmp/42.jpg.
		return dir + File.separator + counter + (extras != null ? extras : "");
	}

	protected static String obtainFreePath()
	{
		return (freePaths.size() > 0) ? freePaths.remove(0) : newPath(null);
	}

	protected static String obtainPath(String extras)
	{
		// A non-empty suffix always makes a new path, because pooled paths come only from
		// obtainFreePath and carry no suffix.
		return (extras != null && extras.length() > 0) ? newPath(extras) : obtainFreePath();
	}

	public static synchronized String nextPath()
	{
		return obtainFreePath();
	}

	public static synchronized String nextPathWithSuffix(String extras)
	{
		return obtainPath(extras);
	}

	public static synchronized String newTempPath()
	{
		String path = obtainFreePath();
		tempPaths.add(path);
		return path;
	}

	public static synchronized String pagePath(IPage page)
	{
		String path = null;
		if(page != null)
		{
			path = obtainFreePath();
			// Lists are keyed by hashCode, so releasePagePaths finds them only for a page with the
			// same hash.
			ArrayList<String> list = pagePaths.get(page.hashCode(), null);
			if(list == null)
			{
				list = new ArrayList<String>();
				pagePaths.put(page.hashCode(), list);
			}
			list.add(path);
		}
		return path;
	}
}
