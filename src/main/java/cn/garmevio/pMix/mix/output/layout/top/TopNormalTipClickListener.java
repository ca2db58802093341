/*
 * Per-layout click listener for the tip button; it holds the TopNormalLayout passed to of and
 * calls its onTipClick, which needs the activity.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.View;

final class TopNormalTipClickListener implements View.OnClickListener {
    private final TopNormalLayout layout;

    private TopNormalTipClickListener(TopNormalLayout l) {
        this.layout = l;
    }

    public static View.OnClickListener of(TopNormalLayout layout) {
        return new TopNormalTipClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onTipClick(v);
    }
}
