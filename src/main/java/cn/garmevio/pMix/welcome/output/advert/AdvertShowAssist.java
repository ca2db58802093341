/*
 * Drives the boot splash advert. AdvertManager delivers the advert as a JSON string, which is
 * posted to CoreApplication's handler, parsed, and shown as still pictures or a video in the views
 * handed over by init, while a TimeCircleView counts down the display time. Every exit opens
 * MainActivity: an empty or broken result, no media file on disk, a tap on the container, a video
 * error, or the timer's timeout. init must run before loadBootAdvert, because the display code
 * reads the activity and views it stores; destroy detaches the timer listeners and drops those
 * references.
 */
package cn.garmevio.pMix.welcome.output.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.advert.output.listener.ResultCallback;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.main.output.activity.WebShowActivity;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionHallManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.BitmapUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.MediaPlayerUtil;
import com.elnenor.frame.utils.PhoneValidator;
import com.elnenor.frame.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import frame.view.ClickableVideoView;
import frame.view.TimeCircleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertShowAssist implements TimeCircleView.OnTimeoutListener {

    /**
     * Values of the ad_type field; only picture and video lead to content being drawn in
     * showAdvertFromJson.
     */
    private static final String TYPE_PICTURE = "picture";//图片
    private static final String TYPE_DYNAMIC = "dynamic";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_OTHER = "other";
    private FrameActivity activity;
    private LinearLayout container;
    private TimeCircleView timeCircleView;
    private RelativeLayout advertLayout;
    private ImageView pictureView;
    private ClickableVideoView videoView;
    private View videoMask;
    private RelativeLayout bottomLayout;
    private ImageView placeholderView;

    /**
     * Stores the activity and the target views without checks; every view except the timer is
     * later used without a null test, so all arguments must be non-null.
     */
    public void init(FrameActivity activity, LinearLayout container, TimeCircleView cirCleView, RelativeLayout advertLayout, ImageView pictureView, ClickableVideoView videoView, View videoMask, RelativeLayout bottomLayout, ImageView placeholderView) {
        this.activity = activity;
        this.container = container;
        this.timeCircleView = cirCleView;
        this.advertLayout = advertLayout;
        this.pictureView = pictureView;
        this.videoView = videoView;
        this.videoMask = videoMask;
        this.bottomLayout = bottomLayout;
        this.placeholderView = placeholderView;
    }

    /**
     * AdvertManager reports the boot advert through this callback, and the result is reposted
     * rather than handled inline.
     */
    public void loadBootAdvert() {
        AdvertManager.getInstance().setOnBootAdvertListener(new ResultCallback() {
            @Override
            public void onResult(String jsonStr) {
                postShowAdvert(jsonStr);
            }
        });
    }

    /**
     * Runs showAdvert on CoreApplication's shared handler instead of on whichever thread invoked
     * the callback.
     */
    private void postShowAdvert(final String jsonStr) {
        CoreApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                showAdvert(jsonStr);
            }
        });
    }

    /**
     * An empty result, or JSON that fails to parse, goes straight to MainActivity.
     */
    final void showAdvert(String jsonStr) {
        Logger2.debug("ShowAdvertAssist", "showAdvert: jsonStr = " + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // A JSONException from showAdvertFromJson, such as one for a missing key, reaches
                // the same catch and also opens MainActivity.
                JSONObject advertJson = new JSONObject((jsonStr));
                showAdvertFromJson(advertJson);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.openActivity(MainActivity.class, true);
            }
        } else {
            activity.openActivity(MainActivity.class, true);
        }
    }

    /**
     * Passing true stops the countdown and false resumes it; a null timer, as after destroy, makes
     * this a no-op.
     */
    public void setTimerPlaying(boolean play) {
        if (timeCircleView != null) {
            if (play) {
                timeCircleView.stop();
            } else {
                timeCircleView.resume();
            }
        }
    }

    /**
     * Reads all seven fields with getString, so one missing key throws to showAdvert. The path
     * field is split into candidate files, and only those present on disk are kept; if none
     * remain, MainActivity opens and nothing is shown.
     */
    private void showAdvertFromJson(JSONObject advertJson) throws JSONException {
        Logger2.debug("ShowAdvertAssist", "showMain: ");
        // Registered first so that a finished countdown reaches onTimeout.
        timeCircleView.setTimeOutListener(this);
        String type = advertJson.getString("ad_type");//广告类型
        String[] pathArr = PhoneValidator.splitToArray(advertJson.getString("path"));
        String showTime = advertJson.getString("show_time");
        final String clickUrl = advertJson.getString("click_url");
        String showMonitor = advertJson.getString("show_monitor");
        final String clickMonitor = advertJson.getString("click_monitor");
        final String advertId = advertJson.getString("advert_id");
        List<String> pathList = filterExistingFiles(pathArr);

        if (pathList.size() != 0) {
            // show_time is the timer's total; the picture pager gets it rounded up, so "4.2"
            // becomes 5.
            timeCircleView.setTotalTime(Float.parseFloat(showTime));
            //统计
            StatisticsManager.getInstance().trackEventId(activity.getResources().getInteger(R.integer.商业_开机屏商业));
            //广告展示统计（监播）
            AdvertManager.getInstance().doMonitor(showMonitor, advertId);
            //展示广告
            advertLayout.setVisibility(View.VISIBLE);
            timeCircleView.start();
            switch (type) {
                case TYPE_DYNAMIC:
                    break;
                case TYPE_PICTURE:
                    showPictures(pathList, (int) Math.ceil(Float.parseFloat(showTime)));
                    break;
                case TYPE_VIDEO:
                    // Only the first existing path is played.
                    showVideo(pathList.get(0));
                    break;
                case TYPE_OTHER:
                    break;
            }
            // Tapping the picture or the video does the same thing: open click_url, then report
            // click_monitor for this advert id.
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick(clickUrl, clickMonitor, advertId, v);
                }
            });
            videoView.setClickListener(new ClickableVideoView.OnVideoClickListener() {
                @Override
                public void onVideoClick(View view) {
                    handleAdClick(clickUrl, clickMonitor, advertId, view);
                }
            });
            // A tap on the container stops the timer and opens MainActivity without waiting for
            // the timeout.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipAdvert(v);
                }
            });
        } else {
            activity.openActivity(MainActivity.class, true);
        }
    }


    final void onAdClick(String clickUrl, String clickMonitor, String advertId, View v) {
        openAdUrl(clickUrl);
        //点击统计
        AdvertManager.getInstance().doMonitor(clickMonitor, advertId);
    }

    private void handleAdClick(String clickUrl, String clickMonitor, String advertId, View view) {
        //跳转广告链接
        openAdUrl(clickUrl);
        //点击跳转链接统计(监播)
        AdvertManager.getInstance().doMonitor(clickMonitor, advertId);
    }

    private void skipAdvert(View v) {
        setTimerPlaying(true);
        activity.openActivity(MainActivity.class, true);
    }

    /**
     * Keeps, in order, the paths whose file exists; a null array or one with no existing file
     * yields an empty list, which the caller treats as no advert.
     */
    private List<String> filterExistingFiles(String[] pathArr) {
        List<String> pathList = new ArrayList<>();
        if (pathArr != null) {
            for (String s : pathArr) {
                if (new File(s).exists()) {
                    pathList.add(s);
                }
            }
        }
        return pathList;
    }


    private void skipAdvertWithCode(int status) {
        AdvertManager.getInstance().setAdvertStatus(status);
        activity.openActivity(MainActivity.class, true);
    }


    /**
     * The root height is 0 before the first layout, so the screen height is used until the layout
     * listener reports the real bottom edge. Several pictures are paged in step with the timer; a
     * single one is decoded once.
     */
    private void showPictures(final List<String> pathList, final int showTime) {
        final View rootView = activity.getContentView();
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onPictureLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });
        int rootHeight = rootView.getHeight();
        int height = rootHeight == 0 ? ScreenUtil.getScreenHeight(activity) : rootHeight;
        adjustPictureHeight(height);
        placeholderView.setVisibility(View.GONE);
        pictureView.setVisibility(View.VISIBLE);
        Logger2.debug("ShowAdvertAssist", "showPicture: ");
        final int size = pathList.size();
        // Frames are swapped from the timer's time-change callback, so paging follows the same
        // clock as the countdown.
        if (size > 1) {
            timeCircleView.setOnTimeChangeListener(new TimeCircleView.OnTimeChangeListener() {
                @Override
                public void onTimeChanged(float time) {
                    updatePictureFrame(showTime, size, pathList, time);
                }
            });
        } else {//单图
            try {
                // A decode failure is only logged; the picture view stays visible with no image.
                Bitmap bitmap = BitmapUtil.decodeBitmap(pathList.get(0), null);
                pictureView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger2.debug("ShowAdvertAssist", "showPicture: e = " + e);
            }

        }
    }

    /**
     * Resizes only when the bottom edge actually moved, e.g. from the screen-height estimate to
     * the measured root height.
     */
    final void onPictureLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            adjustPictureHeight(bottom);
        }
    }

    /**
     * Maps time to an index proportionally: with showTime 6, three pictures and time 4.5, 4.5 / 6
     * * 3 = 2.25 gives index 2. A time equal to showTime yields index == size, which is skipped;
     * an index beyond the list throws inside the try and is only logged.
     */
    private void updatePictureFrame(final int showTime, final int size, final List pathList, float time) {
        int index = (int) (time / showTime * size);
        if (index != size) {
            Logger2.debug("ShowAdvertAssist", "showPicture: index = " + index);
            try {
                pictureView.setImageBitmap(BitmapFactory.decodeFile((String) pathList.get(index)));
            } catch (Exception e) {
                Logger2.debug("ShowAdvertAssist", "showPicture: e = " + e);
            }
        }
    }


    private void showGif(File file) {
        pictureView.setVisibility(View.GONE);
        Glide.with(activity.getApplication())
                .load(file)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(pictureView);
    }

    /**
     * Playback does not start here but in onVideoPrepared, and the mask stays visible until the
     * first frame renders.
     */
    private void showVideo(String path) {
        final View rootView = activity.getContentView();
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onVideoLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });
        int rootHeight = rootView.getHeight();
        int height = rootHeight == 0 ? ScreenUtil.getScreenHeight(activity) : rootHeight;
        adjustVideoHeight(height);

        videoView.setVisibility(View.VISIBLE);
        videoMask.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onVideoError(mp, what, extra);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
    }

    private void onVideoLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            adjustVideoHeight(bottom);
        }
    }

    /**
     * Any playback error ends the advert; returning true tells MediaPlayer the error was handled,
     * so no completion callback follows.
     */
    final boolean onVideoError(MediaPlayer mp, int what, int extra) {
        setTimerPlaying(true);
        activity.openActivity(MainActivity.class, true);
        Logger2.debug("ShowAdvertAssist", "onError: what = " + what + " extra = " + extra);
        return true;
    }

    /**
     * The info listener is attached to the prepared MediaPlayer, which is where rendering-start
     * events are reported.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        videoView.start();
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onVideoInfo(mp, what, extra);
            }
        });
    }

    /**
     * On the first rendered frame the timer is started and the mask and placeholder are hidden;
     * true is returned for every info code.
     */
    final boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            timeCircleView.start();
            videoMask.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * The bottom bar scales 232 of a 720-wide design to the real width, and the picture gets the
     * rest: at 1080 wide, 1080 / 720 * 232 = 348, so a 1920 root leaves 1572.
     */
    private void adjustPictureHeight(int screenHeight) {
        int screenWidth = ScreenUtil.getScreenWidth((Context) activity);
        int bottomHeight = (int) (screenWidth * 1f / 720 * 232);
        ViewGroup.LayoutParams pictureViewLayoutParams = pictureView.getLayoutParams();
        pictureViewLayoutParams.height = screenHeight - bottomHeight;
        pictureView.setLayoutParams(pictureViewLayoutParams);
        ViewGroup.LayoutParams bottomLayoutParams = bottomLayout.getLayoutParams();
        bottomLayoutParams.height = bottomHeight;
        bottomLayout.setLayoutParams(bottomLayoutParams);
    }

    /**
     * The video keeps a 750-wide design ratio, 1314 high on tall screens and 1092 otherwise, with
     * the same 232/720 bottom bar. At 1080 wide on a tall screen, the video is 1892 and the bar
     * 348. A 1920 root leaves 1572, so the overflow of 320 becomes a top margin of -160, cropping
     * equal parts above and below.
     */
    private void adjustVideoHeight(int screenHeight) {
        int screenWidth = ScreenUtil.getScreenWidth((Context) activity);
        int bottomHeight = (int) (screenWidth * 1f / 720 * 232);
        int videoHeight;
        if (ScreenUtil.isTallScreen(activity)) {
            videoHeight = (int) (screenWidth * 1f / 750 * 1314);
        } else {
            videoHeight = (int) (screenWidth * 1f / 750 * 1092);
        }
        // 视频放不下时上下对称裁掉多出的部分
        int margin = 0;
        if (screenHeight < videoHeight + bottomHeight) {
            margin = -(videoHeight - (screenHeight - bottomHeight)) / 2;
        }

        ViewGroup.LayoutParams bottomLayoutParams = bottomLayout.getLayoutParams();
        bottomLayoutParams.height = bottomHeight;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.height = videoHeight;
        layoutParams.setMargins(0, margin, 0, 0);
        videoView.setLayoutParams(layoutParams);

        // The mask gets the same height and margin so it lies exactly over the video while it
        // loads.
        RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) videoMask.getLayoutParams();
        maskLayoutParams.height = videoHeight;
        maskLayoutParams.setMargins(0, margin, 0, 0);
        videoMask.setLayoutParams(maskLayoutParams);
    }

    /**
     * Links using the mission-hall scheme go to MissionHallManager; anything else, including an
     * empty or null URL, opens WebShowActivity with an empty title while an activity is still set.
     */
    private void openAdUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("missionhallforartcamera://")) {//任务大厅
            MissionHallManager.getInstance().openMissionDetail(activity, url);
        } else if (activity != null) {//其他链接
            openWebPage("", url);
        }
    }

    private void openWebPage(String title, String url) {
        if (activity != null) {
            WebShowActivity.start4(activity, title, url);
        }
    }

    @Override
    public void onTimeout(boolean isTimeout) {
        if (isTimeout) {
            Logger2.debug("ShowAdvertAssist", "TimeCircleView timeOutListener: ");
            MediaPlayerUtil.release();
            activity.openActivity(MainActivity.class, true);
        }
    }

    /**
     * Unhooks both timer listeners first so a late tick cannot call into this helper after its
     * views are dropped. It then calls showBootAdvert and releases the stored activity and views.
     */
    public void destroy() {
        Logger2.debug("ShowAdvertAssist", "destroy: ");
        if (timeCircleView != null) {
            timeCircleView.setTimeOutListener(null);
            timeCircleView.setOnTimeChangeListener(null);
        }
        AdvertManager.getInstance().showBootAdvert();
        activity = null;
        container = null;
        timeCircleView = null;
        advertLayout = null;
        pictureView = null;
        videoView = null;
        bottomLayout = null;
        placeholderView = null;
    }

}
