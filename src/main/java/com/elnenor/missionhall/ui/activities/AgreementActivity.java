/*
 * Hosts a JavaScript-enabled WebView with a toolbar. Both the toolbar's back arrow and the system
 * Back step through the WebView's history before closing with the exit slide. HallBaseActivity's
 * onCreate runs initView before initData, so the views exist before the url loads, and subclasses
 * such as AdvertiseActivity can override the load and the title while keeping the rest.
 */
package com.elnenor.missionhall.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;

/**
 * Shows the hall's agreement or help page, the url of the "data" bundle's {@code agreement}.
 */
public class AgreementActivity extends HallBaseActivity {
    protected WebView webView;
    protected ImageView mIvBack;
    protected TextView mToolBarTitle;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.wv_agreement);
        mIvBack = (ImageView) findViewById(R.id.hall_toolbar_back);
        mToolBarTitle = (TextView) findViewById(R.id.hall_toolbar_title);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, tapped links would leave for an external browser; with this one they
        // stay in the view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // A missing bundle or key leaves the page blank.
        if (bundle != null && bundle.getString(KeyConstant.AGREEMENT) != null) {
            webView.loadUrl(bundle.getString(KeyConstant.AGREEMENT));
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setupToolBar() {
        mToolBarTitle.setText("帮助说明");
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two Backs return to the first page and a third
        // one finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
        overridePendingTransitionExit();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
