/*
 * One shared, stateless relay from getInstance sends every click to the static
 * FrontMainLayout.onDistortionClick, so any number of views can reuse it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FrontMainClickListener implements View.OnClickListener {

    private static final FrontMainClickListener INSTANCE = new FrontMainClickListener();

    private FrontMainClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        FrontMainLayout.onDistortionClick(v);
    }
}
