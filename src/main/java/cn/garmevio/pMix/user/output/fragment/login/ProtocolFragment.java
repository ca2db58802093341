/*
 * Shows a fixed HTTPS page in a WebView, with a progress bar while it loads. With a network,
 * initView configures the WebView, attaches a progress callback and a main-frame error callback,
 * then starts the load; without one it only schedules a message one second later. Load errors and
 * the no-network case both surface through UserActivity's message dialog, and onDestroy destroys
 * the WebView.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.output.activity.UserActivity;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;

public class ProtocolFragment extends FrameFragment {

    /**
     * Both views are bound by ProtocolFragment_ViewBinding during onBaseCreateView, which is why
     * they are not private.
     */
    @BindView(R.id.pb_web)
    ProgressBar pbWeb;
    @BindView(R.id.wv_protocol)
    WebView wvProtocol;

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protocol, container, false);
        Logger2.debug("ProtocolFragment", "onBaseCreateView: ");
        setContentView(view);
        // Binding must come before initView, which uses both views.
        ButterKnife.bind(this, view);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("ProtocolFragment", "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug("ProtocolFragment", "onPause: ");
    }

    protected void initView() {
        // Connectivity is checked once, when the view is created.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            Logger2.debug("SampleShowActivity", "initWebView: 有网");
            Logger2.debug("ProtocolFragment", "initView: ");
            WebSettings s = wvProtocol.getSettings();
            s.setDisplayZoomControls(false);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setJavaScriptEnabled(true);
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
            s.setDomStorageEnabled(true);
            s.setAppCacheEnabled(true);
            // 10 * 1024 * 1024 is 10,485,760 bytes.
            s.setAppCacheMaxSize(10 * 1024 * 1024);
            s.setAllowFileAccess(true);
            s.setAllowContentAccess(true);
            s.setDatabaseEnabled(true);

            s.setUseWideViewPort(true); //将图片调整到适合webview的大小
            s.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            wvProtocol.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 100 means the load finished, so the bar hides; any lower value shows the bar
                    // at that percentage.
                    if (newProgress == 100) {
                        pbWeb.setVisibility(View.GONE);
                    } else {
                        pbWeb.setVisibility(View.VISIBLE);
                        pbWeb.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            wvProtocol.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
                        error) {
                    // Only failures of the page itself raise the dialog; failed images, scripts or
                    // other subresources are ignored.
                    if (request.isForMainFrame())
                        ((UserActivity) getActivity()).showMsgDialog("加载异常");
                }
            });
            wvProtocol.loadUrl("https://www.app.example/wap/user_agreement.php");
        } else {
            Logger2.debug("SampleShowActivity", "initWebView: 没网");
            // Posted on the application handler with a one-second delay, so it may run after the
            // fragment is gone; showNoNetworkMessage checks for the activity first.
            CoreApplication.getInstance().handler.postDelayed(this::showNoNetworkMessage,
                    1000L);
        }
    }

    final void showNoNetworkMessage() {
        if (getActivity() != null)
            ((UserActivity) getActivity()).showMsgDialog("没有网络");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wvProtocol is null if the view was never bound.
        if (wvProtocol != null)
            wvProtocol.destroy();
    }
}
