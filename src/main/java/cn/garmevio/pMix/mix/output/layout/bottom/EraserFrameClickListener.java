package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Each instance is tied to one layout, whose handler receives the
 * clicked view.
 */
final class EraserFrameClickListener implements View.OnClickListener {

    private final EraserFrameLayout layout;

    private EraserFrameClickListener(EraserFrameLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserFrameLayout layout) {
        return new EraserFrameClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onHistoryClick(v);
    }
}
