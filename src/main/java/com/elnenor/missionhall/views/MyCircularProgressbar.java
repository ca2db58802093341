/*
 * Draws a progress ring: a faint full circle as the track, and an opaque white arc from twelve
 * o'clock whose length follows the last fraction passed to setSweepAngle. The stroke is one
 * density-independent pixel wide. The ring is sized to the shorter side of the view on each draw.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyCircularProgressbar extends View {
    private static final String TAG="MyCircularProgressbar";
    //表示环的宽度（线的粗细）
    private float strokeWidth=2;
    private Paint paint;
    //控件宽度
    private float viewWidth;
    //控件高度
    private float viewHeight;
    //圆弧的半径
    private float radius;
    //画弧线的扫过角度
    private float sweepAngle=0;
    //圆弧的范围
    private RectF arcBounds;

    public MyCircularProgressbar(Context context) {
        this(context, null);
    }
    public MyCircularProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public MyCircularProgressbar(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        // Density is in pixels per dp, so a density of 3.0 gives a 3 px stroke.
        strokeWidth =this.getContext().getResources().getDisplayMetrics().density;
        initPaint();
        arcBounds=new RectF();
    }

    private void initPaint() {
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取view的宽度与高度
        viewWidth =this.getWidth();
        viewHeight =this.getHeight();
        //计算半径
        if(viewWidth>viewHeight){
            radius= viewHeight/2.f;
        }else {
            radius= viewWidth/2.f;
        }
        //减去线的宽度
        radius-=strokeWidth;
        //计算圆弧的绘制范围
        float cx=viewWidth/2.f;
        float cy=viewHeight/2.f;
        arcBounds.set(cx-radius,cy-radius,cx+radius,cy+radius);

        //画第一个圆环
        paint.setColor(Color.parseColor("#33ffffff"));
        // -90 degrees points straight up, and angles grow clockwise.
        canvas.drawArc(arcBounds,-90,360,false,paint);
        //画第二个圆环
        paint.setColor(Color.parseColor("#ffffffff"));
        canvas.drawArc(arcBounds,-90,sweepAngle,false,paint);
    }
    public void setSweepAngle(float sweepAngle) {
        // Takes a fraction: 0.25 becomes 90 degrees, a quarter ring.
        sweepAngle *=360;
        this.sweepAngle = sweepAngle;
        invalidate();
    }
}
