/*
 * Checks the album picker from opening to picking, against images served by TestMediaStore.
 * setUp() installs that provider and adds five rows with distinct modification times: two camera
 * JPEGs, a PNG, a PNG whose file is never written, and a GIF. The test opens AlbumActivity through
 * AlbumNavigator and answers its storage permission request. It then waits on the RecyclerViews
 * with waitFor() while the looper runs, checks the grouping in AlbumDataCache, switches folder and
 * taps an item so the navigator's callback receives the path.
 */
package cn.garmevio.pMix.album.output;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.data.AlbumDataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private CoreApplication app;
    /**
     * Absolute paths returned by TestMediaStore.add, used as the expected grid entries.
     */
    private String newest, camera1, camera2;

    @Before
    public void setUp() throws Exception {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
        File root = Environment.getExternalStorageDirectory();
        // The provider is installed before any rows are added, because install() clears the row
        // list.
        TestMediaStore.install();
        // Times 100 to 500 set the newest-first order: d.gif 500, gone.png 400, b.png 300, a.jpg
        // 200, c.jpg 100; the GIF and the missing file should be left out.
        camera2 = TestMediaStore.add(new File(root, "DCIM/Camera/c.jpg"), "image/jpeg", 100, true);
        newest = TestMediaStore.add(new File(root, "Pictures/Screens/b.png"), "image/png", 300, true);
        TestMediaStore.add(new File(root, "Pictures/Screens/gone.png"), "image/png", 400, false);
        TestMediaStore.add(new File(root, "Pictures/Gifs/d.gif"), "image/gif", 500, true);
        camera1 = TestMediaStore.add(new File(root, "DCIM/Camera/a.jpg"), "image/jpeg", 200, true);
    }

    @Test
    public void scansGroupsAndHandsBackThePickedPath() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        // The callback records each path it is handed and returns true.
        AlbumNavigator.getInstance().start(caller, new AlbumNavigator.ActivityCallback() {
            @Override
            public boolean checkPermission(String uri, Activity activity) {
                picked.add(uri);
                return true;
            }
        });
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(album).getLastRequestedPermission();
        // Only READ_EXTERNAL_STORAGE is requested; granting it in the shadow before delivering the
        // result keeps later permission checks in line with the answer given.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album_detail);
        // Three images are expected in the grid: newest, camera1 and camera2.
        waitFor(grid, 3);

        // jpeg and png only, files that exist, newest first; "All Photos" first, then each folder
        // in the order of its newest image.
        assertEquals(Arrays.asList("All Photos", "Screens", "Camera"), AlbumDataCache.getInstance().getDirImage().dirName);
        assertEquals(Arrays.asList(newest, camera1, camera2), AlbumDataCache.getInstance().getGroupImage().mGroupMap.get("All Photos"));
        assertEquals(Arrays.asList(camera1, camera2), AlbumDataCache.getInstance().getGroupImage().mGroupMap.get("Camera"));

        // The folder list opens from the title; a folder fills the grid with its images.
        album.findViewById(R.id.arl_title_text).performClick();
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.rv_album);
        waitFor(folders, 3);
        // Position 2 is Camera, the third entry after All Photos and Screens.
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Camera holds two images, so the grid shrinks to two.
        waitFor(grid, 2);

        // Position 1 in Camera is camera2, the older of its two images; tapping its select view
        // hands that path to the callback and finishes the activity.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select_material_item).performClick();
        assertEquals(Arrays.asList(camera2), picked);
        assertTrue(album.isFinishing());
    }

    /**
     * Polls up to 100 times, with 20 ms of real sleep and 20 ms of looper time per poll, until the
     * adapter holds count items and the last one is bound; the final assert reports the actual
     * count if time ran out.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() != count
                || list.findViewHolderForAdapterPosition(count - 1) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
