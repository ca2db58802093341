/*
 * Forwards every frame of a ValueAnimator to SaveDialog.onAnimationUpdate, along with a start
 * value, an end value and a reverse flag that are fixed when create builds the listener. One
 * dialog method can therefore serve several animations, each with its own range and direction, and
 * the animator itself is passed on unchanged.
 */
package cn.garmevio.pMix.mix.output.dialog;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final boolean reverse;
    private final int fromValue;
    private final int toValue;
    private final SaveDialog target;

    public static ValueAnimator.AnimatorUpdateListener create(
            SaveDialog target, int fromValue, int toValue, boolean reverse) {
        return new AlphaUpdateListener(target, fromValue, toValue, reverse);
    }

    private AlphaUpdateListener(
            SaveDialog target, int fromValue, int toValue, boolean reverse) {
        this.target = target;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        target.onAnimationUpdate(fromValue, toValue, reverse, valueAnimator);
    }
}
