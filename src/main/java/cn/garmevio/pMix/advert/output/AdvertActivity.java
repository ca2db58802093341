/*
 * Page that shows one icon ad full screen and opens its target when tapped. start stores the ad in
 * a static field and launches the page. onCreate2 finishes at once if no ad is set; otherwise it
 * binds views, reports the show, loads the image and sets listeners. A tap reports the click
 * monitor, then opens a mission detail or a web page depending on the URL scheme. Visible time is
 * timed from onResume to onStop.
 */
package cn.garmevio.pMix.advert.output;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.main.output.activity.WebShowActivity;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionHallManager;

import com.elnenor.frame.utils.BrowserUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.UrlChecker;
import com.bumptech.glide.Glide;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.toast.ToastHelper;

/**
 * 广告详情页（用于跳转网页）
 */

public class AdvertActivity extends BaseActivity {
    @BindView(R.id.iv_advert)
    ImageView ivAdvert;
    @BindView(R.id.iv_advert_back)
    ImageView ivAdvertBack;
    @BindView(R.id.rl_advert)
    RelativeLayout rlAdvert;

    /**
     * Shared between start and onCreate2, so start must set it before the launch; the reference
     * stays after the page closes.
     */
    private static IconAdvert advert;

    private TimeRecord pageStat = new TimeRecord("P320_B01_M01_P03_L1"); //页面停留时长统计

    public static void start(Activity cxt, IconAdvert advert) {
        AdvertActivity.advert = advert;
        cxt.startActivity(new Intent(cxt, AdvertActivity.class));
        // Applies the slide transition to the launch just requested.
        cxt.overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        // If the page starts without start having set an ad, for example after the process is
        // recreated, it closes without inflating any layout.
        if (advert == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        trackShow();
        loadImage();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageStat.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and reports on every stop, so each visible period is reported separately.
        pageStat.stop();
        pageStat.report();
    }

    private void trackShow() {
        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.商业_商业icon));
        // The show monitor goes through AdvertManager to AdvertMonitor, and the ad id fills its
        // __AAID__ macro.
        AdvertManager.getInstance().doMonitor(advert.getPageShowMonitor(), advert.getAdvertId());
    }

    protected void loadImage() {
        Glide.with(this).load(advert.getImgUrl()).into(ivAdvert);
    }

    void onBackClick(View view) {
        finish();
    }

    protected void setListeners() {
        ivAdvertBack.setOnClickListener(view -> onBackClick(view));
        ivAdvert.setOnClickListener(view -> onAdvertClick(view));
    }

    private void onAdvertClick(View view) {
        //上报广告点击监测
        AdvertManager.getInstance().doMonitor(advert.getPageClickMonitor(), advert.getAdvertId());
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P03_L1_F01");
        // The emptiness check keeps startsWith from running on a null click URL.
        if (!TextUtils.isEmpty(advert.getClickUrl()) && advert.getClickUrl().startsWith("missionhallforartcamera://")) {
            MissionHallManager.getInstance().openMissionDetail(this, advert.getClickUrl());
        } else {
            // Every other case, including an empty click URL, opens the web page with a null
            // title.
            openWebPage(null, advert.getClickUrl());
        }
    }

    private void openWebPage(String title, String url) {
        WebShowActivity.start4(this, title, url);
    }

    /**
     * An invalid URL does nothing; a valid one opens a browser view, or shows a toast when no
     * browser is installed.
     */
    private void openUrl(String url) {
        Logger2.debug(AdvertActivity.class.getSimpleName(), "go2Advertisement: jumpUrl = " + url);
        if (UrlChecker.isValid(url)) {
            if (BrowserUtils.hasBrowser(this)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                ToastHelper.showAtBottom(this, "手机还没有安装浏览器");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A close event is reported each time the page is destroyed.
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P03_L1_F00");
    }
}
