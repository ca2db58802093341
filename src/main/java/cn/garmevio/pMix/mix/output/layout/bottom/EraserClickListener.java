/*
 * Passes each click, with the clicked view, to onEraseClick of the EraserLayout given at creation.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserClickListener implements View.OnClickListener {

    private final EraserLayout layout;

    private EraserClickListener(EraserLayout layout) {
        this.layout = layout;
    }

    /**
     * Each call builds a new listener tied to the given layout, so its clicks reach only that
     * layout.
     */
    public static View.OnClickListener create(EraserLayout layout) {
        return new EraserClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onEraseClick(v);
    }
}
