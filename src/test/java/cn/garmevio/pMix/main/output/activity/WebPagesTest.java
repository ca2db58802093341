package cn.garmevio.pMix.main.output.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.stats.UrlPinger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side panel's web pages (feedback, sample, any page) and the app's own URL reports. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private CoreApplication app;

    @Before
    public void setUp() {
        app = CoreApplication.getInstance();
        StandInServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The server and permissions are set up ahead of initConfig, so whatever the configuration
        // step needs is already in place when it runs.
        app.initConfig();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next setUp start it afresh.
        StandInServer.stop();
    }

    @Test
    public void feedbackLoadsTheReportPageWithTheDeviceFacts() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wb_feedback)).getLastLoadedUrl();
        // The URL itself is the assertion message, so a failing check prints the whole query
        // string.
        assertTrue(url, url.contains("r=report/show/index&"));
        assertTrue(url, url.contains("client_ver=1.7.5"));
        assertTrue(url, url.contains("&os_type=android&user_id="));
    }

    @Test
    public void anApkLinkGoesToTheDownloadManager() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start4 only starts an intent from the given activity; Robolectric does not launch it, so
        // the test takes it from the shadow and builds WebShowActivity with it.
        WebShowActivity.start4(from, "t", "http://apps.example/p.html");
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebShowActivity page = Robolectric.buildActivity(WebShowActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wb_main);
        assertEquals("http://apps.example/p.html", shadowOf(web).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading directly stands for a tap on a link; an .apk link must
        // become exactly one DownloadManager request for that path.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://apps.example/get/pMix.apk");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("/get/pMix.apk"));
    }

    @Test
    public void aShareLinkInTheSampleSharesAndOtherLinksStay() {
        SampleShowActivity page = Robolectric.buildActivity(SampleShowActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wb_sample);
        // true means the client takes an ordinary link over instead of letting the WebView follow
        // it, and no share has been recorded yet on the Wechat platform.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/other"));
        assertEquals(null, cn.sharesdk.framework.ShareSDK.getPlatform("Wechat").getLastShare());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/share?to=weixin");
        // Idling runs any work the share link queued on the main looper before the platform is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Wechat", cn.sharesdk.framework.ShareSDK.getPlatform("Wechat").getName());
        assertTrue(cn.sharesdk.framework.ShareSDK.getPlatform("Wechat").getLastShare().url.contains("appname=share"));
    }

    @Test
    public void withoutNetworkThePagesLoadFromTheCache() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the page must switch to
        // LOAD_CACHE_ELSE_NETWORK yet still load the same URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebShowActivity.start4(from, "t", "http://apps.example/p.html");
        WebShowActivity page = Robolectric.buildActivity(WebShowActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.wb_main);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        assertEquals("http://apps.example/p.html", shadowOf(web).getLastLoadedUrl());

        SampleShowActivity sample = Robolectric.buildActivity(SampleShowActivity.class).setup().get();
        // The sample page must still load a URL while offline.
        assertNotNull(shadowOf((WebView) sample.findViewById(R.id.wb_sample)).getLastLoadedUrl());
    }

    @Test
    public void urlReportsReachTheServer() {
        assertTrue(new UrlPinger().ping("http://stat.example/advert/monitor?event=open"));
    }
}
