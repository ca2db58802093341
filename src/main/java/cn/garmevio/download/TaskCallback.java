/*
 * Owner of a download task; DownloadManager calls onTaskStart, onTaskFinish and onTaskCancel on
 * it.
 */
package cn.garmevio.download;

public interface TaskCallback {
    public String getName();

    public void onTaskStart(DownloadManager.DownloadTask task);

    public void onTaskFinish(DownloadManager.DownloadTask task, boolean success);

    public void onTaskCancel(DownloadManager.DownloadTask task);
}
