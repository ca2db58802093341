/*
 * Lets the first child of a scroll view be dragged past the top or bottom edge and then slide
 * back. onFinishInflate picks the child, onLayout records its laid-out rectangle, and
 * dispatchTouchEvent shifts the child by half the finger's travel while at an edge; on release it
 * lays the child back at that rectangle and animates it there over 300 ms. Every touch event still
 * goes on to the normal ScrollView handling afterwards.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 接住超出底部的边界滑动事件，达到回弹效果
 */
public class ReboundScrollView extends ScrollView {
    private static final String TAG = "ElasticScrollView";
    /**
     * The child moves by this fraction of the finger's travel, giving the pull a damped feel.
     */
    private static final float SCROLL_RATIO = 0.5f;// 回弹效果的缓冲效果，作用于pulled后的偏移y
    private View contentView;// 需要回弹的ScrollView的第一个子View
    private Rect originalRect = new Rect();// 记录ScrollView的原始位置
    /**
     * Both edge flags are read on ACTION_DOWN and re-read during moves while neither is set; both
     * can be true when the content fits inside the view.
     */
    private boolean atTop = false;// 根据该属性判断ScrollView是处于顶部还是底部
    private boolean atBottom = false;
    private static final int DURATION_MS = 300;// 回弹效果的动画时长
    private boolean pulled = false;
    private float touchStartY;// 手指按下后，手指的Y位置

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate only runs for views inflated from XML; a view built in code keeps a null
        // child and uses plain ScrollView touch handling.
        if (getChildCount() > 0) {
            contentView = this.getChildAt(0);// 只取一个子View
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 记录原始位置
        if (contentView != null){
            // This rectangle is the rest position that pulls are measured from and that release
            // returns to; every layout pass refreshes it.
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (contentView == null) {// 没有子View，这里直接返回系统默认在调用dispatchTouchEvent后的返回值
            ret = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    touchStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float touchNowY = ev.getY();
                    // While the view is scrolled somewhere in the middle, the start point and edge
                    // flags are refreshed on every move, so a pull counts from where the finger is
                    // when an edge is first reached.
                    if (!atTop && !atBottom) {
                        touchStartY = ev.getY();
                        atTop = isAtTop();
                        atBottom = isAtBottom();
                        break;
                    }
                    // 手指移动距离，为负数，代表底部
                    int offsetY = (int) (touchNowY - touchStartY);
                    // A pull applies when dragging down at the top, dragging up at the bottom, or
                    // dragging either way when the content fits and both flags are set.
                    boolean touch = (atTop && offsetY > 0) || (atBottom && offsetY <0) || (atTop && atBottom);
                    if (touch) {
                        // For example, a finger 120 pixels below its start point at the top moves
                        // the child down 60 pixels; at the bottom, -120 gives -60.
                        int destHeight = (int) (offsetY * SCROLL_RATIO);
                        contentView.layout(originalRect.left, originalRect.top + destHeight, originalRect.right, originalRect.bottom + destHeight);
                        pulled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulled) {
                        // The child is laid back at its recorded rectangle at once, while the
                        // animation draws it offset from its pulled top toward the recorded top;
                        // with a recorded top of 0 and a pulled top of 60, the drawn offset runs
                        // from 60 to 0.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(),
                                originalRect.top);
                        animation.setDuration(DURATION_MS);
                        contentView.startAnimation(animation);
                        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                        // Clearing the flags makes the next gesture re-read the edges on
                        // ACTION_DOWN.
                        atTop=false;
                        atBottom=false;
                        pulled = false;
                    }
                    break;
                default:
                    break;
            }
            // The event is passed on in every case, so normal scrolling and child clicks keep
            // working during and after a pull.
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    /**
     * 判断ScrollView是否到达顶部
     */
    private boolean isAtTop() {
        // Also true when the content's height is less than the visible height plus the scroll
        // offset, so content shorter than the view counts as being at the top.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断ScrollView是否到达底部
     */
    private boolean isAtBottom() {
        // For example, content 2000 pixels tall in an 800-pixel view is at the bottom once scrollY
        // reaches 1200.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
