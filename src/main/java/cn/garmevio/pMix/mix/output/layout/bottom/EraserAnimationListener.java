package cn.garmevio.pMix.mix.output.layout.bottom;

import android.animation.ValueAnimator;

/**
 * Runs on every animation frame and hands the animator, with the bound layout, to the static
 * onAnimationUpdate.
 */
final class EraserAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final EraserLayout layout;

    private EraserAnimationListener(EraserLayout layout) {
        this.layout = layout;
    }

    public static ValueAnimator.AnimatorUpdateListener create(EraserLayout layout) {
        return new EraserAnimationListener(layout);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        EraserLayout.onAnimationUpdate(layout, animation);
    }
}
