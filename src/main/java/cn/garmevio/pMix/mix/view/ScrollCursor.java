/*
 * Draws a translucent bar of fixed width that slides across the view according to a fraction.
 * onMeasure caches the size, setPercent stores the fraction and redraws, and setIndicatorWidth
 * sets the bar width. The width stays zero until set, so nothing visible is drawn before then.
 */
package cn.garmevio.pMix.mix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按滚动比例移动的指示条
 */

public class ScrollCursor extends View {
    private Paint paint;
    private int viewWidth, viewHeight;
    private int indicatorWidth;
    private float percent;


    public ScrollCursor(Context context) {
        super(context);
        initPaint();
    }

    public ScrollCursor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScrollCursor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0x20FFFFFF);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 设置比例
     * @param percent 0 ~ 1
     */
    public void setPercent(float percent){
        this.percent = percent;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        // Does not invalidate, so the new width appears only on the next redraw.
        this.indicatorWidth = indicatorWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar's left edge moves across viewWidth minus the bar's own width, so 1 puts the bar
        // flush right. With a 1000 px view, a 200 px bar and 0.5, it spans 400 to 600.
        float progress = (viewWidth - indicatorWidth) * percent;
        canvas.drawRect(progress,0,progress + indicatorWidth,viewHeight,paint);
    }
}
