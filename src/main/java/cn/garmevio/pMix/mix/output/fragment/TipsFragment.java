/*
 * Shows a single PlayTip, which setMaterial must supply before onActivityCreated or no views are
 * bound and no content is loaded. A path ending in ".img" is loaded into the image view by Glide,
 * and the title, description, divider and video view are hidden. Any other path fills the title
 * and description and plays the file muted and looping in the video view. A blurred frame taken
 * from the start of the video becomes the background image. onPause saves the playback position
 * and onResume reloads the path, seeks back and restarts playback, using the views that bindViews
 * bound.
 */
package cn.garmevio.pMix.mix.output.fragment;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayTip;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;

import frame.view.CustomVideoView;
import frame.view.blurkit.BlurKitEngine;

import java.io.IOException;

public class TipsFragment extends FrameFragment {

    private PlayTip material;
    public Bitmap frameBitmap;
    public FrameLayout videoContainer;
    private ImageView tipImage;
    private TextView titleView , descView;
    public CustomVideoView videoView;
    public ImageView coverView;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume.
     */
    public int seekPosition;
    private View lineView;

    public void setMaterial(PlayTip material) {
        this.material = material;
    }

    private String videoPath;
    /**
     * Derived in loadContent from the path suffix alone.
     */
    public boolean isPicture ;//是媒体还是图片

    @Override
    protected void onCreateContent(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        setContentLayout(R.layout.fragment_playidea);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (material!=null) {
            bindViews();//绑定视图
            loadContent();//加载数据内容。
            onContentReady();
        }
    }

    protected void bindViews() {
        tipImage = (ImageView)rootView.findViewById(R.id.iv_tips);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        descView = (TextView)rootView.findViewById(R.id.tv_desc);
        videoView = (CustomVideoView)rootView.findViewById(R.id.videoview);
        // The video view stays invisible until playVideo runs, so onResume's visibility test only
        // restarts playback for video tips.
        videoView.setVisibility(View.INVISIBLE);
        videoContainer = (FrameLayout)rootView.findViewById(R.id.video_container);
        coverView = (ImageView)rootView.findViewById(R.id.video_cover);
        lineView = rootView.findViewById(R.id.view_line);
        videoView.setZOrderOnTop(true);
    }

    protected void loadContent() {
        videoPath = material.getPath();
        // The suffix test is case-sensitive, so a path ending in ".IMG" takes the video branch.
        isPicture = material.getPath().endsWith(".img");
        Logger2.log("fuck","isPicture = "+material.getPath());
        if (isPicture) {
            showImage();
        } else {
            showVideo();
        }
    }

    private void showImage() {
        descView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        Glide.with(getContext()).load(videoPath).into(tipImage);
    }

    private void showVideo() {
        titleView.setText(material.getTitle());
        descView.setText(material.getDesc());

        videoView.setVideoPath(videoPath);
        // The thread only posts to the view, so the net effect is that playVideo runs on the main
        // thread some time after showVideo has returned.
        new Thread() {
            @Override
            public void run() {
                // The player's view may only be changed on the main thread.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                    }
                });
            }
        }.start();
        // Frame extraction and blurring run synchronously on the calling thread.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        Bitmap bitmap = media.getFrameAtTime();
        int width = bitmap.getWidth();
        // The blur radius is a fifth of the frame width; for example, a 720-pixel-wide frame gives
        // 144.
        Bitmap b1 = BlurKitEngine.getInstance().blur(bitmap,width / 5);
        tipImage.setImageBitmap(b1);
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the blurred result b1 is shown, and the extracted frame is recycled after it has
        // been set.
        bitmap.recycle();
    }

    private void playVideo() {
        videoView.setVisibility(View.VISIBLE);
        // Playback does not start here. It starts in onPrepared once the player is ready, with
        // both volumes at 0 and looping turned on.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0,0);
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    protected void onContentReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cover is hidden on every resume, whatever type of tip is shown.
        coverView.setVisibility(View.GONE);
        // Playback is restarted only for a visible video that is not already playing. The path is
        // set again, then the saved position is sought before the prepared listener is
        // re-registered.
        if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            videoView.setVideoPath(videoPath);
            videoView.seekTo(seekPosition);
            playVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing and read again after a pause, so the saved value
        // reflects where playback actually stopped.
        seekPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.pause();
            seekPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
