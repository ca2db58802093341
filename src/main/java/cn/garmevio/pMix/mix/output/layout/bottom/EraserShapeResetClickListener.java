package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Keeps its layout because the square-brush handler needs to know which layout the click came
 * from.
 */
final class EraserShapeResetClickListener implements View.OnClickListener {

    private final EraserShapeLayout layout;

    private EraserShapeResetClickListener(EraserShapeLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserShapeLayout layout) {
        return new EraserShapeResetClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onSquareClick(v);
    }
}
