/*
 * Fills a banner area with up to three advert images taken from AdvertManager and routes taps on
 * them. getInstance gives one shared object. init binds an activity, a title view and a container
 * and loads banners at once; release drops those references and triggers a banner load on the
 * manager. loadBanners shows the area only when the network is up and the cached list is
 * non-empty, adding one clickable image per advert through addBannerView. A tap fires the click
 * monitor, asks the manager to re-fetch the list with refreshListener, then opens a mission detail
 * or a web page.
 */
package cn.garmevio.pMix.main.output.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.TextAdvert;
import cn.garmevio.pMix.main.output.activity.WebShowActivity;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionHallManager;

import com.elnenor.frame.utils.AppUtils;
import com.elnenor.frame.utils.BitmapUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.UrlUtils;

import frame.dialog.DialogUtils;
import frame.view.alpha.AlphaImageView;

import java.util.Iterator;
import java.util.List;

public class BannerAdvertAssist {

    /**
     * Created once, on the first getInstance call, inside a lock on the class.
     */
    private static BannerAdvertAssist instance;
    /**
     * Set by init and cleared by release; loadBanners and addBannerView use these views, so they
     * must run only between the two.
     */
    private Activity activity;
    private TextView titleView;
    private LinearLayout container;
    /**
     * List last read from AdvertManager by loadBanners; it may be null or hold more than three
     * entries.
     */
    private List<TextAdvert> bannerAdvertList;
    /**
     * Handed to AdvertManager.reGetBannerAdvertList on each banner click as the listener for that
     * refresh.
     */
    private AdvertReadyListener refreshListener = HomePanelCloser.create(this);

    public static BannerAdvertAssist getInstance() {
        if (instance == null) {
            synchronized (BannerAdvertAssist.class) {
                if (instance == null) {
                    instance = new BannerAdvertAssist();
                }
            }
        }
        return instance;
    }

    private BannerAdvertAssist() {
    }

    /**
     * start loads banners immediately, so the views passed here must already be inflated.
     */
    public void init(Activity act, TextView titleView, LinearLayout container) {
        this.activity = act;
        this.titleView = titleView;
        this.container = container;
        start();
    }

    /**
     * After this, openWebPage does nothing until init runs again, because activity is null.
     */
    public void release() {
        this.activity = null;
        this.titleView = null;
        this.container = null;
        AdvertManager.getInstance().loadBannerAdverts();
    }

    private void start() {
        loadBanners();
    }

    /**
     * 请求
     */
    final void loadBanners() {
        // Reads the manager's current list; the loop below only logs each entry.
        this.bannerAdvertList = AdvertManager.getInstance().getBannerAdverts();
        if (bannerAdvertList != null && bannerAdvertList.size() > 0) {
            Iterator<TextAdvert> iterator = bannerAdvertList.iterator();
            while (iterator.hasNext()) {
                Logger2.log("BannerAdvertAssist", "initData: bannerAdvert = " + iterator.next());
            }
        }
        //如果联网了才显示
        if (NetworkUtil.isNetworkConnected(activity) && bannerAdvertList != null && bannerAdvertList.size() > 0) {
            titleView.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            // Old images are removed first, so repeated calls replace the banners instead of
            // appending to them.
            container.removeAllViews();
            //最多展示3个
            int count = bannerAdvertList.size() > 3 ? 3 : bannerAdvertList.size();
            // Example: five adverts give count 3; indices 0 and 1 get a bottom margin, and index
            // 2, marked last, does not.
            for (int i = 0; i < count; i++) {
                addBannerView(activity, bannerAdvertList.get(i), (i == count - 1));
            }
        } else {
            // A missing network, a null list or an empty list hides both the title and the
            // container.
            titleView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 添加
     */
    private void addBannerView(Context context, TextAdvert advert, boolean isLast) {
        // Only the first resource path is used; a null or empty array leaves path null and nothing
        // is added.
        String path = null;
        String[] paths = advert.getResourcePaths();
        if (paths != null && paths.length > 0) {
            path = paths[0];
        }

        // The show monitor fires once a path exists, before decoding, so a file BitmapFactory
        // cannot decode still counts as shown but adds no view.
        if (!TextUtils.isEmpty(path)) {
            //触发监播
            AdvertManager.getInstance().doMonitor(advert.getShowMonitor(), advert.getName());

            AlphaImageView imageView = new AlphaImageView(context);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                //加载广告图片
                imageView.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, context.getResources().getDimension(R.dimen.xx_18)));
                //要创建布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) context.getResources().getDimension(R.dimen.xx_990),
                        (int) context.getResources().getDimension(R.dimen.xx_440));
                // Every banner but the last gets a bottom margin, spacing the stack without
                // trailing space.
                if (!isLast) {
                    params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.yy_30));
                }
                imageView.setLayoutParams(params);
                // The listener is built with this advert, so each image carries its own advert.
                imageView.setOnClickListener(AdvertClickListener.create(this, advert));
                //添加
                container.addView(imageView);
            }
        }
    }

    /**
     * Tracks the tap, fires this advert's click monitor and requests a fresh banner list before
     * navigating.
     */
    void onBannerClick(TextAdvert advert, View view) {
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F11");

        //触发点击监播
        AdvertManager.getInstance().doMonitor(advert.getClickMonitor(), advert.getName());
        AdvertManager.getInstance().reGetBannerAdvertList(refreshListener);

        String clickUrl = advert.getClickUrl();
        // Mission-hall scheme links open in MissionHallManager; any other link, null or empty
        // included, goes to the in-app web page with no title.
        if (!TextUtils.isEmpty(clickUrl) &&
                clickUrl.startsWith("missionhallforartcamera://")) {
            MissionHallManager.getInstance().openMissionDetail(activity, clickUrl);
        } else {
            openWebPage(null, clickUrl);
        }
    }

    private void openWebPage(String title, String url) {
        if (activity != null) {
            WebShowActivity.start4(activity, title, url);
        }
    }

    /**
     * Acts only when UrlUtils accepts the link; opens it with an ACTION_VIEW intent if a browser
     * exists, otherwise shows a bottom message that no browser is installed.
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
     * Nothing runs on the caller's thread; a HomePanelRefresher built with this object is posted
     * to the application handler.
     */
    final void reloadBanners() {
        //子线程切换到主线程更新
        CoreApplication.getInstance().handler.post(HomePanelRefresher.create(this));
    }

}
