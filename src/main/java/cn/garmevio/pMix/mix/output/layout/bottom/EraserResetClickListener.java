/*
 * Turns a click into a call to the static EraserLayout.onResetClick, passing the layout bound at
 * creation and the clicked view.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserResetClickListener implements View.OnClickListener {

    private final EraserLayout layout;

    private EraserResetClickListener(EraserLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserLayout layout) {
        return new EraserResetClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        // The handler is static, so the layout passed here tells it which instance to reset.
        EraserLayout.onResetClick(layout, v);
    }
}
