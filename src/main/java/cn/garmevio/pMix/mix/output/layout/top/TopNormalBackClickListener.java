/*
 * Click listener for the main top bar's back button; it keeps the TopNormalLayout it was made for
 * and calls that instance's onBackClick.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.View;

final class TopNormalBackClickListener implements View.OnClickListener {
    private final TopNormalLayout layout;

    private TopNormalBackClickListener(TopNormalLayout l) {
        this.layout = l;
    }

    public static View.OnClickListener of(TopNormalLayout layout) {
        return new TopNormalBackClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onBackClick(v);
    }
}
