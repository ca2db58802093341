/*
 * Stateless shared click listener for the edit title bar's back button; every click is forwarded
 * to TopEditLayout.onBackClick, which applies the lock check.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.View;

final class EditBackClickListener implements View.OnClickListener {
    private static final EditBackClickListener INSTANCE = new EditBackClickListener();

    private EditBackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TopEditLayout.onBackClick(v);
    }
}
