/*
 * Sends taps on the MsgDialog background view to onBackgroundClick, so a tap outside the panel
 * plays the dismiss animation.
 */
package frame.dialog;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    private final MsgDialog dialog;

    private DismissClickListener2(MsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackgroundClick(v);
    }

    public static View.OnClickListener forDialog(MsgDialog dialog) {
        return new DismissClickListener2(dialog);
    }
}
