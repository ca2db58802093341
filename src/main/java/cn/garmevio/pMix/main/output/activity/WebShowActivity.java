/*
 * Shows one URL in a WebView under a title bar, both passed in through start4's intent extras,
 * with a back button that finishes the activity. onCreate4 reads the extras, binds the views, then
 * sets up the WebView according to connectivity. Online it uses default caching with storage under
 * AppStorage.cachePath, runs a loading animation, and starts an APK download when a navigated URL
 * ends in .apk. Offline it loads from cache where possible and shows a "no network" dialog, which
 * is kept in a field and released in onDestroy.
 */
package cn.garmevio.pMix.main.output.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;

import frame.activity.BaseActivity;
import frame.dialog.MsgDialog;
import frame.util.DownloadHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebShowActivity extends BaseActivity {

    /**
     * Default title, kept when the intent carries a null or empty title extra.
     */
    private String title = "图片合成器";
    /**
     * Read from the intent and passed to loadUrl as is; it stays null when the extra is absent.
     */
    private String url;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_web_back)
    ImageView mIvBack;
    @BindView(R.id.wb_main)
    WebView mWebMain;
    @BindView(R.id.iv_loading_web)
    ImageView ivLoadingWeb;

    private MsgDialog dialog;

    /**
     * These keys pair start4's putExtra calls with initData's reads, so both sides must change
     * together.
     */
    private static final String titleTypeKey = "TITLE_TYPE";
    private static final String openUrlTypeKey = "OPEN_URL_TYPE";

    public static void start4(Context context, String title, String url) {
        Intent intent = new Intent(context, WebShowActivity.class);
        intent.putExtra(titleTypeKey, title);
        intent.putExtra(openUrlTypeKey, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate4(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_show);
        // Binding must come before showTitle, initListeners and initWebView, because all three
        // dereference the bound view fields.
        ButterKnife.bind(this);
        initData();
        showTitle();
        initListeners();
        initWebView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String sampleTitle = intent.getStringExtra(titleTypeKey);
            if (!TextUtils.isEmpty(sampleTitle)) {
                this.title = sampleTitle;
            }
            this.url = intent.getStringExtra(openUrlTypeKey);
        }
    }

    private void showTitle() {
        tvTitle.setText(title);
    }

    void onBackClick(View view) {
        finish();
    }

    private void initListeners() {
        mIvBack.setOnClickListener(WebShowClickListener.create(this));
    }

    /**
     * Both branches replace the WebViewClient. Only the online client starts the loading
     * animation; both stop it and hide the view once a page finishes.
     */
    protected void initWebView() {
        mWebMain.setBackgroundColor(0xff232323);
        mWebMain.getSettings().setJavaScriptEnabled(true);//支持js
        mWebMain.requestFocus();//触摸焦点
        if (NetworkUtil.isNetworkConnected(this)) {
            //有网络加载网络数据和最新缓存
            mWebMain.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Logger2.info("SampleShowActivity", "initWebView: 有网");
            mWebMain.getSettings().setDomStorageEnabled(true);
            // 设置缓存路径
            mWebMain.getSettings().setDatabaseEnabled(true);
            mWebMain.getSettings().setDatabasePath(AppStorage.cachePath);
            mWebMain.getSettings().setAppCachePath(AppStorage.cachePath);
            mWebMain.getSettings().setAppCacheEnabled(true);
            //加载一个网页
            mWebMain.loadUrl(url);
            //不使用默认浏览器，使用本webview显示网页
            mWebMain.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //得利于这个url的跳转机制实现下载弹窗
                    try {
                        Log.d("WebShowActivity", "shouldOverrideUrlLoading: url = " + url);
                        String decodeUrl = URLDecoder.decode(url, "UTF-8");
                        Logger2.info("RecommendActivity", "shouldOverrideUrlLoading: decodeUrl = " + decodeUrl);
                        if (decodeUrl.endsWith(".apk")) {
                            // The file name is FileUtils.getFileName of the decoded URL, then "_",
                            // the current epoch seconds and ".apk". At 1,700,000,000,123 ms the
                            // suffix becomes _1700000000.apk.
                            DownloadHelper.download(view.getContext(),
                                    decodeUrl,
                                    "下载中...",
                                    FileUtils.getFileName(decodeUrl) + "_" + (System.currentTimeMillis() / 1000) + ".apk");
                        }
                    } catch (UnsupportedEncodingException e) {
                        // A decoding failure is only logged; the method still returns false.
                        Logger2.error("RecommendActivity", "shouldOverrideUrlLoading: e = " + e);
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    ((AnimationDrawable) ivLoadingWeb.getDrawable()).start();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ((AnimationDrawable) ivLoadingWeb.getDrawable()).stop();
                    // Once hidden, the indicator is not made visible again here, even when a later
                    // page starts loading.
                    ivLoadingWeb.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                }
            });

        } else {
            //无网络加载本地缓存数据
            mWebMain.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebMain.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ((AnimationDrawable) ivLoadingWeb.getDrawable()).stop();
                    ivLoadingWeb.setVisibility(View.GONE);
                }
            });
            mWebMain.loadUrl(url);
            // The dialog appears after loading starts, so cached content can load behind it.
            showMessageDialog("没有网络");
            Logger2.info("SampleShowActivity", "initWebView: 没网");
        }
    }

    /**
     * One MsgDialog is created lazily and reused, and its text is replaced on each call.
     */
    public void showMessageDialog(String pText) {
        if (this.dialog == null) {
            this.dialog = new MsgDialog(this);
        }
        this.dialog.setTitleText(pText);
        this.dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks skip resources that were never created, such as a dialog when the device was
        // online.
        if (this.dialog != null) {
            this.dialog.release();
        }
        if (this.mWebMain != null) {
            this.mWebMain.destroy();
        }
    }
}
