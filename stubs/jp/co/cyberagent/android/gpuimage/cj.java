package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the two-input filter of a private GPUImage fork; not a renderer: every blend mode
 * draws the second input plainly over the first.
 */
public class cj extends ae {
    @Override
    public Bitmap render(Bitmap in1, Bitmap in2) {
        if (in1 == null || in2 == null) {
            return in1;
        }
        Bitmap out = in1.copy(Bitmap.Config.ARGB_8888, true);
        draw(new Canvas(out), in2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    static void draw(Canvas canvas, Bitmap src, Paint paint) {
        canvas.drawBitmap(src, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }
}
