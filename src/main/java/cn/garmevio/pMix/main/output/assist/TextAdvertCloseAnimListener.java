/*
 * Forwards each frame of the close animation to TextAdvertAssist.onCloseAnim with the width and
 * height measured when it started.
 */
package cn.garmevio.pMix.main.output.assist;

import android.animation.ValueAnimator;

final class TextAdvertCloseAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final int height;
    /**
     * Also the animator's start value, so the ratio in onCloseAnim runs from 1 down to 0.
     */
    private final int width;
    private final TextAdvertAssist textAssist;

    private TextAdvertCloseAnimListener(TextAdvertAssist instance, int width, int height) {
        this.textAssist = instance;
        this.width = width;
        this.height = height;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TextAdvertAssist instance, int width, int height) {
        return new TextAdvertCloseAnimListener(instance, width, height);
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        this.textAssist.onCloseAnim(this.width, this.height, animation);
    }
}
