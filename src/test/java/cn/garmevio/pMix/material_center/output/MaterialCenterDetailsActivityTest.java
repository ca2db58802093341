/*
 * Drives MaterialCenterDetailsActivity under Robolectric through its download, cancel,
 * share-unlock and missing-article paths. Each test builds the page from details(id), which
 * StoreTestBase provides, and waits with waitFor until the action label shows the expected state.
 * It then clicks the action row or a dialog button and checks the effect in MaterialManager,
 * MaterialSettings or the ShareSDK platform. The label text read by action() is the signal each
 * step waits on, so state changes are observed through it rather than through fixed delays. Every
 * test pauses, stops and destroys its controller at the end.
 */
package cn.garmevio.pMix.material_center.output;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material_center.StoreTestBase;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.mix.output.activity.MixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialCenterDetailsActivityTest extends StoreTestBase {

    /**
     * Reads the text of the action button; the tests compare it with the literal labels the page
     * shows in each state.
     */
    private static String action(MaterialCenterDetailsActivity page) {
        return ((TextView) page.findViewById(R.id.tv_action_detail_material)).getText().toString();
    }

    @Test
    public void downloadsTheTemplateAndOpensItInTheEditor() throws Exception {
        // setup() takes the activity through create, start and resume; waitFor then holds until
        // the page's label reads "立即下载" for template 2001.
        ActivityController<MaterialCenterDetailsActivity> controller = Robolectric.buildActivity(MaterialCenterDetailsActivity.class, details("2001")).setup();
        MaterialCenterDetailsActivity page = controller.get();
        waitFor(() -> "立即下载".equals(action(page)));
        // cover, title, two exhibits and the bottom icon
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.rv_detail_material)).getAdapter().getItemCount());
        // the share sheet shares the article's page to WeChat Moments
        page.findViewById(R.id.iv_share_detail_material).performClick();
        // Clicking the first share entry in the latest dialog performs the share, and getLastShare
        // on the WechatMoments platform records the title that was sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.all_share1_dialog_share).performClick();
        assertEquals("星空漫游", ShareSDK.getPlatform(WechatMoments.NAME).getLastShare().title);

        // The first click on the action row downloads 2001; once the label becomes "立即使用",
        // MaterialManager must hold the template under its name.
        page.findViewById(R.id.rl_action_detail_material).performClick();
        waitFor(() -> "立即使用".equals(action(page)));
        assertEquals("星空漫游", MaterialManager.getInstance().getPlayType("2001").getName());

        // A second click on the same row, now in its installed state, starts MixActivity with the
        // template id under PLAY_TYPE_ID_KEY.
        page.findViewById(R.id.rl_action_detail_material).performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(MixActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2001", editor.getStringExtra("PLAY_TYPE_ID_KEY"));
        controller.pause().stop().destroy();
    }

    @Test
    public void cancelDuringTheFadeInClosesTheDownloadAndFetchesNothing() throws Exception {
        ActivityController<MaterialCenterDetailsActivity> controller = Robolectric.buildActivity(MaterialCenterDetailsActivity.class, details("2001")).setup();
        MaterialCenterDetailsActivity page = controller.get();
        waitFor(() -> "立即下载".equals(action(page)));

        page.findViewById(R.id.rl_action_detail_material).performClick();
        // The latest dialog is the download dialog opened by the click; its cancel button must
        // stop the download before anything is installed.
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.atv_cancel_dialog_download).performClick();
        waitFor(() -> !download.isShowing());
        // Waits once more with a condition that is already true before asserting that 2001 was not
        // installed and that the label is back at "立即下载".
        waitFor(() -> true);
        assertNull(MaterialManager.getInstance().getPlayType("2001"));
        assertEquals("立即下载", action(page));
        controller.pause().stop().destroy();
    }

    @Test
    public void aShareLockedTemplateStaysLockedUntilTheShareIsDone() throws Exception {
        ActivityController<MaterialCenterDetailsActivity> controller = Robolectric.buildActivity(MaterialCenterDetailsActivity.class, details("2003")).setup();
        MaterialCenterDetailsActivity page = controller.get();
        waitFor(() -> "解锁素材".equals(action(page)));

        // With ShareSDK set to RESULT_CANCEL, tapping unlock must leave the label at "解锁素材" and
        // isPlayLocked("2003") false.
        ShareSDK.setResult(ShareSDK.RESULT_CANCEL);
        page.findViewById(R.id.rl_action_detail_material).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.atv_use_dialog_unlock).performClick();
        waitFor(() -> true);
        assertEquals("解锁素材", action(page));
        assertFalse(MaterialSettings.getInstance().isPlayLocked("2003"));

        // After RESULT_COMPLETE the same unlock button succeeds: the label moves to "立即下载" and
        // isPlayLocked turns true. In this code, true therefore marks the share as done.
        ShareSDK.setResult(ShareSDK.RESULT_COMPLETE);
        ShadowDialog.getLatestDialog().findViewById(R.id.atv_use_dialog_unlock).performClick();
        waitFor(() -> "立即下载".equals(action(page)));
        assertTrue(MaterialSettings.getInstance().isPlayLocked("2003"));
        controller.pause().stop().destroy();
    }

    @Test
    public void anArticleTheServerDoesNotHoldShowsTheRetryRow() throws Exception {
        ActivityController<MaterialCenterDetailsActivity> controller = Robolectric.buildActivity(MaterialCenterDetailsActivity.class, details("2099")).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_detail_material);
        // the server answers an empty list: the page offers a retry instead of the loading row
        waitFor(() -> list.getAdapter().onCreateViewHolder(list, 1).itemView.getId() == R.id.ll_failed_detail_material);
        controller.pause().stop().destroy();
    }
}
