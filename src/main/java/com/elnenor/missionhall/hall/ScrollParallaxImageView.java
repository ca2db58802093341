/*
 * Tells an attached callback when it is attached or detached, and on every draw hands it the
 * canvas and the view's window position before the image is painted. While in a window it listens
 * for scroll changes in the view tree and redraws on each one, so the callback can shift the image
 * as the view moves.
 */
package com.elnenor.missionhall.hall;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * An ImageView that redraws as its parents scroll and lets a callback shift the image by where
 * the view stands on the screen (a parallax).
 */
public class ScrollParallaxImageView extends AppCompatImageView implements ViewTreeObserver.OnScrollChangedListener {

    public interface ScrollParallaxCallback {
        void onAttach(ScrollParallaxImageView which);

        void onDetach(ScrollParallaxImageView which);

        void onDraw(ScrollParallaxImageView which, Canvas canvas, int availableWidth, int availableHeight);
    }

    /**
     * Reused for every getLocationInWindow call so drawing does not allocate; index 0 is x and
     * index 1 is y in window pixels.
     */
    private final int[] location = new int[2];
    private ScrollParallaxCallback parallaxCallback;

    public ScrollParallaxImageView(Context context) {
        super(context);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxCallback(ScrollParallaxCallback callback) {
        // The old callback is detached before the new one attaches, so at most one is attached at
        // a time.
        if (parallaxCallback != null) {
            parallaxCallback.onDetach(this);
        }
        parallaxCallback = callback;
        if (callback != null) {
            callback.onAttach(this);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        if (parallaxCallback != null) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parallaxCallback != null && getDrawable() != null) {
            getLocationInWindow(location);
            // The last two arguments are the window x and y of the view's top-left corner, e.g. a
            // view 30 px from the left and 400 px down passes 30 and 400.
            parallaxCallback.onDraw(this, canvas, location[0], location[1]);
        }
        super.onDraw(canvas);
    }
}
