/*
 * Shared stateless listener for the main top bar's save button; each click goes to the static
 * TopNormalLayout.onSaveClick, so no layout instance is kept.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.View;

final class TopNormalSaveClickListener implements View.OnClickListener {
    private static final TopNormalSaveClickListener INSTANCE = new TopNormalSaveClickListener();

    private TopNormalSaveClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TopNormalLayout.onSaveClick(v);
    }
}
