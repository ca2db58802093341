/*
 * Shows a recommendation page in a WebView and turns each link tap into launching an installed app
 * or opening a download link in an external browser. On create, the request URL is built from
 * debug mode, the version and fixed query parameters. The WebView is then configured and loaded,
 * and given a client that intercepts navigation, drives the loading animation and reports
 * main-frame errors through one reused message dialog. Each tapped URL is decoded, then a package
 * name and the first http/ftp/https URL are pulled out by regex. Page timing runs from onResume to
 * onStop, and the statistics page begun on create ends on destroy.
 */
package cn.garmevio.pMix.recommend.output;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.BrowserUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.NetworkUtil;

import frame.prefs.AppPrefs;
import frame.activity.BaseActivity;
import frame.dialog.MsgDialog;
import frame.TimeRecord;
import frame.toast.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private static final String taiwanUrl = "http://tw.recommend.example/zt/web/index.php?r=wap/recommend/page/index";
    private static final String mainlandUrl = "http://zt.recommend.example/index.php?r=wap/recommend/page/index";

    private String recommendUrl;
    /**
     * Measures visible time: started in each onResume, then stopped and reported in each onStop,
     * so each visible stretch gives one report.
     */
    private TimeRecord pageStats = new TimeRecord("P320_B01_M86_P01_L1");

    /**
     * These three fields are filled by ButterKnife.bind in initOnCreate and are null before that
     * call.
     */
    @BindView(R.id.iv_recommend_back)
    ImageView ivRecommendBack;
    @BindView(R.id.wv_recommend)
    WebView webRecommend;
    @BindView(R.id.iv_loading_recommend)
    ImageView ivLoadingRecommend;

    /**
     * @param activity 启动RecommendActivity
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,RecommendActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the new screen slides in from the right while the
        // caller slides out to the left.
        activity.overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);
        // initConfig must run before initWebView, because initWebView loads the recommendUrl built
        // there.
        initConfig();
        initViews();
        initWebView();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageStats.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageStats.stop();
        pageStats.report();
    }

    private void initConfig() {
        //页面统计
        StatisticsManager.getInstance().pageStart("应用推荐");
        Map<String, Object> requests = new HashMap<>();
        // In debug mode a fixed version string is sent instead of the installed version name.
        requests.put("version", AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(RecommendActivity.this));
        requests.put("os_type", "android");
        requests.put("come_from", "art_camera");
        String urlStr = "";
        // Each entry is appended as &key=value with no encoding; the leading & works because both
        // base URLs already carry a query. HashMap gives no fixed order, so the parameter order
        // may vary between runs.
        for (Map.Entry<String, Object> map : requests.entrySet()) {
            urlStr += "&" + map.getKey().toString() + "=" + map.getValue().toString();
        }
        Logger2.logInfo("RecommendActivity","initConfig: urlStr = "+ urlStr);
        // Debug mode also switches the base from mainlandUrl to taiwanUrl.
        recommendUrl = (AppPrefs.getInstance().isDebugMode() ? taiwanUrl : mainlandUrl) + urlStr;
    }

    protected void initWebView() {
        webRecommend.setBackgroundColor(0xFF232323);
        webRecommend.getSettings().setJavaScriptEnabled(true);//支持 webview 使用 js 和 java 交互
        webRecommend.requestFocus();
        if (NetworkUtil.isNetworkConnected(this)) {
            // 有网时使用默认缓存策略
            webRecommend.getSettings().setCacheMode(webRecommend.getSettings().LOAD_DEFAULT);
            Logger2.logInfo("SampleShowActivity", "initWebView: 有网");
        }else {
            //没有网络时优先使用缓存
            webRecommend.getSettings().setCacheMode(webRecommend.getSettings().LOAD_CACHE_ELSE_NETWORK);
            showMessage("没有网络");
            Logger2.logInfo("SampleShowActivity", "initWebView: 没网");
        }

        /*
         *下面的是利用webview 开启本地缓存
         */
        webRecommend.getSettings().setDomStorageEnabled(true);
        webRecommend.getSettings().setDatabaseEnabled(true);
        webRecommend.getSettings().setDatabasePath(AppStorage.cacheDir);
        webRecommend.getSettings().setAppCachePath(AppStorage.cacheDir);
        webRecommend.getSettings().setAppCacheEnabled(true);


        webRecommend.loadUrl(recommendUrl);

        Logger2.logInfo("RecommendActivity", "initWebView: mRecommendUrl = " + recommendUrl);

        webRecommend.setWebViewClient(new WebViewClient() {
            // Every navigation from the page is intercepted and returns true, so the WebView never
            // follows a link itself; the URL is only mined for a package name and a download URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String packageName = null;
                    String downloadUrl = null;
                    // Decoding first turns escaped text such as pkgname%3Dcom.x.y into
                    // pkgname=com.x.y so the regexes can match it; an UnsupportedEncodingException
                    // is only logged and true is still returned.
                    String decodeUrl = URLDecoder.decode(url, "UTF-8");
                    Logger2.logInfo("RecommendActivity", "shouldOverrideUrlLoading: decodeUrl = " + decodeUrl);

                    packageName = extractPackageName(decodeUrl);
                    downloadUrl = extractDownloadUrl(decodeUrl);
                    startOrDownloadApp(packageName, downloadUrl);
                } catch (UnsupportedEncodingException e) {
                    Logger2.logError("RecommendActivity", "shouldOverrideUrlLoading: e = " + e);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //动画开始
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingRecommend.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //动画结束
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingRecommend.getDrawable();
                animationDrawable.stop();

                // Once hidden it is never shown again, so later page loads start the animation on
                // a hidden view.
                ivLoadingRecommend.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the dialog; failing subresources such as images
                // are ignored.
                if (request.isForMainFrame()) {
                    showMessage("加载异常");
                }
            }
        });
    }

    private MsgDialog loadingDialog;
    /**
     * One MsgDialog is created on first use and reused, with only its title changing; onDestroy
     * releases it.
     */
    public void showMessage(String text){
        if (loadingDialog == null) {
            loadingDialog = new MsgDialog(this);
        }
        loadingDialog.setTitleText(text);
        loadingDialog.show();
    }

    private String extractPackageName(String decodeUrl) {
        String packageName= null;

        // Needs a dotted name after pkgname=. For example, ...&pkgname=com.x.y&... matches
        // pkgname=com.x.y, while pkgname=abc has no dot, does not match, and null is returned.
        Pattern reg = Pattern.compile("pkgname=\\w+([.]\\w+)+");
        Matcher m = reg.matcher(decodeUrl);
        if (m.find()) {
            packageName = m.group();
        }
        Logger2.logInfo("RecommendActivity", "getPackageName: packName = " + packageName);

        // 去掉前缀 "pkgname="
        if(packageName!=null && packageName.length()>8) {
            packageName = packageName.substring(8);
        }
        return packageName;
    }

    private String extractDownloadUrl(String decodeUrl) {
        String downloadUrl = null;

        // Takes the first http, ftp or https URL anywhere in the decoded text; this can be the
        // tapped URL itself when it starts with a scheme. Returns null when none is found.
        Pattern pattern = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
        Matcher matcher = pattern.matcher(decodeUrl);
        if (matcher.find()) {
            // 获取匹配结果；
            downloadUrl = matcher.group();
        }
        return downloadUrl;
    }

    private void startOrDownloadApp(String packageName,String downloadUrl) {
        Logger2.logInfo("RecommendActivity", "startOrDownloadApp: packageName = "+packageName+" downloadUrl = "+downloadUrl);

        // A null or empty package name goes straight to the browser.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; startActivity then throws, and the catch falls back to
                // opening the download URL.
                startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e) {
                Logger2.logError("RecommendActivity", "startOrDownloadApp: e = " + e);
                openInBrowser(downloadUrl);//跳转到第三方浏览器下载
            }
        }else{
            openInBrowser(downloadUrl);//跳转到第三方浏览器下载
        }
    }


    private void openInBrowser(String downloadUrl) {
        // A null downloadUrl makes Uri.parse throw; the exception is only logged and nothing
        // opens.
        if (BrowserUtil.hasBrowser(this)) {
            try {
                Uri opensUri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, opensUri);
                startActivity(intent);
            } catch (Exception e) {
                Logger2.logError("RecommendActivity", "showBrowserPath: e = " + e);
            }
        } else {
            ToastHelper.showAtBottom(this, "手机还没有安装浏览器");
        }
    }

    protected void initViews() {

    }

    protected void initListeners() {
        ivRecommendBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend_back:
                // Tapping the back image closes this screen.
                finish();
                break;
        }
    }

    private void attachFragment(Fragment fragment) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the statistics page begun in initConfig under the same name, then destroys the
        // WebView and releases the dialog if it was ever created.
        StatisticsManager.getInstance().pageEnd("应用推荐");
        webRecommend.destroy();
        if (loadingDialog != null) {
            loadingDialog.release();
        }
    }

}
