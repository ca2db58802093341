/*
 * Routes clicks on the MsgDialog confirm view to onConfirmClick, which reports a result and then
 * starts the dismiss animation.
 */
package frame.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final MsgDialog dialog;

    private ConfirmClickListener(MsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onConfirmClick(v);
    }

    public static View.OnClickListener forDialog(MsgDialog dialog) {
        return new ConfirmClickListener(dialog);
    }
}
