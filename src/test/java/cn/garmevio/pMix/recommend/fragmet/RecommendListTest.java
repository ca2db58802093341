/*
 * Drives RecommendPhotoFragment from list request to download intent. The list is requested from
 * StandInServer, and the test waits until the fragment's ListView has an adapter. It then clicks
 * the only row, confirms the dialog and checks that a browser intent for the APK was started. The
 * server is started inside the test but stopped in tearDown, so the stop still runs when an
 * assertion fails.
 */
package cn.garmevio.pMix.recommend.fragmet;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.recommend.parser.RecommendParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendListTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void photoListShowsAndConfirmedDownloadOpensTheBrowser() throws Exception {
        StandInServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browsable activity for http VIEW intents so the download intent sent by the
        // confirm button has a matching activity in Robolectric's package manager.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        RecommendPhotoFragment fragment = new RecommendPhotoFragment();
        // commitNow runs the transaction at once instead of posting it, so the fragment's views
        // exist before lvRecommend is read below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecommendParser.getInstance().requestList(RecommendParser.TYPE_PHOTO);
        ListView list = fragment.lvRecommend;
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all. The answer comes from
        // another thread, and idle() runs whatever its handling has posted to the main looper.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        // A null view with position 0 is enough to reach the list's item listener; the dialog it
        // opens is then read through ShadowDialog.
        list.performItemClick(null, 0, 0);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("是否下载Photo app?", title.getText().toString());
        // tv_btn2 is the confirming button here; the intent it starts must carry data ending in
        // the Photo APK path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn2).performClick();
        Intent download = shadowOf(host).getNextStartedActivity();
        assertTrue(download.getDataString(), download.getDataString().endsWith("/advert/file/Photo.apk"));
    }
}
