/*
 * Shows an intro web page with a loading animation and turns taps on share links inside that page
 * into native shares. With a network connection, the WebView enables caching and storage and
 * installs a client that intercepts link loads, drives the loading animation and reports
 * main-frame errors in a dialog. Without a connection, it loads from cache and shows a dialog at
 * once. Page statistics start in onCreateContent and end in onDestroy, while a TimeRecord times
 * each onResume to onStop span and reports it on stop.
 */
package cn.garmevio.pMix.main.output.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.storage.AppStorageSettings;
import cn.garmevio.pMix.share.ShareManager;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.dialog.MsgDialog;

import java.io.File;

public class SampleShowActivity extends BaseActivity {

  private static final String SHARE_TEXT = "我觉得图片合成器其实可以。";
  private static final String SHARE_TAG = "#图片合成器#";
  private static final String EMPTY_TEXT = "";
  private static final String URL_INTRO_PHOTOMIXER = "https://wap.company.example/topic/photomixer/intro.php?appname=photomixer";
  private static final String URL_INTRO_SHARE = "https://wap.company.example/topic/photomixer/intro.php?appname=share";
  /**
   * The icon image is used by the first and fourth share branches and the long image by the other
   * two; both sit under the shared image directory.
   */
  private static final String SHARE_ICON_PATH = AppStorageSettings.shareImageDir + File.separator + "shareIcon170.png";
  private String shareLongPath = AppStorageSettings.shareImageDir + File.separator + "shareLong170.jpg";

  @BindView(R.id.iv_sample_show_back) ImageView mIvBack;
  @BindView(R.id.wb_sample) WebView mShowWebView;
  @BindView(R.id.iv_loading_sample) ImageView ivLoadingSample;
  /**
   * Created by the first showDialog call and reused after that.
   */
  private MsgDialog loadingDialog;
  private TimeRecord statistics;

  public SampleShowActivity() {
    // Started in onResume, then stopped and reported in onStop.
    statistics = new TimeRecord("P320_B01_M01_P04_L1");
  }

  /**
   * Opens this screen through an explicit intent; no extras are passed.
   */
  public static void start3(Context context) {

    Intent intent = new Intent(context, SampleShowActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreateContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_sample);
    ButterKnife.bind(this);
    trackPageView();
    initListeners();
    initWebView();
  }

  @Override protected void onResume() {
    super.onResume();
    statistics.start();
  }

  @Override protected void onStop() {
    super.onStop();
    statistics.stop();
    statistics.report();
  }

  private void trackPageView() {
    StatisticsManager.getInstance().pageStart("样片展示");
  }

  void onBackClicked(View v) {
    finish();
  }

  private void initListeners() {
    mIvBack.setOnClickListener(this::onBackClicked);
  }

  protected void initWebView() {
    mShowWebView.setBackgroundColor(0xff232323);
    mShowWebView.getSettings().setJavaScriptEnabled(true);
    mShowWebView.requestFocus();

    //得到网络状态
    if (NetworkUtil.isNetworkConnected(this)) {
      //设置缓存模式
      mShowWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      Logger2.debug("SampleShowActivity", "initWebView: 有网");
      //开启 DOM storage API 功能
      mShowWebView.getSettings().setDomStorageEnabled(true);
      //开启 database storage API 功能
      mShowWebView.getSettings().setDatabaseEnabled(true);
      //设置数据库缓存路径
      mShowWebView.getSettings().setDatabasePath(AppStorage.cacheDir);
      //设置 Application Caches 缓存目录
      mShowWebView.getSettings().setAppCachePath(AppStorage.cacheDir);
      //开启 Application Caches 功能
      mShowWebView.getSettings().setAppCacheEnabled(true);
      // The client is installed right after loadUrl. This method runs on the main thread, and the
      // load's callbacks arrive later on that thread, so they reach this client.
      mShowWebView.loadUrl(URL_INTRO_PHOTOMIXER);
      mShowWebView.setWebViewClient(new WebViewClient() {
        // Returning true for every URL keeps the WebView from navigating by itself: matched URLs
        // start a share and all others are dropped. Matching is by substring in the order shown,
        // so a URL containing both "weixin" and "wxcircle" takes the first branch.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
          boolean hasTracked = false;
          if (url.contains("weixin")) {
            ShareManager.getInstance()
                .shareImage(SampleShowActivity.this, SHARE_ICON_PATH, false, false, SHARE_TEXT, EMPTY_TEXT, URL_INTRO_SHARE, "WECHAT",
                    null);
            hasTracked = true;
          } else if (url.contains("qqzone")) {
            ShareManager.getInstance()
                .shareImage(SampleShowActivity.this, shareLongPath, false, true, SHARE_TEXT, EMPTY_TEXT, URL_INTRO_SHARE, "QZONE", null);
            hasTracked = true;
          } else if (url.contains("sina")) {
            ShareManager.getInstance()
                .shareImage(SampleShowActivity.this, shareLongPath, false, true, SHARE_TAG, EMPTY_TEXT, URL_INTRO_SHARE, "WEIBO", null);
            hasTracked = true;
          } else if (url.contains("wxcircle")) {
            ShareManager.getInstance()
                .shareImage(SampleShowActivity.this, SHARE_ICON_PATH, false, false, SHARE_TEXT, EMPTY_TEXT, URL_INTRO_SHARE, "WE_CHAT_MOMENT",
                    null);
            hasTracked = true;
          }
          // One click statistic per matched share, whichever channel was chosen.
          if (hasTracked) {
            StatisticsManager.getInstance().trackClick("P320_B02_M01_P04_L1_F01");
          }
          return true;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          //开始加载网页时要做的工作
          AnimationDrawable drawable = (AnimationDrawable) ivLoadingSample.getDrawable();
          drawable.start();
        }

        @Override public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          //结束加载网页时要做的工作
          AnimationDrawable drawable = (AnimationDrawable) ivLoadingSample.getDrawable();
          drawable.stop();
          // Hidden after the first finished load and never made visible again here, so later loads
          // show no animation even though onPageStarted restarts it.
          ivLoadingSample.setVisibility(View.GONE);
        }

        @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          //结束加载网页出现问题时要做的工作
          if (request.isForMainFrame()) {
            showDialog("加载异常");
          }
        }
      });
    } else {
      //得到缓存网页
      mShowWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      // Offline, cached content is used regardless of age, with the network as fallback; the
      // dialog is shown without waiting for the load.
      mShowWebView.loadUrl(URL_INTRO_PHOTOMIXER);
      showDialog("没有网络");
      Logger2.debug("SampleShowActivity", "initWebView: 没网");
    }
  }

  public void showDialog(String msg) {
    // Lazy creation means repeated calls reuse one dialog and only change its title.
    if (loadingDialog == null) {
      loadingDialog = new MsgDialog(SampleShowActivity.this);
    }
    loadingDialog.setTitleText(msg);
    loadingDialog.show();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // loadingDialog is released only if showDialog ever ran and created it.
    mShowWebView.destroy();
    if (loadingDialog != null) {
      loadingDialog.release();
    }
    // Records an exit click and closes the page statistics opened in trackPageView.
    StatisticsManager.getInstance().trackClick("P320_B02_M01_P04_L1_F00");
    StatisticsManager.getInstance().pageEnd("样片展示");
  }
}
