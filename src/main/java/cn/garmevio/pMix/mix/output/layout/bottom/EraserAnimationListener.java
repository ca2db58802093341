package cn.garmevio.pMix.mix.output.layout.bottom;

import android.animation.ValueAnimator;

/**
 * Runs on every animation frame and hands the animator to the bound layout's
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
        layout.onAnimationUpdate(animation);
    }
}
