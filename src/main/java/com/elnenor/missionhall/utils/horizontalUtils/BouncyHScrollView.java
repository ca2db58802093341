/*
 * A horizontal scroll view whose single child can be dragged past its edges and then springs back.
 * onFinishInflate picks up the first child, and onLayout records that child's resting bounds.
 * While the finger moves, dispatchTouchEvent shifts the child by half the finger's travel. On
 * release it lays the child out at the recorded bounds while a translate animation plays. Every
 * event is still passed to the superclass, so normal scrolling runs alongside the offset.
 */
package com.elnenor.missionhall.utils.horizontalUtils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {

    private View contentView;
    private float startX;
    /**
     * The child's resting bounds. Every drag offset and the snap-back are measured from them, so
     * they are refreshed on each layout pass.
     */
    private Rect originalRect = new Rect();

    private boolean canPullRight = false;
    private boolean canPullLeft = false;
    private boolean isMoved = false;

    /**
     * Snap-back duration in milliseconds.
     */
    private static final int ANIM_TIME = 300;

    /**
     * A 100 px drag shifts the child 50 px.
     */
    private static final float MOVE_FACTOR = 0.5f;



    public BouncyHScrollView(Context context) {
        super(context);
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. With no children, contentView stays null and every
        // touch goes straight to the superclass.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canPullRight = isCanPullRight();
                canPullLeft = isCanPullLeft();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // The animation starts at the dragged left position and ends at the resting
                    // one. The layout call below moves the child back at once, so the animation
                    // only draws the return.
                    TranslateAnimation anim = new TranslateAnimation(contentView.getLeft(), originalRect.left, 0, 0);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);//开启动画
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom); //还原

                    canPullRight = false;
                    canPullLeft = false;
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After ACTION_UP or ACTION_CANCEL clears both flags, the next move re-arms them
                // and re-anchors startX, so the child does not jump.
                if (!canPullRight && !canPullLeft) {
                    startX = ev.getX();
                    canPullRight = isCanPullRight();
                    canPullLeft = isCanPullLeft();
                } else {
                    // Example: a start at x=200 with the finger at 120 gives distance -80 and
                    // moveX -40, which shifts the child 40 px left.
                    int distance = (int) (ev.getX() - startX);
                    // Both helpers return true, so the last clause always holds and a drag in
                    // either direction moves the child.
                    if ((canPullRight && distance > 0) || (canPullLeft && distance < 0) || (canPullLeft && canPullRight)) {
                        int moveX = (int) (distance * MOVE_FACTOR);
                        contentView.layout(originalRect.left + moveX, originalRect.top, originalRect.right + moveX, originalRect.bottom);
                        isMoved = true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCanPullLeft() {
        return true;
    }

    private boolean isCanPullRight() {
        return true;
    }
}
