/*
 * Downloads one file per call with FileDownloader into MaterialSettings.downloadPath, naming it
 * after the last URL segment. Progress, completion and failure go to a single DownloadListener.
 * Each callback checks the field when it fires and skips the call if the field is null, so
 * setListener should be called before download. Only the id of the latest task is kept, so cancel
 * acts on that task.
 */
package cn.garmevio.pMix.material_center.net;

import cn.garmevio.pMix.material_center.settings.MaterialSettings;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.UrlUtil;
import com.elnenor.frame.net.HostSetting;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 素材下载助手
 * 输入一个url,即可下载
 */

public class MaterialDownloader {

    private static final String TAG = "DownAssist";

    public interface DownloadListener {
        void onProgress(float percent);
        void onComplete(String path);
        void onFailure();
    }

    /**
     * Id returned by start() for the most recent download; it stays 0 until download runs with a
     * valid URL.
     */
    private int taskId;
    private DownloadListener listener;

    /**
     * 下载url指定的文件
     * @param url 下载链接
     */
    public void download(final String url) {
        // An invalid URL starts nothing and fires no callback, so the caller gets neither
        // onComplete nor onFailure.
        if (UrlUtil.isValid(url)) {
            // The name keeps its leading slash: a URL ending in /a/b.zip gives /b.zip, which is
            // appended directly to the download directory path.
            final String fileName = url.substring(url.lastIndexOf("/"));
            Logger2.debug(TAG, "fileName: " + fileName);
            taskId = FileDownloader.getImpl()
                    .create(HostSetting.rewrite(url))
                    .setPath(MaterialSettings.downloadPath + fileName)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            if (listener != null) {
                                // Progress as a fraction: 512 of 2048 bytes gives 0.25. Because
                                // this is float division, a totalBytes of 0 gives NaN or infinity
                                // instead of throwing.
                                listener.onProgress(soFarBytes * 1.0f / totalBytes);
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                        @Override
                        protected void started(BaseDownloadTask task) {}

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable e, int times, int soFarBytes) {}

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            if (listener != null) {
                                // Reports the same path the task was saved to.
                                listener.onComplete(MaterialSettings.downloadPath + fileName);
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) { }
                    })
                    .start();
        }
    }

    /**
     * Pauses the stored task id. The paused hook above is empty, so the DownloadListener hears
     * nothing when a download is cancelled.
     */
    public void cancel() {
        FileDownloader.getImpl().pause(taskId);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
