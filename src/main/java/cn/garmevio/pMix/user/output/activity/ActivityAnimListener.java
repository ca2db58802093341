/*
 * Forwards each frame of the slide animator built in UserActivity.animateSlide to
 * UserActivity.onSlideUpdate, along with the screen width, the direction and the end value that
 * were fixed when that animator was created.
 */
package cn.garmevio.pMix.user.output.activity;

import android.animation.ValueAnimator;

final class ActivityAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final UserActivity activity;
    private final int width;
    private final boolean isOpen;
    private final int targetValue;

    private ActivityAnimListener(UserActivity activity, int width, boolean isOpen, int targetValue) {
        this.activity = activity;
        this.width = width;
        this.isOpen = isOpen;
        this.targetValue = targetValue;
    }

    public static ValueAnimator.AnimatorUpdateListener create(UserActivity activity, int width, boolean isOpen, int targetValue) {
        return new ActivityAnimListener(activity, width, isOpen, targetValue);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Runs on every animation frame, including the last one, where the value equals
        // targetValue.
        activity.onSlideUpdate(width, isOpen, targetValue, animation);
    }
}
