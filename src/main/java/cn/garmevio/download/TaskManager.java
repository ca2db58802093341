/*
 * Runs image and resource downloads on a DownloadManager. addTask wraps a TaskCallback in a
 * DownloadTask, queues it in the loader and records it in tasks. The loader's callback, built on
 * the main looper, removes the finished task and then dispatches to its owner and its
 * TaskListener. loadGroup routes several tasks through one TaskGroup, which counts their ends,
 * reports group progress and success or failure, and on success tells each ResultListener about
 * every distinct resource id. SyncWaiter blocks the calling thread until a task or group ends.
 * Subclasses supply init, and release drops all tasks and listeners.
 */
package cn.garmevio.download;

import android.content.Context;
import android.os.Looper;
import android.util.SparseIntArray;

import cn.garmevio.tianutils.FolderUtils;
import cn.garmevio.tianutils.HttpHelper2;

import java.util.ArrayList;

public abstract class TaskManager
{
	/**
	 * Used by getImageFileName in place of the URL's own extension.
	 */
	public static String IMG_SUFFIX = ".img";

	public interface ResultListener
	{
		public void onTaskLoaded(int resId, int groupTaskId, TaskCallback[] mTaskGroups);
	}

	/**
	 * Queued tasks that have not yet been reported as ended, kept in queue order and accessed
	 * under this manager's lock.
	 */
	protected ArrayList<DownloadManager.DownloadTask> tasks = new ArrayList<DownloadManager.DownloadTask>();
	/**
	 * Told by TaskGroup about each resource id when a group ends with no failures.
	 */
	protected ArrayList<ResultListener> listeners = new ArrayList<ResultListener>();
	protected DownloadManager loader;

	/**
	 * init runs before createLoader, so an overriding init sees loader still null.
	 */
	public TaskManager(Context context, String cacheDir)
	{
		FolderUtils.makeFolder(cacheDir);
		init(context);
		loader = createLoader(context, cacheDir, 3, createCallback());
	}

	protected DownloadManager createLoader(Context context, String cacheDir, int nMaxTask, DownloadManager.DownloadListener callback)
	{
		return new DownloadManager(context, cacheDir, nMaxTask, callback);
	}

	protected DownloadManager.DownloadListener createCallback()
	{
		return new DownloadManager.DownloadListener(Looper.getMainLooper())
		{
			@Override
			public void onProgress(DownloadManager.DownloadTask task, int progress)
			{
				if(task != null && task.request != null)
				{
					task.request.onTaskProgress(task.taskId, task.owner, progress);
				}
			}

			@Override
			public void onFailed(DownloadManager.DownloadTask task)
			{
				if(task != null)
				{
					// Both end callbacks remove the task before dispatching, so hasTask no longer
					// counts it by the time the owner and listener are told.
					removeTaskById(task.taskId);
					dispatchError(task);
				}
			}

			@Override
			public void onResult(DownloadManager.DownloadTask task, boolean success)
			{
				if(task != null)
				{
					removeTaskById(task.taskId);
					dispatchResult(task, success);
				}
			}
		};
	}

	protected abstract void init(Context context);

	/**
	 * Takes the last path segment, drops its extension, appends IMG_SUFFIX and sanitizes the
	 * result. a/b/pic.jpg gives pic.img. a/b/pic has no dot, so end falls back to the length and
	 * the result is pic.img. In a/b.c/pic the last dot comes before the last slash, so end also
	 * falls back. a/b/ gives null because start equals the length.
	 */
	public static String getImageFileName(String url)
	{
		String filename = null;

		if(url != null)
		{
			int start = url.lastIndexOf('/') + 1;
			int end = url.lastIndexOf('.');
			int length = url.length();
			if(end <= start)
			{
				end = length;
			}
			if(end > start)
			{
				filename = url.substring(start, end) + IMG_SUFFIX;
				filename = HttpHelper2.sanitizeFileName(filename);
			}
		}

		return filename;
	}

	/**
	 * Keeps the extension; returns null for a null URL or one ending in a slash.
	 */
	public static String getFileName(String url)
	{
		String filename = null;

		if(url != null)
		{
			int start = url.lastIndexOf('/') + 1;
			int length = url.length();
			if(length > start)
			{
				filename = url.substring(start, length);
				filename = HttpHelper2.sanitizeFileName(filename);
			}
		}

		return filename;
	}

