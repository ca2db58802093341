package com.elnenor.frame.c;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Transparent dialog that fills the screen. The content view is kept in contentView for the
 * subclasses' animations. Subclasses may override dismiss() to animate first; dismissSilently()
 * always closes the window at once.
 */
public class FullScreenDialog extends Dialog {

    /**
     * One listener for every dialog. Implementations override onAction; the dialogs call it
     * under the names onButtonClick and onResult too.
     */
    public interface DialogListener {
        void onAction(int which);

        default void onButtonClick(int which) {
            onAction(which);
        }

        default void onResult(int which) {
            onAction(which);
        }
    }

    protected View contentView;
    protected DialogListener dialogListener;

    public FullScreenDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(@NonNull View view) {
        contentView = view;
        super.setContentView(view);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void dismissSilently() {
        super.dismiss();
    }

    /**
     * Closes the window at once, like dismissSilently.
     */
    public void close() {
        dismissSilently();
    }

    /**
     * For the owner's onDestroy: closes the window at once and drops the listener.
     */
    public void release() {
        dismissSilently();
        dialogListener = null;
    }
}
