package cn.garmevio.tianutils;

import java.io.File;

public class FolderUtils
{
	/** Creates the folder and its parents; true when it exists afterwards. */
	public static boolean makeFolder(String path)
	{
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
