/*
 * Starts the material center from a plain caller for template 2003 in the MISSION channel and
 * follows the flow in dialogs shown over the caller. The downloading dialog comes first; once the
 * article arrives, a different dialog becomes the latest one. Only after unlock is clicked is the
 * template downloaded and MixActivity started from the caller with its id. The asserts check that
 * nothing is installed before the unlock and that the template's name is present after it.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material_center.StoreTestBase;
import cn.garmevio.pMix.material_center.output.MaterialCenterLauncher;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailDialogAssistTest extends StoreTestBase {

    @Test
    public void downloadsALockedTemplateOverTheCallerOnceSharedAndOpensTheEditor() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaterialCenterLauncher.startMaterialCenter(caller, "2003", "2003", MixChannel.MISSION);
        Dialog downloading = ShadowDialog.getLatestDialog();
        // the article says share_weixin: the unlock dialog comes up and nothing is downloaded yet
        waitFor(() -> ShadowDialog.getLatestDialog() != downloading);
        assertNull(MaterialManager.getInstance().getPlayType("2003"));

        ShadowDialog.getLatestDialog().findViewById(R.id.atv_use_dialog_unlock).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent editor = shadowOf(caller).getNextStartedActivity();
        assertEquals(MixActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2003", editor.getStringExtra("PLAY_TYPE_ID_KEY"));
        assertEquals("霓虹剪影", MaterialManager.getInstance().getPlayType("2003").getName());
    }
}
