/*
 * Shows a feedback web page inside a WebView and lets that page pick an image from the device
 * gallery. On creation, initConfig builds the page address from a base URL plus app, OS, memory,
 * device, user and IP query parameters. initWebView then loads it only when a network connection
 * exists, and otherwise shows a message dialog. A WebChromeClient turns the page's file-chooser
 * request into a gallery pick, keeping the WebView's callback in fileCallback until
 * onActivityResult answers it. A WebViewClient runs the loading animation while a page loads,
 * cancels loads that hit certificate errors and reports main-frame failures through one reused
 * dialog.
 */
package cn.garmevio.pMix.main.output.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.DeviceUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.mob.tools.utils.ResHelper;

import frame.activity.BaseActivity;
import frame.dialog.MsgDialog;
import frame.prefs.AppPrefs;
import frame.util.IpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackActivity extends BaseActivity {

    /**
     * Ties the gallery pick started in onShowFileChooser to its result in onActivityResult, so
     * both places must use this same value.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 100;
    public static final String reportUrl = "https://feedback.example/index.php?r=report/show/index";
    public static final String reportUrlTw = "http://feedback-tw.example/zt/web/index.php?r=report/show/index";
    /**
     * WebView callback waiting for a picked image. It is non-null only between a chooser request
     * and its answer, so each pending request is answered once.
     */
    private ValueCallback<Uri[]> fileCallback;
    private MsgDialog loadingDialog;
    /**
     * Full page address built by initConfig and read by initWebView, so initConfig has to run
     * first.
     */
    private String loadUrl;

    public static void start2(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate3(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // Order matters: initConfig must build loadUrl before initWebView loads it, and both later
        // calls use views that ButterKnife.bind has just filled.
        initConfig();
        initBackListener();
        initWebView();
    }

    /**
     * @return 格式化后的可用内存大小
     */
    private String getAvailableMemory() {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, and its availMem is a byte count that Formatter turns
        // into a short size string with a unit.
        am.getMemoryInfo(mi);
        //将获取的内存大小规格化
        return Formatter.formatFileSize(getBaseContext(), mi.availMem);
    }

    private void initConfig() {
        Bundle params = new Bundle();
        // These four values go through ResHelper.encodeUrl and are appended as one chunk of query
        // parameters.
        params.putString("appname", "art_camera_android");
        params.putString("client_ver", AppUtil.getVersionName(CoreApplication.getInstance()));
        params.putString("os_ver", Build.VERSION.RELEASE);
        params.putString("memory", getAvailableMemory());

        String reportUrl;
        // Debug mode switches to the reportUrlTw address, and release builds use reportUrl.
        if (AppPrefs.getInstance().isDebugMode()) {
            reportUrl = FeedbackActivity.reportUrlTw;
        } else {
            reportUrl = FeedbackActivity.reportUrl;
        }

        // Raw Build.MODEL is the fallback phone_type. It is used unencoded when deviceInfo is
        // empty or when encoding throws.
        String type = Build.MODEL;
        String deviceInfo = DeviceUtil.getDeviceInfo();
        // After trimming, dashes, spaces and slashes become underscores, so " A-B 1/2 " becomes
        // "A_B_1_2".
        deviceInfo = deviceInfo.trim()
                .replace("-", "_")
                .replace(" ", "_")
                .replace("/", "_");
        // Only a non-empty device string is combined with the model. For example, model "X1" with
        // "A_B" encodes to "X1%2C+A_B", because URLEncoder turns the comma into %2C and the space
        // into +.
        if (!TextUtils.isEmpty(deviceInfo)) {
            try {
                type = URLEncoder.encode(Build.MODEL + ", " + deviceInfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Every part is joined with "&" rather than "?" because both base addresses already carry
        // a query string.
        StringBuilder builder = new StringBuilder(reportUrl);
        builder.append("&").append(ResHelper.encodeUrl(params));
        builder.append("&").append("phone_type").append("=").append(type);
        builder.append("&").append("os_type=").append("android");
        // The user id and the IP are appended exactly as returned, with no URL encoding.
        builder.append("&").append("user_id=").append(UserManager.getInstance().getUserId());
        builder.append("&").append("ip=").append(IpUtil.getIpAddress(AppPrefs.getInstance().isDebugMode(),
                CoreApplication.getInstance()));
        loadUrl = builder.toString();

        Logger2.log("FeedbackActivity", "initConfig: loadUrl = " + loadUrl);
    }

    /**
     * Back button handler. Finishing the activity leads to the cleanup in onDestroy.
     */
    void onBackClick(View v) {
        finish();
    }

    /**
     * Filled from the layout by FeedbackActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate3, so it is null before that.
     */
    @BindView(R.id.iv_sample_show_back)
    ImageView mIvBack;
    private void initBackListener() {
        mIvBack.setOnClickListener(this::onBackClick);
    }

    @BindView(R.id.wb_feedback)
    WebView mShowWebView;

    /**
     * Clients, storage settings and the page load are set up only when online. Offline, only the
     * cache mode changes and a dialog appears, so the WebView stays empty and has no clients
     * attached.
     */
    protected void initWebView() {
        mShowWebView.setBackgroundColor(0xaaa);
        // 设置支持javascript脚本
        mShowWebView.getSettings().setJavaScriptEnabled(true);
        mShowWebView.requestFocus();
        if (NetworkUtil.isNetworkConnected(this)) {
            mShowWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Logger2.log("SampleShowActivity", "initWebView: 有网");
            mShowWebView.getSettings().setDomStorageEnabled(true);
            mShowWebView.getSettings().setDatabaseEnabled(true);
            mShowWebView.getSettings().setDatabasePath(AppStorage.CACHE_PATH);
            mShowWebView.getSettings().setAppCachePath(AppStorage.CACHE_PATH);
            mShowWebView.getSettings().setAppCacheEnabled(true);
            mShowWebView.loadUrl(loadUrl);
            mShowWebView.setWebChromeClient(new WebChromeClient() {
                // Any earlier unanswered request is resolved with null before the new callback
                // replaces it, and then an image picker opens. Returning true tells the WebView
                // the app will deliver the result.
                @SuppressLint("NewApi")
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    Logger2.log("FeedbackActivity", "onShowFileChooser: NewApi ");
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                    fileCallback = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(i, FILE_CHOOSER_REQUEST_CODE);
                    return true;
                }
            });
            mShowWebView.setWebViewClient(new WebViewClient() {
                // The loading image's drawable must be an AnimationDrawable, or this cast throws.
                // It animates while each page loads.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    ((AnimationDrawable) ivLoadingFeedback.getDrawable()).start();
                }

                // The loading image is hidden after the first page finishes and never shown again,
                // though later pages still start and stop its animation.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ((AnimationDrawable) ivLoadingFeedback.getDrawable()).stop();
                    ivLoadingFeedback.setVisibility(View.GONE);
                }

                // Any certificate error cancels that load, so nothing is shown over a connection
                // whose certificate failed.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Logger2.log("FeedbackActivity", "onReceivedSslError: error = " + error);
                    handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This fires for failed resources too; only a failed page shows the message.
                    if (request.isForMainFrame()) {
                        showMessageDialog("加载异常");
                    }
                }
            });
        } else {
            // Offline, loadUrl is never called, so only the "没有网络" dialog appears.
            mShowWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            showMessageDialog("没有网络");
            Logger2.log("SampleShowActivity", "initWebView: 没网");
        }
    }

    /**
     * resultCode is not checked. A cancelled or empty pick has no data and is answered with an
     * empty array, while a picked image is sent as a one-element array. Clearing fileCallback
     * afterwards makes any repeated result a no-op.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            Uri data = null;
            if (intent != null) {
                data = intent.getData();
            }
            if (fileCallback != null) {
                if (data == null) {
                    fileCallback.onReceiveValue(new Uri[]{});
                } else {
                    fileCallback.onReceiveValue(new Uri[]{data});
                }
                fileCallback = null;
            }
        }
    }

    @BindView(R.id.iv_loading_feedback)
    ImageView ivLoadingFeedback;

    /**
     * The dialog is created once and reused, so a later message replaces the earlier title text
     * instead of opening a second dialog.
     */
    public void showMessageDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MsgDialog(this);
        }
        loadingDialog.setTitleText(message);
        loadingDialog.show();
    }

    /**
     * loadingDialog can still be null here if no message was ever shown, which is why it is
     * checked before release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShowWebView.destroy();
        if (loadingDialog != null) {
            loadingDialog.release();
        }
    }

}
