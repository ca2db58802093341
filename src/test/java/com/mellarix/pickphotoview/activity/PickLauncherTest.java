/*
 * Robolectric tests of the photo picker. PickLauncher.Builder starts PickParentActivity for a
 * result, and the test rebuilds that activity from the captured intent. The test then taps the
 * folder list's second row and selects photos in the grid or through PickPhotoPreviewActivity.
 * setUp mounts external storage, grants storage and phone-state permissions, starts StandInServer,
 * calls initConfig and installs TestMediaStore with two JPEGs. waitFor idles the main looper until
 * a list has exactly the expected rows bound.
 */
package com.mellarix.pickphotoview.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.album.output.TestMediaStore;

import com.mellarix.pickphotoview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickLauncherTest {
    /**
     * These hold the strings returned by TestMediaStore.add; the picker's selection and its result
     * list are compared against them.
     */
    private String first, second;

    @Before
    public void setUp() throws Exception {
        CoreApplication app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StandInServer.start();
        app.initConfig();
        File root = Environment.getExternalStorageDirectory();
        TestMediaStore.install();
        // The tests below expect first at grid position 0 and second at position 1.
        first = TestMediaStore.add(new File(root, "DCIM/Camera/a.jpg"), "image/jpeg", 200, true);
        second = TestMediaStore.add(new File(root, "DCIM/Camera/b.jpg"), "image/jpeg", 100, true);
    }

    @Test
    public void picksPhotosThroughListGridAndPreview() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the started intent, so the picker is built by hand from
        // request.intent. The asserted code 21793 is the one PickLauncher sends.
        new PickLauncher.Builder(caller).setMaxCount(9).setSpanCount(3).setShowCamera(false).start();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(21793, request.requestCode);
        PickParentActivity picker = Robolectric.buildActivity(PickParentActivity.class, request.intent).setup().get();

        // The folder list must show 2 rows. Tapping the row at position 1 gives a grid of exactly
        // the two photos.
        RecyclerView folders = waitFor(picker, R.id.rv_pick_list, 2);
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView grid = waitFor(picker, R.id.rv_pick_photo, 2);
        // A tap on a photo selects it.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_grid).performClick();
        // Tapping the image cell adds the photo to getSelectedImages.
        assertEquals(Arrays.asList(first), picker.getSelectedImages());

        // Its corner opens the preview, which adds the second photo there and hands the list back.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_select_layout).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PickPhotoPreviewActivity preview = Robolectric.buildActivity(PickPhotoPreviewActivity.class, previewIntent).setup().get();
        clickRightIcon(preview);
        preview.onBackPressed();
        // receiveResult hands the preview's result code and intent back to the picker, as the
        // system would when the preview finishes. The selection then holds both photos in tap
        // order.
        shadowOf(picker).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Arrays.asList(first, second), picker.getSelectedImages());

        // Confirm finishes the picker and returns the list under intent_img_list_select, in the
        // same order.
        picker.findViewById(R.id.tv_pick_confirm).performClick();
        assertTrue(picker.isFinishing());
        ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("intent_img_list_select");
        assertEquals(Arrays.asList(first, second), result);
    }

    @Test
    public void gridKeepsToTheCallersLimit() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a limit of 1, the second tap must leave the selection at first alone and show a
        // toast naming the limit.
        new PickLauncher.Builder(caller).setMaxCount(1).setSpanCount(3).setShowCamera(false).start();
        PickParentActivity picker = Robolectric.buildActivity(PickParentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        waitFor(picker, R.id.rv_pick_list, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView grid = waitFor(picker, R.id.rv_pick_photo, 2);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_grid).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_grid).performClick();
        assertEquals(Arrays.asList(first), picker.getSelectedImages());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));
    }

    @Test
    public void aTapSwitchesThePhotosSelectionIcon() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PickLauncher.Builder(caller).setMaxCount(9).setSpanCount(3).setShowCamera(false).start();
        PickParentActivity picker = Robolectric.buildActivity(PickParentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        waitFor(picker, R.id.rv_pick_list, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        View cell = waitFor(picker, R.id.rv_pick_photo, 2).findViewHolderForAdapterPosition(0).itemView;
        // The iv_select view keeps a Boolean under the pick_is_select tag, which is false before
        // any tap.
        View icon = cell.findViewById(R.id.iv_select);
        assertEquals(false, icon.getTag(R.id.pick_is_select));

        // Each tap on the image flips the tag, so two taps bring it back to false.
        cell.findViewById(R.id.iv_grid).performClick();
        assertEquals(true, icon.getTag(R.id.pick_is_select));
        cell.findViewById(R.id.iv_grid).performClick();
        assertEquals(false, icon.getTag(R.id.pick_is_select));
    }

    /**
     * The last child of the toolbar is taken as its right-hand icon, which in the preview selects
     * the shown photo.
     */
    private static void clickRightIcon(Activity preview) {
        ViewGroup toolbar = (ViewGroup) preview.findViewById(R.id.toolbar);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    }

    /**
     * Polls up to 100 times. Each round advances the main looper by 20 ms, then sleeps 20 ms of
     * real time so that off-thread loading can post back. It stops once the list exists, has count
     * items and its last row is bound. A timeout fails at the final assertEquals; if the view
     * never appeared, list is null and the call throws NullPointerException instead.
     */
    private static RecyclerView waitFor(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list = (RecyclerView) activity.findViewById(id);
            if (list != null && list.getAdapter().getItemCount() == count
                    && list.findViewHolderForAdapterPosition(count - 1) != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }
}