	/**
	 * Builds a throwaway DownloadTask that carries only the owner and the immediate flag, and
	 * returns what the static finishIfDone reports; this method does not change tasks.
	 */
	public static boolean cancelTask(TaskCallback ct, boolean immediately)
	{
		boolean success = false;

		DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
		task.owner = ct;
		task.cancelled = immediately;
		success = DownloadManager.finishIfDone(task);

		return success;
	}

	/**
	 * Returns the new task's id, or 0 when loader is null (after release) or ct is null;
	 * SyncWaiter treats 0 as not queued. addFirst goes to the loader and also puts the task at the
	 * front of tasks.
	 */
	public synchronized int addTask(TaskCallback ct, boolean cancelFirst, boolean ready, boolean addFirst, TaskListener listener)
	{
		int taskId = 0;

		if(loader != null && ct != null)
		{
			DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
			task.request = listener;
			task.owner = ct;
			task.cancelled = cancelFirst;
			task.ready = ready;
			taskId = task.taskId;
			loader.addTask(task, addFirst);
			if(addFirst)
			{
				tasks.add(0, task);
			}
			else
			{
				tasks.add(task);
			}
		}

		return taskId;
	}

	/**
	 * The middle boolean here is addFirst, not cancelFirst; cancelFirst and ready are both false.
	 */
	public int addTask(TaskCallback ct, boolean addFirst, TaskListener listener)
	{
		return addTask(ct, false, false, addFirst, listener);
	}

	public int addTask(TaskCallback ct, TaskListener listener)
	{
		return addTask(ct, false, listener);
	}

	public int addTaskFirst(TaskCallback ct, TaskListener listener)
	{
		return addTask(ct, true, listener);
	}

	/**
	 * taskIds[i] is the id returned for groups[i], and 0 where that member could not be added.
	 */
	public static class BatchResult
	{
		public int groupId;
		public int[] taskIds;
	}

	/**
	 * Every member shares one TaskGroup as its listener. A null or empty array returns null, and
	 * no group callback follows.
	 */
	public BatchResult loadGroup(TaskCallback[] groups, boolean first, GroupListener listener)
	{
		BatchResult result = null;

		if(groups != null && groups.length > 0)
		{
			TaskGroup group = new TaskGroup(groups, listener);
			result = new BatchResult();
			result.groupId = group.groupId;
			result.taskIds = new int[groups.length];
			for(int i = 0; i < groups.length; i++)
			{
				result.taskIds[i] = addTask(groups[i], first, group);
			}
		}

		return result;
	}

	public boolean loadGroupSync(TaskCallback[] groups, boolean first)
	{
		boolean result = false;

		SyncWaiter sync = new SyncWaiter();
		result = sync.waitLoadAll(groups, first);

		return result;
	}

	public boolean loadSync(TaskCallback ct, boolean first)
	{
		boolean result = false;

		SyncWaiter sync = new SyncWaiter();
		result = sync.waitLoad(ct, first);

		return result;
	}

	/**
	 * Does not change tasks; an entry leaves tasks only when the loader reports onFailed or
	 * onResult for it.
	 */
	public void cancelById(int taskId)
	{
		if(loader != null)
		{
			loader.removeTask(taskId);
		}
	}

	public void cancelByIds(int[] taskIds)
	{
		if(taskIds != null)
		{
			for(int i = 0; i < taskIds.length; i++)
			{
				cancelById(taskIds[i]);
			}
		}
	}

	/**
	 * Returns 1 when a queued, non-cancelled task whose owner is theclass or a subclass has
	 * resourceId equal to resId, otherwise 0. The isAssignableFrom check makes the ImageTask cast
	 * hold.
	 */
	public synchronized int hasTask(int resId, Class<? extends ImageTask> theclass)
	{
		int has = 0;

		int count = tasks.size();
		for(int i = 0; i < count; i++)
		{
			DownloadManager.DownloadTask task = tasks.get(i);
			if(task != null && !task.cancelled && task.owner != null && theclass.isAssignableFrom(task.owner.getClass()))
			{
				ImageTask it = (ImageTask)task.owner;
				if(it.resourceId == resId)
				{
					has = 1;
					break;
				}
			}
		}

		return has;
	}

