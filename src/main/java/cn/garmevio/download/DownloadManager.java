/*
 * Queues download tasks and runs up to maxTasks of them at once, each in its own
 * ResourceDownloader slot. Public calls only post messages to a private HandlerThread. After
 * construction the queue, the slot table and runningCount change only on that thread, because the
 * downloaders' callbacks use the same looper. Adding a task queues it, and dispatch then drops
 * tasks whose files already exist and starts at most one queued task in a free slot. Each success
 * or failure frees its slot and dispatches again, and results reach the DownloadListener and the
 * task's owner.
 */
package cn.garmevio.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager {
	/**
	 * Codes for the manager's own handler: MSG_ADD carries the task in obj and the front flag in
	 * arg1, and MSG_REMOVE carries the task id in arg1.
	 */
	protected static final int MSG_ADD = 1;
	protected static final int MSG_CANCEL_ALL = 2;
	protected static final int MSG_REMOVE = 4;

	protected HandlerThread thread;
	protected Handler handler;
	protected int maxTasks;
	/**
	 * Number of occupied slots in runningTasks. dispatch starts nothing once it reaches maxTasks.
	 */
	protected int runningCount;

	protected DownloadListener listener;
	protected ArrayList<DownloadTask> tasks = new ArrayList<>();

	/**
	 * Parallel to downloaders: runningTasks[i] is the task downloaders[i] works on, or null while
	 * that slot is free.
	 */
	protected DownloadTask[] runningTasks;
	protected ResourceDownloader[] downloaders;

	public DownloadManager(Context context, String tmpPath, int maxTasks, DownloadListener callback) {
		// A non-positive limit becomes 1, so 0 or -3 still gives one downloader.
		this.maxTasks = maxTasks <= 0 ? 1 : maxTasks;
		listener = callback;
		runningCount = 0;

		thread = new HandlerThread("cn_acme_" + "DownloadTaskThread");
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the manager thread, so these cases never overlap with dispatch or the
				// downloader callbacks.
				switch (msg.what) {
					case MSG_ADD: {
						DownloadTask task = (DownloadTask) msg.obj;
						if (task != null) {
							notifyStart(task);
							enqueue(task, msg.arg1 == 1);
						}
						break;
					}

					case MSG_CANCEL_ALL: {
						if (thread != null) {
							// Quitting the looper means later messages, including any still
							// queued, are not processed.
							thread.quit();
						}
						thread = null;

						if (downloaders != null) {
							for (int i = 0; i < downloaders.length; i++) {
								downloaders[i].release();
							}
						}
						downloaders = null;

						if (tasks != null) {
							tasks.clear();
						}

						break;
					}

					case MSG_REMOVE: {
						DownloadTask task;
						// Only queued tasks are matched, so a task already in runningTasks is not
						// affected. Every match is removed and reported through postFailed. i and
						// size step back so the element shifted into index i is still checked.
						for (int i = 0, size = tasks.size(); i < size; i++) {
							task = tasks.get(i);
							if (task.taskId == msg.arg1) {
								task = tasks.remove(i);
								i--;
								size--;
								if (listener != null) {
									listener.postFailed(task);
								}
							}
						}
						break;
					}
				}
			}
		};

		int i;
		runningTasks = new DownloadTask[this.maxTasks];
		downloaders = new ResourceDownloader[this.maxTasks];
		for (i = 0; i < this.maxTasks; i++) {
			// Each downloader reports back on the manager thread's looper, which keeps completion
			// handling on the same thread as queue changes.
			downloaders[i] = createDownloader(context, tmpPath, new DownloaderCallback(thread.getLooper()));
		}
	}

	protected ResourceDownloader createDownloader(Context context, String tmpPath, ResourceDownloader.ResourceListener callback) {
		return new ResourceDownloader(context, tmpPath, callback);
	}

	/**
	 * Only posts MSG_ADD. Queueing and owner.onTaskStart happen later on the manager thread, and
	 * top puts the task at the head of the queue.
	 */
	public synchronized void addTask(DownloadTask task, boolean top) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_ADD;
			msg.arg1 = top ? 1 : 0;
			msg.obj = task;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the calling thread. It calls onTaskStart, then nulls in place each url whose path
	 * holds a non-empty file. If no url is left, it calls the owner's onTaskCancel and
	 * onTaskFinish(task, false) and returns true. task.owner must be non-null in that case, and
	 * paths must not be longer than urls.
	 */
	public static boolean finishIfDone(DownloadTask task) {
		boolean result = false;

		notifyStart(task);

		clearExistingPaths(task.paths, task.urls);

		if (allUrlsNull(task.urls)) {
			notifyFinish(task);
			task.owner.onTaskFinish(task, false);
			result = true;
		}

		return result;
	}

	public void removeTask(int taskId) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_REMOVE;
			msg.arg1 = taskId;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Stops the manager thread, releases every downloader and empties the queue, all on the
	 * manager thread.
	 */
	public void cancelAll() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_CANCEL_ALL;
			handler.sendMessage(msg);
		}
	}

	protected void enqueue(DownloadTask task, boolean front) {
		if (front) {
			tasks.add(0, task);
		} else {
			tasks.add(task);
		}
		dispatch();
	}

	protected void dispatch() {
		// While every slot is busy, even the sweep below waits until a slot frees up.
		if (runningCount < maxTasks) {
			int i, size = tasks.size();
			DownloadTask task;
			// Removes each queued task that tryStart settles without a download.
			for (i = 0; i < size; i++) {
				task = tasks.get(i);
				if (tryStart(task)) {
					tasks.remove(i);
					i--;
					size--;
				}
			}

			// Starts at most one task per call, in the lowest free slot. Later dispatch calls from
			// addTask or a finished download fill the other slots.
			if (size > 0 && downloaders != null) {
				i = -1;
				if (runningTasks != null) {
					for (int j = 0; j < maxTasks; j++) {
						if (runningTasks[j] == null) {
							i = j;
							break;
						}
					}
				}

				if (i > -1) {
					// slot 0 prefers a ready task and falls back to the first one, other slots only take tasks that are not ready
					if (i == 0) {
						task = null;
						for (int j = 0; j < size; j++) {
							if (tasks.get(j).ready) {
								task = tasks.remove(j);
								break;
							}
						}

						if (task == null) {
							task = tasks.remove(0);
						}
					} else {
						task = null;
						// If every queued task is ready, a free slot other than 0 stays empty.
						// E.g. with maxTasks 2, slot 0 busy and a queue of one ready task, nothing
						// starts until slot 0 frees.
						for (int j = 0; j < size; j++) {
							if (!tasks.get(j).ready) {
								task = tasks.remove(j);
								break;
							}
						}
					}

					if (task != null) {
						runningCount++;
						runningTasks[i] = task;
						// Only posts to the downloader's thread. The outcome returns through
						// DownloaderCallback.
						downloaders[i].startDownload(task);
					}
				}
			}
		}
	}

	//如果需要释放，返回true
	protected boolean tryStart(DownloadTask task) {
		// An all-null url array, including an empty one, is reported failed. A task whose files
		// all exist is reported through owner.onTaskCancel and postResult(task, false).
		boolean result = false;
		if (allUrlsNull(task.urls)) {
			if (listener != null) {
				listener.postFailed(task);
			}
			result = true;
		} else {
			clearExistingPaths(task.paths, task.urls);
			if (allUrlsNull(task.urls)) {
				notifyFinish(task);
				if (listener != null) {
					listener.postResult(task, false);
				}
				result = true;
			}
		}
		return result;
	}

	protected void releaseSlot(DownloadTask task) {
		if (runningTasks != null) {
			for (int i = 0; i < maxTasks; i++) {
				// Matched by identity. A task that holds no slot leaves runningCount unchanged.
				if (runningTasks[i] == task) {
					runningTasks[i] = null;
					runningCount--;
					break;
				}
			}
		}
	}

	protected static void notifyStart(DownloadTask task) {
		if (task != null && task.owner != null) {
			task.owner.onTaskStart(task);
		}
	}

	protected static void notifyFinish(DownloadTask task) {
		if (task != null && task.owner != null) {
			// onTaskCancel is called here after a finished download as well as when every file was
			// already present.
			task.owner.onTaskCancel(task);
		}
	}

	private static boolean allUrlsNull(String[] array) {
		boolean result = true;
		// An empty array yields true.
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				result = false;
				break;
			}
		}
		return result;
	}

	private static void clearExistingPaths(String[] path, String[] url) {
		for (int i = 0; i < path.length; i++) {
			String p = path[i];
			if (p != null && p.length() > 0) {
				File file = new File(p);
				// A missing or zero-length file keeps its url and is downloaded again. path and
				// url entries pair by index.
				if (file.exists() && file.length() > 0) {
					url[i] = null;
				}
			}
		}
	}

	public static class DownloadTask extends ResourceDownloader.ResourceTask {
		public TaskManager.TaskListener request;
		public boolean cancelled = false;
		/**
		 * Slot 0 prefers ready tasks, and other slots take only tasks that are not ready.
		 */
		public boolean ready = false;
	}

	public static abstract class DownloadListener extends Handler {
		protected static final int MSG_PROGRESS = 1;
		protected static final int MSG_RESULT = 2;
		protected static final int MSG_FAILED = 4;

		public DownloadListener(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_PROGRESS: {
					onProgress((DownloadTask) msg.obj, msg.arg1);
					break;
				}

				case MSG_RESULT: {
					// postResult sends arg1 1 for true and 2 for false, so onResult receives the
					// flag as it was passed.
					boolean success = msg.arg1 == 1;
					onResult((DownloadTask) msg.obj, success);
					break;
				}

				case MSG_FAILED: {
					onFailed((DownloadTask) msg.obj);
					break;
				}
			}
		}

		public void postProgress(DownloadTask task, int percent) {
			Message msg = obtainMessage();
			msg.what = MSG_PROGRESS;
			msg.obj = task;
			msg.arg1 = percent;
			sendMessage(msg);
		}

		public void postResult(DownloadTask task, boolean cancel) {
			Message msg = obtainMessage();
			msg.what = MSG_RESULT;
			msg.obj = task;
			if (cancel) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			sendMessage(msg);
		}

		public void postFailed(DownloadTask task) {
			Message msg = obtainMessage();
			msg.what = MSG_FAILED;
			msg.obj = task;
			sendMessage(msg);
		}

		public abstract void onProgress(DownloadTask task, int percent);

		public abstract void onResult(DownloadTask task, boolean cancel);

		public abstract void onFailed(DownloadTask task);
	}

	/**
	 * Runs on the manager thread and turns each downloader's outcome into listener posts, a freed
	 * slot and the next dispatch.
	 */
	protected class DownloaderCallback extends ResourceDownloader.ResourceListener {
		public DownloaderCallback(Looper looper) {
			super(looper);
		}

		@Override
		public void onProgress(ResourceDownloader.ResourceTask task, int percent) {
			if (listener != null) {
				listener.postProgress((DownloadTask) task, percent);
			}
		}

		@Override
		public void onSuccess(ResourceDownloader.ResourceTask task) {
			if (task != null) {
				notifyFinish((DownloadTask) task);

				if (listener != null) {
					listener.postResult((DownloadTask) task, true);
				}
				releaseSlot((DownloadTask) task);
			}

			dispatch();
		}

		@Override
		public void onFailure(ResourceDownloader.ResourceTask task) {
			if (listener != null) {
				listener.postFailed((DownloadTask) task);
			}
			// Freeing the slot before dispatch matters: otherwise runningCount would stay at the
			// limit and the queue would stall.
			releaseSlot((DownloadTask) task);

			dispatch();
		}
	}
}
