/*
 * Image view that draws a bitmap scaled to its width and shifts it up or down by how far down the
 * screen the view sits, which gives a parallax scroll. onMeasure records the spec sizes, and
 * updateBitmap derives the scale and the overflow height from them. onDraw turns the view's
 * current screen y into an offset between zero and the overflow times the parallax factor. The
 * factor and the corner radius come from styled attributes read in the constructor. setBitmap only
 * swaps the bitmap and its size, and keeps the previous scale and overflow.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.utils.common.Logger;

/**
 * 实现视差效果
 */
@Deprecated
public class MyParallaxView extends AppCompatImageView {

    public static final String TAG = MyParallaxView.class.getSimpleName();
    public static Boolean debugMode = false;
    /**
     * Stays 0 when the parallax attribute is absent, because the loop visits only attributes that
     * are present, so the fallback of 1 is never used. A factor of 0 means no shift.
     */
    private float parallaxFactor;
    private int viewHeight;
    private int viewWidth;
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;
    private float targetWidth;
    private float scaledHeight;
    private float overflow;
    private float headerHeight;
    private int screenHeight;
    private Matrix matrix;
    // 抗锯齿
    private Paint paint;
    private Paint debugPaint;
    private Xfermode xfermode;
    private int cornerRadius;

    public MyParallaxView(Context context) {
        this(context, null);
    }

    public MyParallaxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyParallaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Value in pixels, replaced only when the radius attribute is set.
        cornerRadius = 10;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyParallaxView, defStyleAttr, 0);
        int count = ta.getIndexCount();
        Logger.i(TAG, "MyParallaxView: " + count);
        for (int i = 0; i < count; i++) {
            int position = ta.getIndex(i);
            if (position == R.styleable.MyParallaxView_parallax) {
                parallaxFactor = ta.getFloat(position, 1);
                Logger.i(TAG, "MyParallaxView: " + parallaxFactor);
            } else if (position == R.styleable.MyParallaxView_radius) {
                cornerRadius = ta.getDimensionPixelSize(position, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
                Logger.i(TAG, "MyParallaxView: " + cornerRadius);
            }
        }
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Screen y at which the shift is zero.
        headerHeight = context.getResources().getDimension(R.dimen.x90);
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are spec sizes, taken before super measures. updateBitmap reads them, so it must
        // run after measure to get a correct scale.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Logger.i(TAG, "onMeasure:  width" + viewWidth + "\t height" + viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setBitmap(Bitmap bitmap) {
        Log.i(TAG, "setBitmap: ");
        if (bitmap != null) {
            this.bitmap = bitmap;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            postInvalidate();
        }
    }

    public void updateBitmap(Bitmap bitmap, int color) {
        if (bitmap != null) {
            this.bitmap = bitmap;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            overflow = 0;
            scaledHeight = 0;
            // 计算图片按宽度压缩后的高度
            scaledHeight = bitmapHeight * viewWidth * 1.0f / bitmapWidth;
            targetWidth = viewWidth;
            // 计算压缩后的图片高度超出了View的高度
            overflow = scaledHeight - viewHeight;
            Log.i(TAG, "onMeasure: bitmapHeightScaleByWidth" + scaledHeight + "\theight:" + viewHeight + "\twidth:" + viewWidth + "\tx:" + overflow + "\tbitmapHeight" + bitmapHeight + "\tbitmapWidth" + bitmapWidth);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 采用matrix满足图片的缩放、平移

        matrix.setScale(targetWidth * 1.0f / bitmapWidth, scaledHeight * 1.0f / bitmapHeight);
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (bitmap != null) {
            bitmapHeight = bitmap.getHeight();
            // Example with screen 1920, header 180, view 200, overflow 100 and factor 1. A view
            // top at 180 gives 0. A top at 1720, with the view bottom at the screen bottom, gives
            // 1540·100/1540 = 100, the full overflow.
            double y = ((location[1] * 1.0 - headerHeight) * overflow * parallaxFactor) / (screenHeight - viewHeight - headerHeight);
            // The offset grows as the view moves down the screen, so the negative translation
            // moves the image up.
            matrix.postTranslate(0, -((float) y));
            // Drawing a recycled bitmap throws, so that draw is skipped.
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            if (debugMode) {
                debugPaint.setTextSize(36);
                debugPaint.setColor(Color.RED);
                // Debug overlay showing the screen y, the distance below the header, the shift and
                // the overflow.
                canvas.drawText(location[1] + "\t\t" + (location[1] * 1.0 - headerHeight) + "\t" + y + "\t" + overflow, 20, 50, debugPaint);
            }

        }
    }

    private Bitmap toRoundedBitmap(Bitmap bitmap, int cornerRadius) {
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // No color is set on paint, so its default opaque black fills the rounded rect as a mask.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, which clips the bitmap to
        // rounded corners. The mode stays on the shared paint afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return finalBitmap;
    }

    private void applyShader(Bitmap source) {
        int width = Math.min(source.getWidth(), source.getHeight());
        // Mirror tiling repeats the bitmap, reflected, past its edges in both directions.
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(bitmapShader);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
    }
}