	/**
	 * Afterwards loader is null, so addTask returns 0 and cancelById does nothing.
	 */
	public synchronized void release()
	{
		tasks.clear();

		if(loader != null)
		{
			loader.cancelAll();
			loader = null;
		}

		if(listeners != null)
		{
			listeners.clear();
		}
	}

	/**
	 * Returns the index the task held, or -1 if it was not found; stopping right after the remove
	 * means the loop never reads past the shortened list.
	 */
	protected synchronized int removeTaskById(int taskId)
	{
		int index = -1;

		int count = tasks.size();
		for(int i = 0; i < count; i++)
		{
			DownloadManager.DownloadTask task = tasks.get(i);
			if(task != null && task.taskId == taskId)
			{
				index = i;
				tasks.remove(i);
				break;
			}
		}

		return index;
	}

	/**
	 * The owner gets onTaskFinish before the listener gets onTaskComplete, and onTaskComplete
	 * fires even when success is false.
	 */
	protected void dispatchResult(DownloadManager.DownloadTask task, boolean success)
	{
		if(task.owner != null)
		{
			task.owner.onTaskFinish(task, success);
		}
		if(task.request != null)
		{
			task.request.onTaskComplete(task.taskId, task.owner);
		}
	}

	/**
	 * Only the listener hears about a failure; the owner gets no onTaskFinish.
	 */
	protected void dispatchError(DownloadManager.DownloadTask task)
	{
		if(task.request != null)
		{
			task.request.onTaskFailed(task.taskId, task.owner);
		}
	}

