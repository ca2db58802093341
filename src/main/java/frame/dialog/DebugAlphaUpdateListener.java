/*
 * Feeds each frame of a DebugDialog slide animator into DebugDialog.updateAlpha, which moves the
 * panel and fades the backgrounds. The range and direction are fixed per animator when forDialog
 * builds the listener.
 */
package frame.dialog;

import android.animation.ValueAnimator;

final class DebugAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DebugDialog dialog;

    private final int endValue;
    private final int startValue;
    private final boolean showing;

    private DebugAlphaUpdateListener(DebugDialog dialog, int endValue, int startValue, boolean showing) {
        this.dialog = dialog;
        this.endValue = endValue;
        this.startValue = startValue;
        this.showing = showing;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // End comes before start here, matching the parameter order of updateAlpha.
        dialog.updateAlpha(endValue, startValue, showing, animation);
    }

    public static ValueAnimator.AnimatorUpdateListener forDialog(DebugDialog dialog, int endValue, int startValue, boolean showing) {
        return new DebugAlphaUpdateListener(dialog, endValue, startValue, showing);
    }
}
