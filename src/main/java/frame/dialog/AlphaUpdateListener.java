/*
 * Forwards each frame of a MsgDialog show or dismiss animator to MsgDialog.updateAlpha, along with
 * the end value, start value and direction that were fixed when forDialog built the listener.
 */
package frame.dialog;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MsgDialog dialog;

    private final int endValue;
    private final int startValue;
    private final boolean showing;

    private AlphaUpdateListener(MsgDialog dialog, int endValue, int startValue, boolean showing) {
        this.dialog = dialog;
        this.endValue = endValue;
        this.startValue = startValue;
        this.showing = showing;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Arguments go in the order updateAlpha declares, with end before start.
        dialog.updateAlpha(endValue, startValue, showing, animation);
    }

    public static ValueAnimator.AnimatorUpdateListener forDialog(MsgDialog dialog, int endValue, int startValue, boolean showing) {
        return new AlphaUpdateListener(dialog, endValue, startValue, showing);
    }
}
