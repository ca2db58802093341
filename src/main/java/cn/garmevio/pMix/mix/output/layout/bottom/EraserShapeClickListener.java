/*
 * Passes each click, with the clicked view, to onCircleClick of the EraserShapeLayout given to
 * create.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserShapeClickListener implements View.OnClickListener {

    private final EraserShapeLayout layout;

    private EraserShapeClickListener(EraserShapeLayout layout) {
        this.layout = layout;
    }

    /**
     * Each call builds a separate listener, so every shape layout gets its own listener.
     */
    public static View.OnClickListener create(EraserShapeLayout layout) {
        return new EraserShapeClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onCircleClick(v);
    }
}
