/*
 * Turns a click into a call to the static EraserLayout.onUndoClick, passing the layout bound at
 * creation and the clicked view.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserUndoClickListener implements View.OnClickListener {

    private final EraserLayout layout;

    private EraserUndoClickListener(EraserLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserLayout layout) {
        return new EraserUndoClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        // The handler is static, so the layout passed here tells it which instance to undo on.
        EraserLayout.onUndoClick(layout, v);
    }
}
