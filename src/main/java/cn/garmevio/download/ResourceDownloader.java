/*
 * Downloads a task's files one at a time on its own HandlerThread, writing each into a
 * per-instance temp file and renaming it to its destination path. startDownload posts the task,
 * and the handler walks the url/path pairs in order, stopping at the first failed download or
 * rename. Progress ranges, per-file progress, success and failure go to a ResourceListener, which
 * maps per-file percent into the task's overall percentage. cancel and release stop the client and
 * the thread.
 */
package cn.garmevio.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.garmevio.tianutils.HttpHelper2;

import java.io.File;

public class ResourceDownloader {
	protected static final int MSG_DOWNLOAD = 1;
	protected static final int MSG_CANCEL = 2;

	protected String tempPath;
	protected HttpHelper2 client;
	protected HandlerThread thread;
	protected ResourceListener listener;
	protected Handler handler;

	/**
	 * Shared by all instances, so only one temp-to-destination rename runs at a time.
	 */
	protected static final Object LOCK = new Object();

	public static int instanceCount = 1;

	public static class ResourceTask {
		public static int nextId = 1;
		/**
		 * nextId pre-increments, so the first task gets id 2.
		 */
		public int taskId = nextId();
		public TaskCallback owner;

		public String[] urls;
		public String[] paths;

		public static int nextId() {
			return ++ResourceDownloader.ResourceTask.nextId;
		}
	}

