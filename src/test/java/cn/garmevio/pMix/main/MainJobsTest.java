/*
 * Drives the app's start and home screen under Robolectric against StandInServer. run() advances
 * the main looper in 50 ms slices and runs each started service as an IntentService on the test
 * thread. launch() follows the chain of started activities from WelcomeActivity and taps the
 * guide's start button when the guide waits. home() prepares the config and permissions and turns
 * the guide off before building MainActivity; the tests that use it cover back-key exit, the side
 * panel and the about page. Other tests cover denied permissions on the splash, sidebar sync
 * against MainRoutes, and a share reaching its callback.
 */
package cn.garmevio.pMix.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.helper.SlideHideTask;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.main.output.assist.SlideAssist;
import cn.garmevio.pMix.main.output.model.SlideBarItem;
import cn.garmevio.pMix.share.ShareManager;
import cn.garmevio.pMix.welcome.guide.GuideFlagStore;
import cn.garmevio.pMix.welcome.output.GuideActivity;
import cn.garmevio.pMix.welcome.output.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.MainRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and home, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private CoreApplication app;

    @Before
    public void setUp() {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Not called in setUp, so withoutPermissionsTheSplashEnds runs with none of these granted.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Each slice is 50 ms of looper time followed by 5 ms of real sleep for background threads;
     * run(1500), for example, is 30 slices. An interrupt is rethrown unchecked, so callers need no
     * throws clause.
     */
    private static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent service;
            // Services started during a slice, and any they start in turn, run before the next
            // slice.
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                runService(service);
            }
        }
    }

    /**
     * Static, so the static helpers can reach the application without the instance field.
     */
    private static CoreApplication app() {
        return CoreApplication.getInstance();
    }

    /**
     * Every queued service is treated as an IntentService; for any other type, asSubclass throws,
     * and that exception is wrapped in IllegalStateException. onHandleIntent runs on the test
     * thread, so its work is done before run() goes on.
     */
    private static void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            android.app.IntentService service = (android.app.IntentService) Robolectric
                    .buildService(cls.asSubclass(android.app.IntentService.class), intent).create().get();
            java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the splash and follows the activities the app starts, as the host would. */
    private List<String> launch(int maxScreens) {
        List<String> seen = new ArrayList<>();
        // An explicit intent for WelcomeActivity carrying ACTION_MAIN, as a launcher tap would.
        Intent intent = new Intent(app, WelcomeActivity.class).setAction(Intent.ACTION_MAIN);
        // maxScreens caps how many activities are built; the loop also ends when a screen starts
        // nothing in its 8 s window (80 × 100 ms).
        for (int i = 0; i < maxScreens && intent != null; i++) {
            Activity a = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            seen.add(a.getClass().getSimpleName());
            intent = null;
            for (int t = 0; t < 80 && intent == null; t++) {
                run(100);
                intent = shadowOf(app).getNextStartedActivity();
                // After six runs of 100 ms (t == 5) with no next screen, the guide is moved to its
                // third page and its start button is tapped, once.
                if (intent == null && a instanceof GuideActivity && t == 5) {
                    ((android.support.v4.view.ViewPager) a.findViewById(R.id.guild_viewpager)).setCurrentItem(2, false);
                    // Idling lets the pager create that page's views, so btn_start can be found.
                    shadowOf(Looper.getMainLooper()).idle();
                    a.findViewById(R.id.btn_start).performClick();
                }
            }
        }
        return seen;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void firstStartRunsGuideThenHome() {
        grant();
        // Three screens cover splash, guide and home; afterwards the guide flag must be stored as
        // off.
        List<String> seen = launch(3);
        assertEquals("WelcomeActivity", seen.get(0));
        assertEquals("GuideActivity", seen.get(1));
        assertEquals("MainActivity", seen.get(2));
        assertFalse(GuideFlagStore.getInstance().isShowGuide());
    }

    @Test
    public void laterStartOfflineGoesStraightHome() {
        grant();
        app.initConfig();
        GuideFlagStore.getInstance().setShowGuide(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the launch with the guide off
        // must reach MainActivity as the second screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> seen = launch(2);
        assertEquals("MainActivity", seen.get(1));
    }

    @Test
    public void withoutPermissionsTheSplashEnds() {
        // No permissions are granted, so the splash asks for them during setup.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        // Every requested permission is answered as denied, however many were requested.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // After the denial the splash must finish, show a toast and leave the database helper
        // unset.
        run(1500);
        assertTrue(c.get().isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(app.dbHelper);
    }

    /**
     * The guide is off and the config set before the activity is built, with 500 ms of run time on
     * each side for startup work and the home screen's own loads.
     */
    private MainActivity home() {
        grant();
        app.initConfig();
        GuideFlagStore.getInstance().setShowGuide(false);
        run(500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        return main;
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = home();
        // The same ACTION_DOWN event serves both presses; the first leaves the activity running,
        // the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sidePanelOpensWithSettingsAndBackClosesIt() {
        MainActivity main = home();
        // Tapping the left icon opens the side panel; the back press that follows closes it
        // instead of starting an exit.
        main.findViewById(R.id.iv_slide_left).performClick();
        run(1000);
        assertTrue(SlideAssist.getInstance().isOpen());
        assertNotNull(main.findViewById(R.id.rl_setting));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_slide_main).getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(1000);
        assertFalse(SlideAssist.getInstance().isOpen());
        assertFalse(main.isFinishing());
    }

    @Test
    public void sidebarSyncKeepsTheServersRowsOnly() {
        grant();
        app.initConfig();
        // A local row that the server does not list; the sync must delete it.
        SlideBarItem stale = new SlideBarItem();
        stale.setTitle("旧入口");
        SlideBarTable.getInstance().save(stale);
        SlideHideTask.getInstance().requestHideInfo();
        // Polls for up to 6 s of run time until the stale row is gone; the table must then match
        // the server's SIDEBAR entries followed by its OTHER entries, in that order.
        for (int i = 0; i < 60 && SlideBarTable.getInstance().findByTitle("旧入口") != null; i++) {
            run(100);
        }
        assertNull(SlideBarTable.getInstance().findByTitle("旧入口"));
        assertEquals(serverTitles(), titles());
        // A second sync must neither add duplicates nor reorder the rows.
        SlideHideTask.getInstance().requestHideInfo();
        run(1500);
        assertEquals(serverTitles(), titles());
    }

    private static List<String> serverTitles() {
        List<String> titles = new ArrayList<>();
        // The first element of each route entry is its title; SIDEBAR titles come before OTHER
        // titles, matching the expected table order.
        for (String[][] entries : new String[][][]{MainRoutes.SIDEBAR, MainRoutes.OTHER}) {
            for (String[] entry : entries) {
                titles.add(entry[0]);
            }
        }
        return titles;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (SlideBarItem item : SlideBarTable.getInstance().findAll()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void shareReachesTheCallback() {
        grant();
        app.initConfig();
        final boolean[] done = new boolean[1];
        // Only onSuccess is overridden, so done stays false unless the share reports success.
        ShareManager.getInstance().shareImage(app, "/sdcard/a.jpg", false, true, "t", "c", "http://x/", ShareManager.WECHAT,
                new ShareManager.ShareCallbackAdapter() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }
                });
        // 300 ms of looper time is the whole budget for the share to call back.
        run(300);
        assertTrue(done[0]);
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = home();
        // The panel is opened before the about fragment is shown, and each step gets 500 ms to
        // settle.
        SlideAssist.getInstance().openSlide();
        run(500);
        SlideAssist.getInstance().showFragment(SlideAssist.aboutTag);
        run(500);
        TextView version = main.findViewById(R.id.tv_version);
        // Compared against the full displayed string, so a change to the app version or to its
        // label breaks this assertion.
        assertEquals("VERSION 1.7.5", version.getText().toString());
    }
}
