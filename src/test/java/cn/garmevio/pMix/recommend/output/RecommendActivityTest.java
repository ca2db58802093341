/*
 * Checks RecommendActivity's WebView online and offline. Online, the last loaded URL must be the
 * recommend page with the os_type and come_from fields, and the loading image must be hidden once
 * the client reports the page finished. Offline, the cache mode must be LOAD_CACHE_ELSE_NETWORK,
 * the same page must still be loaded, and a dialog with the no-network title must be showing. Each
 * test builds a fresh activity with setup(), which runs create, start and resume.
 */
package cn.garmevio.pMix.recommend.output;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void pageLoadsTheRecommendUrlWithItsLoadingAnimation() {
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wv_recommend);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://zt.recommend.example/index.php?r=wap/recommend/page/index&"));
        assertTrue(url, url.contains("&os_type=android") && url.contains("&come_from=art_camera"));

        // Robolectric's WebView fetches nothing, so the page callbacks are called by hand on the
        // client the activity installed, started before finished as a real load would order them.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.iv_loading_recommend).getVisibility());
    }

    @Test
    public void withoutNetworkTheMessageShowsAndThePageLoadsFromTheCache() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection. It is set before
        // the activity is built so that setup() already sees it.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wv_recommend);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://zt.recommend.example/index.php?r=wap/recommend/page/index&"));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("没有网络", title.getText().toString());
    }
}