	public ResourceDownloader(Context context, String tmpPath, ResourceListener callback) {
		client = createClient(context);
		client.connectTimeout = 40000;
		client.readTimeout = 40000;
		listener = callback;

		// A null or empty directory falls back to the external storage root.
		if (tmpPath == null || tmpPath.equals("")) {
			tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		if (!tmpPath.endsWith(File.separator)) {
			tmpPath += File.separator;
		}

		// E.g. "/data/tmp", instanceCount 3 and creating thread id 1 give "/data/tmp/3_1.tmp".
		// instanceCount becomes 4, and the thread below is named with 4.
		tempPath = tmpPath + instanceCount++ + "_" + Thread.currentThread().getId() + ".tmp";

		thread = new HandlerThread("cn_acme_" + "ResourceDownloader" + instanceCount);
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_DOWNLOAD: {
						ResourceTask task = (ResourceTask) msg.obj;
						boolean success = false;
						// urls and paths must be present, non-empty and of equal length, or the
						// task fails without downloading.
						if (task.urls != null && task.paths != null) {
							if (task.urls.length > 0 && task.urls.length == task.paths.length) {
								HttpHelper2 helper = getClient();
								if (helper != null) {
									HttpHelper2.HttpResponse response = null;
									// Each file gets an equal share of 0-100. E.g. 4 urls give p
									// 25 and the ranges 0-25, 25-50, 50-75, 75-100.
									float p = 100.0f / task.urls.length;
									File tmp, dst;
									for (int i = 0; i < task.urls.length; i++) {
										if (listener != null) {
											listener.postProgressRange(task, (int) (i * p), (int) ((i + 1) * p));
										}
										if (task.urls[i] == null || task.urls[i].equals("")) {
											if (listener != null) {
												// an empty entry counts as a fully downloaded file
												Message doneMsg = listener.obtainMessage();
												// 4096 is the per-file progress code the listener
												// maps into the current range, and arg1 100 moves
												// progress to the end of this file's range.
												doneMsg.what = 4096;
												doneMsg.arg1 = 100;
												listener.sendMessage(doneMsg);
											}
											continue;
										}
										// Every file lands in the same temp path, so each one is
										// renamed away before the next download starts.
										response = helper.downloadFile(task.urls[i], null, tempPath, listener);
										if (response != null && response.statusCode == 200) {
											synchronized (LOCK) {
												tmp = new File(tempPath);
												dst = new File(task.paths[i]);
												if (tmp != null && dst != null && tmp.renameTo(dst)) {
													continue;
												} else {
													// Marks a failed rename as a failed response, so the
													// check below reports failure.
													response.statusCode = -1;
													break;
												}
											}
										} else {
											break;
										}
									}

									// Success is judged by the last real download. If every entry
									// was empty, response stays null and the task is reported as
									// failed.
									if (task.urls.length == 0 || (response != null && response.statusCode == 200)) {
										success = true;
									}
								}
							}
						}

						if (success) {
							if (listener != null) {
								listener.postSuccess(task);
							}
						} else {
							if (listener != null) {
								listener.postFailure(task);
							}
						}

						break;
					}

					case MSG_CANCEL: {
						release();
						break;
					}
				}
			}
		};
	}

	protected HttpHelper2 createClient(Context context) {
		return new HttpHelper2();
	}

	public void startDownload(ResourceTask task) {
		if (handler != null && task != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_DOWNLOAD;
			msg.obj = task;
			handler.sendMessage(msg);
		}
	}

	public void cancel() {
		Handler h = handler;
		if (h != null) {
			// Drops pending downloads and stops the running one through the client. MSG_CANCEL
			// goes to the front so release runs before anything else still queued.
			h.removeMessages(MSG_DOWNLOAD);
			HttpHelper2 c = getClient();
			if (c != null) {
				c.cancel();
			}
			Message msg = h.obtainMessage();
			msg.what = MSG_CANCEL;
			h.sendMessageAtFrontOfQueue(msg);
		}
	}

	protected synchronized HttpHelper2 getClient() {
		return client;
	}

	/**
	 * Shares its lock with getClient, so a download that reads the client after this sees null.
	 * With handler null, startDownload then does nothing.
	 */
	public synchronized void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}

		if (thread != null) {
			thread.quit();
			thread = null;
		}

		handler = null;
		listener = null;
	}

	/**
	 * Keeps the current task and its percentage range so that per-file progress becomes overall
	 * task progress.
	 */
	public static abstract class ResourceListener extends Handler {
		/**
		 * Bit values kept apart from 4096, the per-file progress code.
		 */
		protected static final int MSG_SUCCESS = 1 << 14;
		protected static final int MSG_FAILURE = 1 << 15;
		protected static final int MSG_RANGE = 1 << 16;

		protected int rangeStart;
		protected int rangeEnd;
		protected ResourceTask currentTask;

		public ResourceListener(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// progress of the current file in percent (arg1), mapped into the current range
				case 4096: {
					if (currentTask != null) {
						// E.g. range 25-50 and arg1 50 give 25 + 25 * 50 / 100 = 37 in integer
						// arithmetic. Progress is dropped while no task is current.
						onProgress(currentTask, rangeStart + (rangeEnd - rangeStart) * msg.arg1 / 100);
					}
					break;
				}

				case MSG_RANGE: {
					rangeStart = msg.arg1;
					rangeEnd = msg.arg2;
					// Sent to this same handler before that file's progress, so it is handled
					// first.
					currentTask = (ResourceTask) msg.obj;
					break;
				}

				case MSG_SUCCESS: {
					onSuccess((ResourceTask) msg.obj);
					// Cleared after the callback, so later progress messages for the finished task
					// are ignored.
					currentTask = null;
					break;
				}

				case MSG_FAILURE: {
					onFailure((ResourceTask) msg.obj);
					currentTask = null;
					break;
				}
			}
		}

		public void postProgressRange(ResourceTask task, int from, int to) {
			Message msg = obtainMessage();
			msg.what = MSG_RANGE;
			msg.arg1 = from;
			msg.arg2 = to;
			msg.obj = task;
			sendMessage(msg);
		}

		public void postSuccess(ResourceTask task) {
			Message msg = obtainMessage();
			msg.what = MSG_SUCCESS;
			msg.obj = task;
			sendMessage(msg);
		}

		public void postFailure(ResourceTask task) {
			Message msg = obtainMessage();
			msg.what = MSG_FAILURE;
			msg.obj = task;
			sendMessage(msg);
		}

		public abstract void onSuccess(ResourceTask task);

		public abstract void onProgress(ResourceTask task, int percent);

		public abstract void onFailure(ResourceTask task);
	}
}
