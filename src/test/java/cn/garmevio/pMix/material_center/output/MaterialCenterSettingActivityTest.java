/*
 * Installs four bundled zips with AddPlayTask, opens MaterialCenterSettingActivity and checks the
 * ordered list, the one-time hint, deletion through a confirm dialog, and saving a dragged order.
 * The page orders plays by add time, so the short sleeps in the install loop give each play a
 * distinct time. The dragged order is written back as add times only when the controller is
 * destroyed, which is why the final asserts come after destroy.
 */
package cn.garmevio.pMix.material_center.output;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.recommend.AddPlayTask;
import cn.garmevio.pMix.material_center.StoreTestBase;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialCenterSettingActivityTest extends StoreTestBase {

    /**
     * Lays out the list at 1080 by 1920 before each read so the row's view holder exists, then
     * returns that row's name text.
     */
    private static String name(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_material_setting)).getText().toString();
    }

    @Test
    public void savesTheDraggedOrderAndDeletesAPlay() throws Exception {
        for (String zip : new String[]{"classic.zip", "hero.zip", "rainbow.zip", "sky.zip"}) {
            // Copies each asset from bundle/ into AppStorage.tempDir, because addPlay takes a file
            // path.
            String path = AppStorage.tempDir + File.separator + zip;
            FileUtils.writeStream(path, app.getAssets().open("bundle/" + zip));
            AddPlayTask.getInstance().addPlay(path);
            // The 2 ms pause keeps consecutive plays from sharing an add time, which the
            // newest-first order relies on.
            Thread.sleep(2);
        }
        ActivityController<MaterialCenterSettingActivity> controller = Robolectric.buildActivity(MaterialCenterSettingActivity.class).setup();
        MaterialCenterSettingActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.rv_list_material_setting);
        // newest first, 经典合成 left out
        assertEquals("魔幻天空", name(list, 0));
        assertEquals(3, list.getAdapter().getItemCount());

        // the one-time hint slides by once and is then marked as shown
        waitFor(() -> MaterialSettings.getInstance().isSettingEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.ll_toast_material_setting).getVisibility());

        // a delete asks first; confirming removes the play and its row
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aiv_delete_material_setting).performClick();
        // tv_btn2 in deleteDialog is the confirming button. The row count dropping to 2 and
        // getPlayType("1009") returning null show that the play itself was removed, not only its
        // row.
        page.deleteDialog.findViewById(R.id.tv_btn2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(MaterialManager.getInstance().getPlayType("1009"));

        // dragging 幻视迷虹 above 超级英雄 is saved as add times when the page closes
        assertEquals("幻视迷虹", name(list, 0));
        // onItemMove(0, 1) swaps the first two rows in the adapter; nothing is stored until the
        // page closes.
        page.listAdapter.onItemMove(0, 1);
        controller.pause().stop().destroy();
        // After destroy, 1005 must have a later add time than 1003, which is how the new order is
        // stored; 1001's add time is expected to be exactly 1.
        assertTrue(MaterialManager.getInstance().getPlayType("1005").getAddTime() > MaterialManager.getInstance().getPlayType("1003").getAddTime());
        assertEquals(1, MaterialManager.getInstance().getPlayType("1001").getAddTime());
    }
}
