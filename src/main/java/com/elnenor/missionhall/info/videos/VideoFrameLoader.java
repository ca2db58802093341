/*
 * Each load() starts a new thread that opens the URL with MediaMetadataRetriever and grabs a
 * frame. It then posts the result to the main looper, which sets the bitmap and tells the
 * callback. The fields are fixed at construction.
 */
package com.elnenor.missionhall.info.videos;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Reads the first frame of a video URL off the main thread and shows it in an ImageView.
 */
public class VideoFrameLoader {
    private final FrameLoadCallback callback;
    private final String url;
    private final ImageView imageView;

    public VideoFrameLoader(FrameLoadCallback callback, String url, ImageView imageView) {
        this.callback = callback;
        this.url = url;
        this.imageView = imageView;
    }

    public void load() {
        // Bound to the main looper, so the view update runs on the UI thread whatever thread calls
        // load().
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url, new HashMap<String, String>());
                    frame = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Release sits in finally and its own errors are swallowed, so a failed
                    // release does not stop the result from being posted.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap result = frame;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        }
                        // Called on both outcomes; true only when a bitmap was set.
                        callback.onLoaded(result != null);
                    }
                });
            }
        }).start();
    }
}
