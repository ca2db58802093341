/*
 * Horizontal scroll container that can animate to an offset and reports its scroll position as a
 * fraction to an attached ScrollCursor. On each scroll change, the left offset is divided by
 * totalWidth minus an edge margin read from a dimension resource. The cursor then redraws at that
 * fraction.
 */
package cn.garmevio.pMix.mix.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private ScrollCursor cursor;
    private int edgeMargin;
    private int totalWidth;

    public MyHorizontalScrollView(Context context) {
        super(context);
        readDimens(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDimens(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readDimens(context);
    }

    private void readDimens(Context context) {
        edgeMargin = (int) context.getResources().getDimension(R.dimen.xx_1080);
    }

    /**
     * 平稳的滑动到指定位置
     */
    public void animateScrollTo(int x) {
        // Animates the scrollX property from its current value over 250 ms. Each step passes
        // through onScrollChanged, so the cursor follows.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", x);
        animator.setDuration(250);
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (cursor != null) {
            // Example: totalWidth 3000 and edgeMargin 1080 leave a range of 1920, so l = 960 gives
            // 0.5. setTotleWidth must be called first, and the divisor is zero while totalWidth
            // equals edgeMargin.
            float percent = l * 1.0f / (totalWidth - edgeMargin);
            cursor.setPercent(percent);
        }
    }

    public void setTotleWidth(int totleWidth) {
        this.totalWidth = totleWidth;
        Logger2.info("fuck","titleHeight" + totalWidth);
    }

    public void setCursor(ScrollCursor cursor) {
        this.cursor = cursor;
    }
}
