/*
 * Stateless shared click listener for the edit title bar's confirm button; each click is passed to
 * TopEditLayout.onConfirmClick, which checks the lock before acting.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.View;

final class EditConfirmClickListener implements View.OnClickListener {
    private static final EditConfirmClickListener INSTANCE = new EditConfirmClickListener();

    private EditConfirmClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TopEditLayout.onConfirmClick(v);
    }
}
