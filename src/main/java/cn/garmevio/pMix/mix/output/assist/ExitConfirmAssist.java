/*
 * Shows one shared confirmation dialog that asks whether to drop the current adjustment and go
 * back. Confirming leaves distortion mode and pops the toolbar fragment. The dialog is built on
 * first use and reused until dismiss clears it.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.app.Activity;

import cn.garmevio.pMix.mix.gl.plug.DistortionPlug;

import com.elnenor.frame.c.FullScreenDialog;

import frame.dialog.ConfirmDialog;

/**
 * 调形的退出确认弹窗辅助类
 */
public class ExitConfirmAssist {
    private volatile static ExitConfirmAssist instance;
    /**
     * Created on the first showExitDialog and tied to that activity. dismiss sets it to null so
     * the next show rebuilds it.
     */
    private ConfirmDialog exitDialog;

    public static ExitConfirmAssist getInstance() {
        if (instance == null) {
            synchronized (ExitConfirmAssist.class) {
                if (instance == null) {
                    instance = new ExitConfirmAssist();
                }
            }
        }
        return instance;
    }

    private ExitConfirmAssist() {
    }

    public void showExitDialog(Activity activity) {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(activity);
            exitDialog.setTitleText("是否放弃调整并返回？");
            exitDialog.setBtn1Text("取消");
            exitDialog.setBtn2Text("返回");
            exitDialog.setDialogListener(new FullScreenDialog.DialogListener() {
                @Override
                public void onAction(int which) {
                    onExitResult(which);
                }
            });
        }
        exitDialog.show();
    }

    static void onExitResult(int which) {
        // Only action index 1 counts as confirmation; it exits distortion and then pops the
        // fragment. Any other index does nothing.
        if (which == 1) {
            DistortionPlug.getInstance().exitDistortion(false);
            ToolBarAssist.getInstance().popFragment(false);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss(){
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
        exitDialog = null;
    }
}
