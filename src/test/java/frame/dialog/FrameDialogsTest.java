/*
 * Robolectric test that a frame dialog's button click reaches the single listener set with
 * setDialogListener. The dialog stays showing until its fade has run, which runAnimations drives
 * by idling the main looper. The Config uses a plain Application rather than the app's own.
 */
package frame.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.garmevio.pMix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameDialogsTest {

    /**
     * isShowing is checked only after this idle, so the fades must finish within 600 ms of looper
     * time.
     */
    private static void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void buttonsReachTheOneListenerAndTheWindowClosesAfterTheFade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> actions = new ArrayList<>();

        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setDialogListener(actions::add);
        confirm.show();
        runAnimations();
        confirm.findViewById(R.id.tv_btn2).performClick();
        // The dialog is still showing right after the click; it closes only once the fade has run.
        assertTrue(confirm.isShowing());
        runAnimations();
        assertFalse(confirm.isShowing());

        MsgDialog msg = new MsgDialog(activity);
        msg.setDialogListener(actions::add);
        msg.show();
        runAnimations();
        msg.findViewById(R.id.tv_confirm).performClick();
        runAnimations();
        assertFalse(msg.isShowing());

        // ConfirmDialog reports its second button as BUTTON_SECOND; MsgDialog's confirm reports 1.
        assertEquals(Arrays.asList(ConfirmDialog.BUTTON_SECOND, 1), actions);
    }
}
