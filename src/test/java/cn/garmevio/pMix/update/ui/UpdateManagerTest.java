/*
 * Tests when UpdateManager shows its update prompt. setUp starts StandInServer, grants storage and
 * phone-state permissions, runs initConfig and builds an activity. tearDown releases the singleton
 * manager and stops the server. The first test lets start() ask the server for update info. The
 * others stop the server and pass UpdateInfo to onUpdateInfo directly, checking the buttons shown
 * and the stored popup version.
 */
package cn.garmevio.pMix.update.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.update.model.UpdateInfo;
import cn.garmevio.pMix.update.prefs.UpdatePopupPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt: asked from the update server, shown by type and popup version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        // Permissions are granted before initConfig runs.
        shadowOf(CoreApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        CoreApplication.getInstance().initConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UpdateManager.getInstance().release();
        StandInServer.stop();
    }

    /**
     * Polls up to 60 rounds, each advancing the main looper 100 ms and sleeping 20 ms of real time
     * for the network threads. Returns the latest dialog, or null if none appeared.
     */
    private static Dialog waitForDialog() {
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOlderAppIsOfferedTheUpdate() {
        UpdateManager.getInstance().start(activity);
        Dialog dialog = waitForDialog();
        assertNotNull(dialog);
        assertEquals(true, dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeIgnored() {
        // With the server stopped, start() gets no update info from it, so the dialog comes from
        // the UpdateInfo passed in below.
        StandInServer.stop();
        UpdateManager.getInstance().start(activity);
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(2);
        info.setPopVersion(300);
        info.setShowIgnoreBtn(true);
        info.setIgnoreBtnName("忽略");
        info.setShowDownloadBtn(true);
        info.setDownloadBtnName("立即更新");
        UpdateManager.getInstance().onUpdateInfo(info);
        // The first child of rg_choose is the ignore button in this setup. It is pressed with a
        // touch down and a touch up 50 ms apart at point (1, 1).
        View ignore = ((ViewGroup) waitForDialog().findViewById(R.id.rg_choose)).getChildAt(0);
        ignore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ignore.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // 0 means pressing ignore on this type-2 prompt did not store 300 as the last popup
        // version.
        assertEquals(0, UpdatePopupPrefs.getInstance().getLastPopupVersion());
    }

    @Test
    public void aForcedUpdateWithoutTheIgnoreButtonCanBeDownloaded() {
        StandInServer.stop();
        UpdateManager.getInstance().start(activity);
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(2);
        info.setPopVersion(300);
        info.setShowDownloadBtn(true);
        info.setDownloadBtnName("立即更新");
        UpdateManager.getInstance().onUpdateInfo(info);
        // With no ignore button set, the first child of rg_choose is the download button, and it
        // must be enabled.
        View download = ((ViewGroup) waitForDialog().findViewById(R.id.rg_choose)).getChildAt(0);
        assertEquals(true, download.isEnabled());
    }

    @Test
    public void typeZeroOrAnIgnoredVersionShowsNothing() {
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(0);
        info.setPopVersion(300);
        // Type 0 is sent after start() and release(). The last popup version is then set to 300,
        // and the same info, now type 2, is sent again. Neither call may leave a dialog behind.
        UpdateManager.getInstance().start(activity);
        UpdateManager.getInstance().release();
        UpdateManager.getInstance().onUpdateInfo(info);
        UpdatePopupPrefs.getInstance().setLastPopupVersion(300);
        info.setUpdateType(2);
        UpdateManager.getInstance().onUpdateInfo(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
