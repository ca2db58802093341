/*
 * Adds a long press on top of press scaling. When the press animation ends, a runnable is
 * scheduled that, if the touch is still held and pressed is set, releases the view and calls
 * onLongPress. Once that fires, consumed makes onTouch ignore the rest of the gesture until the
 * next down, and onUp skips the normal release. Up and cancel detach the listener and drop the
 * pending runnable.
 */
package cn.garmevio.recycleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.touch.ScaleTouchListener;

public abstract class PressScaleTouchListener extends ScaleTouchListener {
    protected boolean consumed = false;
    protected int pressDuration = 500;
    protected boolean pressed = false;
    protected Handler handler = new Handler();
    private Runnable longPressRunnable;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN || !consumed) {
            return super.onTouch(v, event);
        }
        return false;
    }

    @Override
    protected void onDown(MotionEvent event) {
        consumed = false;
        // Clears listeners left from an earlier press so exactly one animatorListener is attached.
        pressAnimator.removeAllListeners();
        pressAnimator.addListener(animatorListener);
        super.onDown(event);
    }

    @Override
    protected void onUp(MotionEvent event) {
        pressAnimator.removeListener(animatorListener);
        handler.removeCallbacks(longPressRunnable);
        if(!consumed) {
            super.onUp(event);
        }
    }

    @Override
    protected void onCancel(MotionEvent event) {
        pressAnimator.removeListener(animatorListener);
        handler.removeCallbacks(longPressRunnable);
        super.onCancel(event);
    }

    protected Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {

        }
        @Override
        public void onAnimationEnd(Animator animation) {
            pressAnimator.removeListener(this);
            // Waits the rest of pressDuration beyond scaleDuration; for example, 500 and 150 give
            // 350 ms. If scaleDuration is longer, the runnable fires at once.
            int delay = pressDuration > scaleDuration ? pressDuration - scaleDuration : 0;
            handler.postDelayed(longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    if(touching && pressed){
                        consumed = true;
                        touchView.setPressed(false);
                        touching = false;
                        onRelease(touchView);
                        onLongPress(touchView);
                    }
                }
            },delay);
        }
    };

    protected abstract void onLongPress(View v);

    public void restoreScale(){
        pressAnimator.cancel();
        // Duration scales with how far the view is from 1; for example, scaleDuration 200,
        // pressScale 0.9 and a current scale of 0.95 give 100 ms.
        releaseAnimator.setDuration((int) (scaleDuration * (1.0f - touchView.getScaleX()) / (1.0f - pressScale)));
        releaseAnimator.setFloatValues(touchView.getScaleX(), 1.0f);
        releaseAnimator.start();
    }

    public void setPressDuration(int pressDuration) {
        this.pressDuration = pressDuration;
    }

    /**
     * The long press fires only while this flag is true.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
