/*
 * Tests ShareManager.shareCircle. When the target package is not installed, the callback gets a
 * failure carrying the not-installed message. Once the package is installed, the share starts an
 * activity for result in that package and reports a tip. A CircleReceiveActivity created with
 * backtype 0 then leads to onSuccess. Callbacks are written as text into events, so each assertion
 * checks the exact order of calls. The second test checks that a later share launches from the
 * activity passed to it.
 */
package cn.garmevio.pMix.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.garmevio.pMix.circleapi.CircleReceiveActivity;
import cn.garmevio.pMix.stat.MaterialStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to the Circle app: refused when it is missing, the result it sends back reported. */
@RunWith(RobolectricTestRunner.class)
public class CircleShareTest {

    /**
     * Each callback appends one entry ending in a semicolon, so "tip;success;" means a tip came
     * first and then success.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Overrides only the three callbacks the assertions look at, each recording itself in events.
     */
    private ShareManager.ShareCallbackAdapter callback() {
        return new ShareManager.ShareCallbackAdapter() {
            @Override
            public void onSuccess() {
                events.append("success;");
            }

            @Override
            public void onFailure(String errorMsg) {
                events.append("failure:").append(errorMsg).append(';');
            }

            @Override
            public void onTip(String tip) {
                events.append("tip;");
            }
        };
    }

    /**
     * Writes a three-byte file into the activity's cache directory so shareCircle gets the path of
     * a file that exists; the bytes are not an image.
     */
    private static java.io.File picture(Activity activity) throws Exception {
        java.io.File picture = new java.io.File(activity.getCacheDir(), "mix.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        return picture;
    }

    /**
     * Adds a PackageInfo with that package name and versionCode 30 to the shadow package manager,
     * so checks for the installed app find it.
     */
    private static void installCircle(Activity activity) {
        PackageInfo circle = new PackageInfo();
        circle.packageName = "com.garnefen.circle";
        circle.versionCode = 30;
        shadowOf(activity.getPackageManager()).installPackage(circle);
    }

    @Test
    public void theShareNeedsTheCircleAppAndReportsItsAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File picture = picture(activity);
        ShareManager.getInstance().shareCircle(activity, picture.getPath(), "text", new MaterialStats(), callback());
        assertEquals("failure:尚未安装在一起APP;", events.toString());

        installCircle(activity);
        // Drops the failure from the first share so the next assertion sees only the second
        // share's events.
        events.setLength(0);
        ShareManager.getInstance().shareCircle(activity, picture.getPath(), "text", new MaterialStats(), callback());
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.garnefen.circle", sent.getComponent().getPackageName());
        assertEquals("tip;", events.toString());
        // Builds the answer the other app returns: an intent to CircleReceiveActivity with
        // backtype 0. Creating the activity with it is what is expected to produce the success
        // callback.
        Intent back = new Intent(activity, CircleReceiveActivity.class).putExtra("backtype", 0);
        Robolectric.buildActivity(CircleReceiveActivity.class, back).create();
        // Advances the main looper by 900 ms so that any work posted within that time runs before
        // events is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("tip;success;", events.toString());
    }

    @Test
    public void aLaterShareStartsFromTheActivityThatAsksForIt() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        installCircle(first);
        ShareManager.getInstance().shareCircle(first, picture(first).getPath(), "text", new MaterialStats(), callback());
        ShareManager.getInstance().shareCircle(second, picture(second).getPath(), "text", new MaterialStats(), callback());
        // Reads only second's started intents: a non-null result means the second share launched
        // from second and not from first.
        assertNotNull(shadowOf(second).getNextStartedActivityForResult());
    }
}
