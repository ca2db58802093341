package com.elnenor.missionhall.info.videos;

/**
 * Knows the player that plays now, so the page can stop it and hand it the back key.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private NiceVideoPlayer currentPlayer;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    void setCurrentPlayer(NiceVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
    }

    public void handleStop() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    /**
     * The player has no full-screen or tiny-window mode to leave, so the back key is never used.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
