/*
 * Reuses AgreementActivity's WebView, toolbar and back handling, and changes only what is loaded
 * and the title. The art_inner_ad extra takes priority over the bundle's AdvertiseBanner; when
 * neither is present nothing loads.
 */
package com.elnenor.missionhall.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.info.InnerADManager;

/**
 * An advert page: a mission's advert (extra {@code art_inner_ad}; once it has loaded the mission
 * is told it was watched) or a wallet banner ("data" bundle {AdvertiseBanner, BannerDesc}).
 */
public class AdvertiseActivity extends AgreementActivity {
    /**
     * Lets the listener fire at most once per page instance, because onPageFinished runs again for
     * later loads in the WebView. If innerADListener is still null at the first finish, this stays
     * false, so a later finish can still notify.
     */
    private boolean watched;

    @Override
    protected void initData() {
        final String innerAd = getIntent().getStringExtra(KeyConstant.art_inner_ad);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (innerAd != null) {
            // Replaces the plain client that initView has already set; links still open inside the
            // WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!watched && InnerADManager.innerADListener != null) {
                        watched = true;
                        InnerADManager.innerADListener.onInnerADSuccess();
                    }
                }
            });
            webView.loadUrl(innerAd);
        } else if (bundle != null && bundle.getString("AdvertiseBanner") != null) {
            webView.loadUrl(bundle.getString("AdvertiseBanner"));
        }
    }

    @Override
    public void setupToolBar() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // The title is blank unless the bundle carries BannerDesc, for example when an inner ad is
        // opened without a bundle.
        mToolBarTitle.setText(bundle != null && bundle.getString("BannerDesc") != null ? bundle.getString("BannerDesc") : "");
    }
}
