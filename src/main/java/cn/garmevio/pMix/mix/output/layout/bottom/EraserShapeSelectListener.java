/*
 * Sends every click, with the clicked view, to the static EraserShapeLayout.onBackClick.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserShapeSelectListener implements View.OnClickListener {

    /**
     * The listener keeps no fields, so this one shared instance is reused wherever it is attached.
     */
    private static final EraserShapeSelectListener INSTANCE = new EraserShapeSelectListener();

    private EraserShapeSelectListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        EraserShapeLayout.onBackClick(v);
    }
}
