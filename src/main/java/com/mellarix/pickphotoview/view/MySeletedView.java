/*
 * Draws a plain rectangular outline around the view's full bounds as a selection marker; the paint
 * is set up once at construction and reused by every draw.
 */
package com.mellarix.pickphotoview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MySeletedView extends View {
    private Paint paint;
    private float strokeDp = 6;
    private String colorSalmon = "#fff5808e";
    private String colorPink = "#ffe75988";
    private String colorBlue = "#ff4781e4";

    public MySeletedView(Context context) {
        this(context, null);
    }

    public MySeletedView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MySeletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Stroke width is given in dp and scaled by screen density, so 6 dp becomes 18 px at density
     * 3.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colorBlue));
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(strokeDp * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The stroke is centred on the rectangle's edges, so half its width falls outside the view
        // and is clipped.
        canvas.drawRect(0, 0, getWidth(), height, paint);
    }
}
