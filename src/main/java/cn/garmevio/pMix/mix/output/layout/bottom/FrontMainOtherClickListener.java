/*
 * Sends each click, with the clicked view, to the static FrontMainLayout.onAlphaClick.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FrontMainOtherClickListener implements View.OnClickListener {

    /**
     * The listener holds no state, so one shared instance can be attached to any number of views.
     */
    private static final FrontMainOtherClickListener INSTANCE = new FrontMainOtherClickListener();

    private FrontMainOtherClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        FrontMainLayout.onAlphaClick(v);
    }
}
