/*
 * Full-screen player opened from the mission video cover with a video URL in its intent. It hands
 * the URL to the player view with a controller, reuses the frame MissionVideoWebManager already
 * extracted as the cover when one exists, and otherwise starts its own frame loader. It closes on
 * a finish message from the default EventBus and forwards stop and back presses to the shared
 * VideoPlayerManager.
 */
package com.elnenor.missionhall.info.video_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.info.videos.FrameLoadCallback;
import com.elnenor.missionhall.info.videos.NiceVideoPlayer;
import com.elnenor.missionhall.info.videos.TxVideoPlayerController;
import com.elnenor.missionhall.info.videos.VideoFrameLoader;
import com.elnenor.missionhall.info.videos.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerActivity extends AppCompatActivity {

    private static final String LOG_TAG = VideoPlayerActivity.class.getSimpleName();

    private String videoUrl;

    private NiceVideoPlayer playerView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_video_player);
        // Without a non-empty URL extra only a toast is shown and the player stays unset, but the
        // activity still registers for events.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KeyConstant.video_url_info))) {
            videoUrl = getIntent().getStringExtra(KeyConstant.video_url_info);
            playerView = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
            playerView.setPlayerType(222);
            playerView.setVideoPath(videoUrl, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            playerView.setController(controller);
            // The static cover is null when no frame was extracted or the info screen has been
            // destroyed.
            if (MissionVideoWebManager.coverBitmap != null) {
                controller.getCoverImageView().setImageBitmap(MissionVideoWebManager.coverBitmap);
            } else {
                FrameLoadCallback player;
                // The loaded flag is ignored; the cover image view itself is passed to the loader
                // as the target.
                player = new FrameLoadCallback() {
                    @Override public void onLoaded(boolean loaded) {
                    }
                };
                VideoFrameLoader tmp = new VideoFrameLoader(player, videoUrl, controller.getCoverImageView());
                tmp.load();
            }
            MHStatisticsTracker.trackScreen("P320_B01_M85_P04_L12");
        } else {
            Toast.makeText(this, "数据异常，请稍后再试",Toast.LENGTH_SHORT).show();
        }
        // Registered in both branches, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageReceived(String message) {
        // Any other String posted on the bus is ignored.
        if (TextUtils.equals(message, KeyConstant.finish_video)){
            finish();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        VideoPlayerManager.getInstance().handleStop();
    }

    @Override public void onBackPressed() {
        // When the manager reports it handled the press, the activity stays open.
        if (VideoPlayerManager.getInstance().handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MHStatisticsTracker.trackClick("P320_B01_M85_P04_L12_F02");
    }
}
