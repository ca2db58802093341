package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Tied to one layout, so that layout's onBackStepClick handler receives the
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
        layout.onBackStepClick(v);
    }
}
