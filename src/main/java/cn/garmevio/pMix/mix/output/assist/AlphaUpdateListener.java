/*
 * Forwards each frame of the top-bar switch animation to TopBarAssist.updateAlpha, passing along
 * the shared flag array and both layouts so the static helper can pick which view to fade. The
 * flags array is the same instance that the animation's repeat listener writes, so once the first
 * pass repeats, later frames fade toLayout instead of fromLayout.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.animation.ValueAnimator;

import cn.garmevio.pMix.mix.output.layout.BaseLayout;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final boolean[] flags;
    private final BaseLayout fromLayout;
    private final BaseLayout toLayout;

    private AlphaUpdateListener(boolean[] flags, BaseLayout fromLayout, BaseLayout toLayout) {
        this.flags = flags;
        this.fromLayout = fromLayout;
        this.toLayout = toLayout;
    }

    public static ValueAnimator.AnimatorUpdateListener create(boolean[] flags, BaseLayout fromLayout, BaseLayout toLayout) {
        return new AlphaUpdateListener(flags, fromLayout, toLayout);
    }

    private static ValueAnimator.AnimatorUpdateListener createInternal(boolean[] flags, BaseLayout fromLayout, BaseLayout toLayout) {
        return new AlphaUpdateListener(flags, fromLayout, toLayout);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TopBarAssist.updateAlpha(flags, fromLayout, toLayout, animation);
    }
}
