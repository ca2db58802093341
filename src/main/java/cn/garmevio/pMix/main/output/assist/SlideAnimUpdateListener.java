/*
 * Forwards every frame of a side-panel ValueAnimator to SlideAssist.onAnimUpdate, along with the
 * end progress and direction fixed when the animation started.
 */
package cn.garmevio.pMix.main.output.assist;

import android.animation.ValueAnimator;

final class SlideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SlideAssist slideAssist;
    private final boolean opening;
    /**
     * Equals the animator's end value; onAnimUpdate compares each frame with it to find the final
     * frame.
     */
    private final float targetProgress;

    private SlideAnimUpdateListener(SlideAssist instance, float target, boolean open) {
        this.slideAssist = instance;
        this.targetProgress = target;
        this.opening = open;
    }

    public static ValueAnimator.AnimatorUpdateListener create(SlideAssist instance, float target, boolean open) {
        return new SlideAnimUpdateListener(instance, target, open);
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        this.slideAssist.onAnimUpdate(this.targetProgress, this.opening, animation);
    }
}
