/*
 * Shows a bottom-anchored dialog with bill list, help and cancel entries and forwards their clicks
 * to a listener. onCreate sets the layout, pins the window to the bottom at full width, then finds
 * the three text views and registers this dialog as their click handler. show and dismiss keep a
 * canShow flag so that repeated show calls while the dialog is open are ignored, and dismiss also
 * clears the listener, so the caller must set it again before each showing.
 */
package com.elnenor.missionhall.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnenor.missionhall.R;

public class WalletHomeDialog extends Dialog implements View.OnClickListener {

    private WalletDialogListener listener;
    private boolean canShow = true;
    private final Integer dialogType;
    private TextView cancelView, billListView, helpView;

    public WalletHomeDialog(Context context, int dialogType) {
        // The dim_30percent style supplies the dialog theme; the window attributes in onCreate
        // then place it.
        super(context, R.style.dialog_dim_30percent);
        this.dialogType = dialogType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallet_home_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        bindViews();
        // Listeners are set after bindViews because they use the fields it fills.
        bindListeners();
    }

    private void bindViews() {
        billListView = (TextView) findViewById(R.id.tv_billList);
        helpView = (TextView) findViewById(R.id.tv_help);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        billListView.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // canShow is true until the first successful show and turns false there, so a second show
        // before dismiss does nothing.
        if (canShow) {
            super.show();
            canShow = !canShow;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        canShow = true;
        // The listener is dropped on every dismiss, so clicks after reopening go nowhere until
        // setOnBottomSheetListener is called again.
        setOnBottomSheetListener(null);
    }

    /**
     * Clicks are only forwarded; cancel does not close the dialog itself, so the listener's
     * onCancelClick has to call dismiss. With no listener set, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_billList) {
            if (listener != null) {
                listener.onBillListClick();
            }
        } else if (id == R.id.tv_help) {
            if (listener != null) {
                listener.onHelpClick();
            }
        } else if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancelClick();
            }
        }
    }

    public void setOnBottomSheetListener(WalletDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three entries, each called on the main thread from onClick.
     */
    public interface WalletDialogListener {
        void onBillListClick();

        void onHelpClick();

        void onCancelClick();
    }
}
