/*
 * Base for a task that downloads one image. As a TaskCallback, onTaskStart fills the DownloadTask
 * with a single URL, which is sourcePath, and a single target path: the getName() folder plus a
 * name derived from that URL. copyTo copies every field except the final taskId and does nothing
 * when dest is null.
 */
package cn.garmevio.download;

import java.io.File;

public abstract class ImageTask implements TaskCallback, Cloneable
{
	public static final int NONE = -1;
	public static final int STATE_NEW = 1;
	public static final int STATE_DONE = 1 << 1;
	public static final int STATE_FAILED = 1 << 2;

	public final int taskId;
	public int resourceId = NONE;
	public String localPaths;
	public String sourcePath;
	public Object payload;
	public int extra;
	public int state = STATE_NEW;

	public ImageTask(int id)
	{
		taskId = id;
	}

	public void copyTo(ImageTask dest)
	{
		if(dest != null)
		{
			dest.resourceId = this.resourceId;
			dest.localPaths = this.localPaths;
			dest.payload = this.payload;
			dest.extra = this.extra;
			dest.state = this.state;
			dest.sourcePath = this.sourcePath;
		}
	}

	@Override
	public void onTaskStart(DownloadManager.DownloadTask task)
	{
		if(task != null)
		{
			if(task.cancelled)
			{
			}

			// prepare urls and paths
			task.paths = new String[1];
			task.urls = new String[1];

			// Example: sourcePath a/b/pic.jpg gives pic.img. If no name can be derived, both
			// arrays keep a null entry.
			String fileName = TaskManager.getImageFileName(sourcePath);
			if(fileName != null && !fileName.equals(""))
			{
				String path = getName();
				task.paths[0] = path + File.separator + fileName;
				task.urls[0] = sourcePath;
			}
		}
	}

	@Override
	public void onTaskCancel(DownloadManager.DownloadTask task)
	{
		if(task != null && task.urls.length > 0)
		{
			if(task.paths[0] != null)
			{
				payload = task.paths[0];
			}

			if(state == STATE_FAILED)
			{
				state = STATE_DONE;
			}
		}
	}
}
