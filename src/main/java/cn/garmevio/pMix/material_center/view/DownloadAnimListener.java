/*
 * Forwards each frame of the dialog's fade animator to DownloadDialog.updateAlpha. It passes along
 * the start value, end value and direction that were fixed when the animator was built.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.ValueAnimator;

final class DownloadAnimListener implements ValueAnimator.AnimatorUpdateListener {

    private final DownloadDialog dialog;
    private final int endValue;
    private final int startValue;
    private final boolean showing;

    private DownloadAnimListener(DownloadDialog dialog, int endValue, int startValue, boolean showing) {
        this.dialog = dialog;
        this.endValue = endValue;
        this.startValue = startValue;
        this.showing = showing;
    }

    /**
     * Takes endValue before startValue, the same order updateAlpha uses, so the two arguments must
     * not be swapped.
     */
    public static ValueAnimator.AnimatorUpdateListener create(DownloadDialog dialog, int endValue, int startValue, boolean showing) {
        return new DownloadAnimListener(dialog, endValue, startValue, showing);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        dialog.updateAlpha(endValue, startValue, showing, animation);
    }
}
