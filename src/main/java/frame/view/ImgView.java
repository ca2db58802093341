/*
 * Draws a bitmap scaled to a chosen width, keeping its aspect ratio, and placed in the view by one
 * of seven alignment modes. The setters only store the bitmap and sizing choice; onDraw rebuilds
 * the matrix from them on every draw.
 */
package frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ImgView extends View {
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_BOTTOM = 3;
    public static final int ALIGN_TOP = 4;
    public static final int ALIGN_VERTICAL_CENTER = 5;
    public static final int ALIGN_HORIZONTAL_CENTER = 6;
    public static final int ALIGN_CENTER = 7;
    /**
     * The default draws from the top-left corner.
     */
    private static final int ALIGN_DEF = ALIGN_TOP;

    private Paint paint;
    private Bitmap bitmap;
    private Matrix matrix;
    private int viewWidth;
    private int viewHeight;
    /**
     * Takes priority over fixedWidth; the setters do not clear each other.
     */
    private boolean fillWidth;
    /**
     * Target drawn width in pixels; 0 means the bitmap's own width.
     */
    private int fixedWidth;
    private int alignType = ALIGN_DEF;

    public ImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaintAndMatrix();
    }

    public ImgView(Context context) {
        super(context);
        initPaintAndMatrix();
    }

    public ImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndMatrix();
    }

    private void initPaintAndMatrix() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST dimension, as wrap_content usually gives, is fixed at 200 pixels; any other
        // mode uses the spec size.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            viewWidth = 200;
            viewHeight = 200;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = 200;
            viewHeight = heightValue;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            viewWidth = widthValue;
            viewHeight = 200;
        } else {
            viewWidth = widthValue;
            viewHeight = heightValue;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setBitmapFillWidth(Bitmap bitmap, boolean fillWidth) {
        this.bitmap = bitmap;
        this.fillWidth = fillWidth;
        invalidate();
    }

    public void setBitmapWidth(Bitmap bitmap, int fixedWidth) {
        this.bitmap = bitmap;
        this.fixedWidth = fixedWidth;
        invalidate();
    }

    /**
     * Takes effect on the next draw; it does not request one.
     */
    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            float scale, translateY = 0.0f, translateX = 0.0f;
            int bitmapWidth;
            if (fillWidth) {
                bitmapWidth = getWidth();
            } else {
                if (fixedWidth != 0) {
                    bitmapWidth = fixedWidth;
                } else {
                    bitmapWidth = bitmap.getWidth();
                }
            }
            // One factor for both axes keeps the aspect ratio, e.g. a 100x50 bitmap at width 200
            // gives scale 2 and a drawn height of 100.
            scale = bitmapWidth * 1.0f / bitmap.getWidth();
            Log.d("ImgView", "onDraw: scale = " + scale + " bitmapWidth = " + bitmapWidth + " bitmap.getWidth() = " + bitmap.getWidth());
            // setScale replaces the whole matrix, so translations from earlier draws do not build
            // up.
            matrix.setScale(scale, scale);
            // Left and top share the origin; bottom and vertical centre move only y, horizontal
            // centre only x; an unknown value leaves the bitmap at the origin. E.g. a 200x100
            // drawn bitmap in a 300x400 view with ALIGN_CENTER lands at (50, 150).
            switch (alignType) {
                case ALIGN_LEFT:
                case ALIGN_TOP:
                    translateX = 0;
                    translateY = 0;
                    break;
                case ALIGN_RIGHT:
                    translateX = viewWidth - bitmapWidth;
                    translateY = 0;
                    break;
                case ALIGN_BOTTOM:
                    translateY = viewHeight - bitmap.getHeight() * scale;
                    break;
                case ALIGN_VERTICAL_CENTER:
                    translateY = (viewHeight - bitmap.getHeight() * scale) / 2.0f;
                    break;
                case ALIGN_HORIZONTAL_CENTER:
                    translateX = (viewWidth - bitmap.getWidth() * scale) / 2.0f;
                    break;
                case ALIGN_CENTER:
                    translateX = (viewWidth - bitmap.getWidth() * scale) / 2.0f;
                    translateY = (viewHeight - bitmap.getHeight() * scale) / 2.0f;
                    break;
            }
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
