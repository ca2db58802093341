package com.elnenor.missionhall.info.videos;

/**
 * Told whether a video's cover frame was loaded.
 */
public interface FrameLoadCallback {
    void onLoaded(boolean loaded);
}
