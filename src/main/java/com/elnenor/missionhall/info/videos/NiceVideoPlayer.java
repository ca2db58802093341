/*
 * Frame layout that stacks a full-width VideoView with an optional controller above it.
 * setVideoPath only stores the URL and headers; they are used when start() runs, which first
 * registers this player with VideoPlayerManager so any other current player is released. release()
 * stops playback and resets the controller's cover so the video can be started again.
 */
package com.elnenor.missionhall.info.videos;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * A video view with a controller laid over it; plays with the platform's MediaPlayer.
 */
public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private int playerType = TYPE_NATIVE;
    private String url;
    private Map<String, String> headers;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Added first so the controller added later is drawn on top of the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setVideoPath(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        // The controller gets its back-reference before being added, so its play button can call
        // start().
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Without a path nothing happens, not even releasing the previous player.
        if (url == null) {
            return;
        }
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void release() {
        videoView.stopPlayback();
        if (controller != null) {
            controller.reset();
        }
    }
}
