/*
 * Draws a plain filled rectangle whose width is a fraction of the view's measured width, with
 * nothing painted behind it. onMeasure caches the measured size, and setProgress stores the
 * fraction and requests a redraw. onDraw then fills from the left edge to width times progress, at
 * full height.
 */
package cn.garmevio.pMix.mix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的进度条 没有背景色
 */

public class CustomProgressBar extends View {
    private Paint paint;
    private int viewWidth, viewHeight;
    private float progress;//进度

    public CustomProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFF4781E4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 设置 0~1
     */
    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0,0, viewWidth*progress,viewHeight,paint);
    }
}
