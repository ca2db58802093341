/*
 * Checks that the back key reaches the top page opened through PageNavigator. It also checks which
 * activity lifecycle calls and back keys reach a page launched in a BaseFrameworkActivity.
 * RecordingPage appends each callback's name to heard, RecordingSpec creates it, and Site and Host
 * give the framework2 activity its class and name. heard is cleared before each test and again
 * after setup steps, so each assertion sees only what the step just taken produced.
 */
package cn.garmevio.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import cn.garmevio.framework2.BaseActivitySite;
import cn.garmevio.framework2.BaseFrameworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page that handles back, under both navigators, and what a framework2 page hears of its activity. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    /**
     * Static, so that pages built from the spec class, not by the test, can record into it.
     */
    static final List<String> heard = new ArrayList<>();

    public static class RecordingPage extends IPage {
        public RecordingPage(Context context, PageSpec spec) {
            super(context, spec);
        }

        @Override
        public void onPrepare(HashMap<String, Object> params) {
        }

        @Override
        public void onBackPressed() {
            heard.add("back");
        }

        @Override
        public void onResume() {
            heard.add("onResume");
        }

        @Override
        public void onPause() {
            heard.add("onPause");
        }

        @Override
        public void onStop() {
            heard.add("onStop");
        }

        @Override
        public void onDestroy() {
            heard.add("onDestroy");
        }
    }

    public static class RecordingSpec extends PageSpec {
        public RecordingSpec() {
            super(1);
        }

        @Override
        public IPage createPage(Context context) {
            return new RecordingPage(context, this);
        }
    }

    public static class Site extends BaseActivitySite {
        @Override
        public Class<? extends Activity> getActivityClass() {
            return Host.class;
        }
    }

    public static class Host extends BaseFrameworkActivity<Site> {
        @Override
        protected String getMpnName(Context context) {
            return "test";
        }
    }

    @Before
    public void setUp() {
        heard.clear();
    }

    @Test
    public void backKeyReachesTheTopPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPage(activity, RecordingSpec.class, null);
        // Both the down and the up of back must be consumed, yet the page hears back only once.
        assertTrue(PageNavigator.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(PageNavigator.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("back"), heard);
        PageNavigator.resetStack(activity);
    }

    @Test
    public void framework2PageHearsItsOwnLifecycleAndBack() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.launchPage(host, RecordingSpec.class, null);
        // Idling runs whatever the launch posted to the main looper, and the callbacks heard while
        // opening are then cleared.
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();

        // The host's pause and resume must reach the page in the same order.
        controller.pause().resume();
        assertEquals(Arrays.asList("onPause", "onResume"), heard);

        heard.clear();
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("back"), heard);
        // The page took the back key, so the host keeps running instead of finishing.
        assertFalse(host.isFinishing());

        heard.clear();
        controller.pause().stop().destroy();
        // Tearing down the host gives the page pause, stop and destroy, in that order.
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy"), heard);
    }
}
