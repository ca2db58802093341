/*
 * Sends taps on the DebugDialog background view to onBackgroundClick, which logs the tap and then
 * plays the dismiss animation.
 */
package frame.dialog;

import android.view.View;

final class DebugBgClickListener implements View.OnClickListener {
    private final DebugDialog dialog;

    private DebugBgClickListener(DebugDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackgroundClick(v);
    }

    public static View.OnClickListener forDialog(DebugDialog dialog) {
        return new DebugBgClickListener(dialog);
    }
}
