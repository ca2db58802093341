package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Keeps its layout because the soft-brush handler needs to know which layout the click came
 * from.
 */
final class EraserShapeAdjustClickListener implements View.OnClickListener {

    private final EraserShapeLayout layout;

    private EraserShapeAdjustClickListener(EraserShapeLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserShapeLayout layout) {
        return new EraserShapeAdjustClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onSoftClick(v);
    }
}
