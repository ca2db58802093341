/*
 * Shows one scrolling text advert from AdvertManager with a close button and routes taps on it.
 * init binds the views, loads the advert and attaches listeners; release drops the views and asks
 * the manager to load text adverts. A tap fires the click monitor and requests a refresh, whose
 * readiness returns through TextAdvertRefreshBridge, onAdvertRefresh and a posted
 * TextAdvertInitRunnable into loadTextAdvert. Closing shrinks and fades the container, then
 * remembers the advert's name so that advert stays hidden on later loads.
 */
package cn.garmevio.pMix.main.output.assist;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;
import cn.garmevio.pMix.main.output.activity.WebShowActivity;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionHallManager;

import com.elnenor.frame.utils.AppUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.UrlUtils;

import frame.dialog.DialogUtils;
import frame.view.LoopTextView;

/**
 * 侧栏功能
 */
public class TextAdvertAssist {

    private static TextAdvertAssist instance;
    /**
     * Set by init and cleared by release; loading and the close animation use these views, so they
     * must run between the two.
     */
    private Activity activity;
    private RelativeLayout container;
    private LoopTextView loopTextView;
    private ImageView closeView;

    /**
     * Advert from the last loadTextAdvert; when null, taps do nothing.
     */
    private TextAdvertCopy textAdvert;
    private AdvertReadyListener refreshListener = TextAdvertRefreshBridge.create(this);

    public static TextAdvertAssist getInstance() {
        if (instance == null) {
            synchronized (TextAdvertAssist.class) {
                if (instance == null) {
                    instance = new TextAdvertAssist();
                }
            }
        }
        return instance;
    }

    private TextAdvertAssist() {
    }

    /**
     * start loads and binds listeners immediately, so the views must be ready.
     */
    public void init(Activity act, RelativeLayout adLayout, LoopTextView loopTextView, ImageView closeView) {
        this.activity = act;
        this.container = adLayout;
        this.loopTextView = loopTextView;
        this.closeView = closeView;
        start();
    }

    /**
     * After this, openWebPage does nothing until init runs again.
     */
    public void release() {
        this.activity = null;
        this.container = null;
        this.loopTextView = null;
        this.closeView = null;
        AdvertManager.getInstance().loadTextAdverts();
    }

    private void start() {
        loadTextAdvert();
        bindListeners();
    }

    final void loadTextAdvert() {
        textAdvert = AdvertManager.getInstance().getTextAdvert();
        Logger2.log("TextAdvertAssist", "initData: mTextAdvert = " + textAdvert);
        // Shown only with a network, a non-null advert, and a name different from the one the user
        // last closed.
        if (NetworkUtil.isNetworkConnected(activity) && textAdvert != null
                && !TextUtils.equals(lastAdvertId, textAdvert.getName())) {
            container.setVisibility(View.VISIBLE);

            // Reset because the close animation leaves alpha at 0 and the container shifted by
            // half its width.
            container.setAlpha(1f);
            container.setTranslationX(0);
            //触发监播
            AdvertManager.getInstance().doMonitor(textAdvert.getShowMonitor(), textAdvert.getName());
            String content = textAdvert.getText();
            loopTextView.setLoopParams(1800, 180);
            loopTextView.setText(content);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /*************************事件监听 -- Start****************************/

    private void bindListeners() {
        container.setOnClickListener(TextAdvertClickListener.create(this));

        //关闭按钮
        closeView.setOnClickListener(TextAdvertCloseListener.create(this));
    }

    /**
     * Tracks the tap, fires the click monitor and requests a new advert; when ready, the refresh
     * chain reloads on the handler. Mission-hall scheme links open the mission detail; other
     * links, null or empty included, go to the in-app web page.
     */
    final void onAdvertClick(View v) {
        Logger2.log("TextAdvertAssist", "initListener: ");
        if (textAdvert != null) {
            StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F10");

            //触发点击监播
            AdvertManager.getInstance().doMonitor(textAdvert.getClickMonitor(), textAdvert.getName());
            AdvertManager.getInstance().reGetTextAdvert(refreshListener);

            String clickUrl = textAdvert.getClickUrl();
            if (!TextUtils.isEmpty(clickUrl) &&
                    clickUrl.startsWith("missionhallforartcamera://")) {
                MissionHallManager.getInstance().openMissionDetail(activity, clickUrl);
            } else {
                openWebPage(null, clickUrl);
            }
        }
    }

    void onCloseClick(View v) {
        Logger2.log("TextAdvertAssist", "initListener: ivClose");
        playCloseAnimation();
    }

    /*************************事件监听 -- End****************************/

    /**
     * 动效
     */
    private void playCloseAnimation() {
        // A second tap mid-close cancels the shrink and keeps the size saved by the first, since
        // the current params are already shrunk; only a fresh close saves the size.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        } else {
            originalWidth = container.getLayoutParams().width;
            originalHeight = container.getLayoutParams().height;
        }
        // Animates from the current measured width to 0 over 400 ms; after a restart this is the
        // already shrunk width.
        int width = container.getWidth();
        int height = container.getHeight();
        animator = ValueAnimator.ofInt(width, 0);
        animator.setDuration(400);
        animator.addUpdateListener(TextAdvertCloseAnimListener.create(this, width, height));
        animator.start();
    }

    private ValueAnimator animator;
    /**
     * Name of the advert the user closed; loadTextAdvert skips an advert with this name.
     */
    private String lastAdvertId;
    /**
     * Layout size saved when a close starts and restored on its last frame.
     */
    private int originalWidth;
    private int originalHeight;

    /**
     * Scales width, height and alpha by one ratio; the parent must be a LinearLayout for the
     * params cast. Example: width 600, height 100, value 300 give ratio 0.5, params 300 by 50,
     * translationX 150 and alpha 0.5, keeping the box centred where it was.
     */
    final void onCloseAnim(int width, int height, ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();
        float ratio = currentValue * 1.0f / width;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.width = (int) (width * ratio);
        params.height = (int) (height * ratio);
        container.setLayoutParams(params);
        container.setTranslationX((width / 2) - ((int) (width * ratio) / 2));
        container.setAlpha(ratio);

        // On the last frame the container is hidden, its layout size restored, and the advert name
        // is kept, so loadTextAdvert will not show the same advert again.
        if (currentValue == 0) {
            container.setVisibility(View.GONE);
            params.width = originalWidth;
            params.height = originalHeight;
            container.setLayoutParams(params);
            if (textAdvert != null) {
                lastAdvertId = this.textAdvert.getName();
            }
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    private void openWebPage(String title, String url) {
        if (activity != null) {
            WebShowActivity.start4(activity, title, url);
        }
    }

    /**
     * Acts only when UrlUtils accepts the link; uses an ACTION_VIEW intent if a browser exists,
     * otherwise shows a bottom message that no browser is installed.
     */
    private void openInBrowser(final String url) {
        if (activity != null) {
            if (!UrlUtils.isUrl(url)) {
                return;
            }
            if (AppUtils.hasBrowser(activity)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return;
            }
            DialogUtils.showAtBottom(activity, "手机还没有安装浏览器");
        }
    }

    /**
     * Called from TextAdvertRefreshBridge.onReady; the reload is posted to the application
     * handler, not run on the caller's thread.
     */
    final void onAdvertRefresh() {
        //子线程切换到主线程更新
        CoreApplication.getInstance().handler.post(TextAdvertInitRunnable.create(this));
    }
}
