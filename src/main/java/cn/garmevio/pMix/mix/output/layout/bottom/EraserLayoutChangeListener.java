/*
 * Passes layout changes of the watched view to EraserFrameLayout.onIconLayoutChanged. The two
 * views fixed at creation go ahead of the event's own view and bounds.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserLayoutChangeListener implements View.OnLayoutChangeListener {

    private final EraserFrameLayout layout;

    private final View first;

    private final View second;

    private EraserLayoutChangeListener(EraserFrameLayout layout, View first, View second) {
        this.layout = layout;
        this.first = first;
        this.second = second;
    }

    public static View.OnLayoutChangeListener create(EraserFrameLayout layout, View first, View second) {
        return new EraserLayoutChangeListener(layout, first, second);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Argument order matters: first and second come before the changed view. The new bounds
        // follow, then the old ones, each in left, top, right, bottom order.
        layout.onIconLayoutChanged(first, second, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
