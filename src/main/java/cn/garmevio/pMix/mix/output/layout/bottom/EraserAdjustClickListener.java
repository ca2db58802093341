/*
 * Sends each click, along with the clicked view, to the static EraserAdjustLayout.onToolClick.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserAdjustClickListener implements View.OnClickListener {

    /**
     * The listener has no state, so this single instance can be attached to any number of views.
     */
    private static final EraserAdjustClickListener INSTANCE = new EraserAdjustClickListener();

    private EraserAdjustClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        EraserAdjustLayout.onToolClick(v);
    }
}
