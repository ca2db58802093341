package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Stand-in for the eraser blend filter of a private GPUImage fork; not a renderer: the second input
 * is the eraser mask, its opaque pixels clear the first input.
 */
public class GPUImageEraserBlendFilter extends cj {
    public enum EraserType {NORMAL, ALL_CLEAR, NO_CLEAR}

    private EraserType type = EraserType.NORMAL;

    public void a(EraserType type) {
        this.type = type;
    }

    @Override
    public Bitmap render(Bitmap in1, Bitmap in2) {
        if (in1 == null || type == EraserType.NO_CLEAR || (type == EraserType.NORMAL && in2 == null)) {
            return in1;
        }
        Bitmap out = Bitmap.createBitmap(in1.getWidth(), in1.getHeight(), Bitmap.Config.ARGB_8888);
        if (type == EraserType.NORMAL) {
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(in1, 0, 0, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            draw(canvas, in2, paint);
        }
        return out;
    }
}
