/*
 * Shows a getting-started tip anchored at a view, but only while the ToastSettings flag is on, and
 * turns that flag off after showing. Later calls show nothing while the flag stays off. release
 * closes and drops the dialog.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.view.View;

import cn.garmevio.pMix.mix.toast.ToastSettings;
import cn.garmevio.pMix.mix.output.dialog.MixTipDialog;

import com.elnenor.frame.activity.FrameActivity;

public class GuideDialogAssist {
    /**
     * Replaced by a new dialog on each showGuide call that passes the flag check.
     */
    private MixTipDialog guideDialog;
    private volatile static GuideDialogAssist instance;

    public static GuideDialogAssist getInstance() {
        if (instance == null) {
            synchronized (GuideDialogAssist.class) {
                if (instance == null) {
                    instance = new GuideDialogAssist();
                }
            }
        }
        return instance;
    }

    private GuideDialogAssist() {
    }

    /**
     * 显示上手提示
     */
    public void showGuide(FrameActivity activity, View targetView) {
        if (ToastSettings.getInstance().isToastEnabled()) {
            guideDialog = new MixTipDialog(activity);
            guideDialog.showAt(targetView);
            // Clearing the flag right after showing keeps the guide from appearing again while the
            // flag stays off.
            ToastSettings.getInstance().setToastEnabled(false);
        }
    }

    /**
     * 隐藏并释放
     */
    public void release() {
        if (guideDialog != null) {
            guideDialog.close();
        }
        guideDialog = null;
    }
}
