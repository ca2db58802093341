/*
 * Image view built on ChoseImageView that, while selected, outlines itself with a white frame
 * strokeWidth thick, drawn over the image.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ChoseBoxImageView extends ChoseImageView {
    private Paint boxPaint;
    private float strokeWidth = 2f;


    public ChoseBoxImageView(Context context) {
        this(context, null);
    }


    public ChoseBoxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoseBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boxPaint = new Paint();
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
        	// Each line sits half a stroke inside its edge so the whole stroke stays within the
        	// view; with the default width of 2, the lines run 1 pixel in.
        	canvas.drawLine(strokeWidth/2, 0, strokeWidth/2, layoutHeight, boxPaint);
        	canvas.drawLine(0, strokeWidth/2, layoutWidth, strokeWidth/2, boxPaint);
        	canvas.drawLine(layoutWidth - strokeWidth/2, 0, layoutWidth - strokeWidth/2, layoutHeight, boxPaint);
        	canvas.drawLine(0, layoutHeight - strokeWidth/2, layoutWidth, layoutHeight - strokeWidth/2, boxPaint);
        }
    }

    /**
     * Changes the frame thickness and redraws at once.
     */
    public void setBoxPaintWidth(float width) {
        strokeWidth = width;
        if (boxPaint != null){
            boxPaint.setStrokeWidth(strokeWidth);
        }
        invalidate();
    }
}
