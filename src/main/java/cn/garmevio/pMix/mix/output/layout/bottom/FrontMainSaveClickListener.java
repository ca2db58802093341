/*
 * Passes each click, with the clicked view, to onEraserClick of the FrontMainLayout given to
 * create.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FrontMainSaveClickListener implements View.OnClickListener {

    private final FrontMainLayout layout;

    private FrontMainSaveClickListener(FrontMainLayout layout) {
        this.layout = layout;
    }

    /**
     * Each call returns a new listener bound to that layout, so clicks reach only that instance.
     */
    public static View.OnClickListener create(FrontMainLayout layout) {
        return new FrontMainSaveClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onEraserClick(v);
    }
}
