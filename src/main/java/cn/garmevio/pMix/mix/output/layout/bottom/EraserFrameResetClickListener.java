package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Tied to one layout, so the static onBackStepClick handler receives that layout along with the
 * clicked view.
 */
final class EraserFrameResetClickListener implements View.OnClickListener {

    private final EraserFrameLayout layout;

    private EraserFrameResetClickListener(EraserFrameLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserFrameLayout layout) {
        return new EraserFrameResetClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        EraserFrameLayout.onBackStepClick(layout, v);
    }
}
