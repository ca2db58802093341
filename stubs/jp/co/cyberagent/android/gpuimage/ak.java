package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Stand-in for the grayscale-mask blend filter of a private GPUImage fork; not a renderer: the first
 * input at the strength as alpha, kept where the second input (the mask) is bright.
 */
public class ak extends cj {
    private float strength = 1f;
    private boolean placeholder;

    public void a(float strength) {
        this.strength = strength;
    }

    public void a(boolean placeholderMask) {
        this.placeholder = placeholderMask;
    }

    @Override
    public Bitmap render(Bitmap in1, Bitmap in2) {
        if (in1 == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(in1.getWidth(), in1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * strength));
        canvas.drawBitmap(in1, 0, 0, paint);
        if (!placeholder && in2 != null) {
            Paint mask = new Paint(Paint.FILTER_BITMAP_FLAG);
            mask.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0})));
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            draw(canvas, in2, mask);
        }
        return out;
    }
}