	public void addListener(ResultListener listener)
	{
		if(listener != null)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Removes every occurrence, matched by identity. Stepping i and count back after each removal
	 * re-checks the element that moved into slot i.
	 */
	public void removeListener(ResultListener listener)
	{
		if(listener != null)
		{
			int count = listeners.size();
			for(int i = 0; i < count; i++)
			{
				if(listeners.get(i) == listener)
				{
					listeners.remove(i);

					i--;
					count--;
				}
			}
		}
	}

	public void clearListeners()
	{
		listeners.clear();
	}

	public interface TaskListener
	{
		public void onTaskComplete(int taskId, TaskCallback ct);
		public void onTaskProgress(int taskId, TaskCallback ct, int progress);
		public void onTaskFailed(int taskId, TaskCallback ct);
	}

	public interface GroupListener extends TaskListener
	{
		public void onGroupComplete(int groupId, TaskCallback[] groups);
		public void onGroupProgress(int groupId, TaskCallback[] groups, int progress);
		public void onGroupFailed(int groupId, TaskCallback[] groups);
	}

	/**
	 * Serves as the TaskListener of each member task: it forwards each per-task callback to the
	 * outer GroupListener, and both ending callbacks then advance the count.
	 */
	protected class TaskGroup implements TaskListener
	{
		public int groupId = ResourceDownloader.ResourceTask.nextId();
		protected GroupListener listener;
		protected TaskCallback[] callbacks;
		/**
		 * Once set it stays set, so one failed member makes the whole group report onGroupFailed.
		 */
		protected boolean failed;
		protected int completed;

		public TaskGroup(TaskCallback[] groups, GroupListener listener)
		{
			this.callbacks = groups;
			this.listener = listener;
			completed = 0;
			failed = false;
		}

		@Override
		public void onTaskComplete(int taskId, TaskCallback ct)
		{
			if(listener != null)
			{
				listener.onTaskComplete(taskId, ct);
			}

			advance();
		}

		@Override
		public void onTaskProgress(int taskId, TaskCallback ct, int progress)
		{
			if(listener != null)
			{
				listener.onTaskProgress(taskId, ct, progress);
			}
		}

		@Override
		public void onTaskFailed(int taskId, TaskCallback ct)
		{
			if(listener != null)
			{
				listener.onTaskFailed(taskId, ct);
			}

			failed = true;
			advance();
		}

		/**
		 * Counts one more ended member and reports progress. Example: with 4 members, the third
		 * end reports 3*100/4 = 75, rounded down. When completed reaches the member count, the
		 * group reports success or failure.
		 */
		protected void advance()
		{
			completed++;

			if(listener != null && callbacks.length > 0)
			{
				int progress = completed * 100 / callbacks.length;
				if(progress > 100) progress = 100;
				else if(progress < 0) progress = 0;
				listener.onGroupProgress(groupId, callbacks, progress);
			}

			if(completed >= callbacks.length)
			{
				if(!failed)
				{
					//回调外部[组任务]完成
					if(listener != null)
					{
						listener.onGroupComplete(groupId, callbacks);
					}

					// Collects distinct ImageTask resource ids. The map drops duplicates, so each
					// ResultListener hears each id once. The id is passed as resId.
					SparseIntArray map = new SparseIntArray();
					for(int i = 0; i < callbacks.length; i++)
					{
						TaskCallback ct = callbacks[i];
						if(ct instanceof ImageTask)
						{
							ImageTask it = (ImageTask)ct;
							map.put(it.resourceId, 0);
						}
					}

					// SparseIntArray returns keys in ascending order, so ResultListeners hear ids
					// from lowest to highest. Members that are not ImageTask add no id.
					int count = map.size();
					int length = listeners.size();
					for(int i = 0; i < count; i++)
					{
						int taskId = map.keyAt(i);
						for(int j = 0; j < length; j++)
						{
							listeners.get(j).onTaskLoaded(taskId, groupId, callbacks);
						}
					}
				}
				else
				{
					//回调外部[组任务]完成，有失败任务
					if(listener != null)
					{
						listener.onGroupFailed(groupId, callbacks);
					}
				}
			}
		}
	}

	/**
	 * Turns asynchronous callbacks into a blocking call. A wait method holds this monitor, queues
	 * work whose listener sets success and finished under the same monitor and calls notifyAll,
	 * then loops on wait until finished is true. wait releases the monitor, so the callback can
	 * enter while the caller is still blocked.
	 */
	protected class SyncWaiter
	{
		protected boolean finished = false;
		protected boolean success = false;

		public synchronized boolean waitLoad(TaskCallback ct, boolean immediately)
		{
			success = false;
			finished = false;

			// immediately goes to the three-argument addTask as addFirst.
			int added = addTask(ct, immediately, new TaskListener()
			{
				@Override
				public void onTaskComplete(int taskId, TaskCallback ct)
				{
					synchronized(SyncWaiter.this)
					{
						success = true;
						finished = true;
						SyncWaiter.this.notifyAll();
					}
				}

				@Override
				public void onTaskProgress(int taskId, TaskCallback ct, int progress){}

				@Override
				public void onTaskFailed(int taskId, TaskCallback ct)
				{
					synchronized(SyncWaiter.this)
					{
						success = false;
						finished = true;
						SyncWaiter.this.notifyAll();
					}
				}
			});
			// Id 0 means nothing was queued and no callback will arrive, so the wait is skipped
			// and false is returned.
			if(added == 0)
			{
				finished = true;
			}

			try
			{
				while(!finished)
				{
					// The loop re-checks finished after each wakeup. Any Throwable, including an
					// interrupt, ends the wait and returns success as it stands.
					this.wait();
				}
			}
			catch(Throwable ex){}

			return success;
		}

		public synchronized boolean waitLoadAll(TaskCallback[] groups, boolean first)
		{
			success = false;
			finished = false;

			BatchResult batch = loadGroup(groups, first, new GroupListener()
			{
				@Override
				public void onTaskComplete(int taskId, TaskCallback ct){}

				@Override
				public void onTaskProgress(int taskId, TaskCallback ct, int progress){}

				@Override
				public void onTaskFailed(int taskId, TaskCallback ct){}

				@Override
				public void onGroupComplete(int groupId, TaskCallback[] groups)
				{
					synchronized(SyncWaiter.this)
					{
						success = true;
						finished = true;
						SyncWaiter.this.notifyAll();
					}
				}

				@Override
				public void onGroupProgress(int groupId, TaskCallback[] groups, int progress){}

				@Override
				public void onGroupFailed(int groupId, TaskCallback[] groups)
				{
					synchronized(SyncWaiter.this)
					{
						success = false;
						finished = true;
						SyncWaiter.this.notifyAll();
					}
				}
			});
			// A null batch means no group was built. A 0 id means that member never reports, so
			// the group cannot reach its total. In either case waiting would never end, so it is
			// skipped.
			if(batch == null)
			{
				finished = true;
			}
			else
			{
				for(int i = 0; i < batch.taskIds.length; i++)
				{
					if(batch.taskIds[i] == 0)
					{
						finished = true;
					}
				}
			}

			try
			{
				while(!finished)
				{
					this.wait();
				}
			}
			catch(Throwable ex){}

			return success;
		}
	}
}
