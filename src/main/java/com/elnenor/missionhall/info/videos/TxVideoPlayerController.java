/*
 * Overlay with a cover image filling the view and a centered play symbol. Tapping the symbol hides
 * both and starts the linked player. reset() shows them again when the player is released. The
 * player is linked by NiceVideoPlayer.setController.
 */
package com.elnenor.missionhall.info.videos;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The player's cover: the first frame and a play button that starts the video and hides both.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    private final ImageView coverImageView;
    private final TextView playView;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Cover goes in before the play text, so the text draws above it.
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playView = new TextView(context);
        playView.setText("▶");
        playView.setTextSize(48);
        playView.setTextColor(0xFFFFFFFF);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playView.setOnClickListener(this);
    }

    /**
     * Package-private so the player can link itself during setController.
     */
    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    void reset() {
        coverImageView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Before a player is linked, taps do nothing and the cover stays visible.
        if (player != null) {
            coverImageView.setVisibility(GONE);
            playView.setVisibility(GONE);
            player.start();
        }
    }
}
