package com.elnenor.frame.utils;

import android.media.MediaPlayer;

/** Holds the one MediaPlayer the app plays sound or video with, so it can be freed from anywhere. */
public class MediaPlayerUtil {
    private static MediaPlayer player;

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
