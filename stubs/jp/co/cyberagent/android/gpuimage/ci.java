package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the sprite/transform filter of a private GPUImage fork; not a renderer: it draws its
 * input into a frame-sized bitmap at the matrix of its parameters.
 */
public class ci extends ae {
    private cu params;
    private int width, height;

    public void a(cu params) {
        this.params = params;
        width = params.frameW;
        height = params.frameH;
    }

    public cu c() {
        return params;
    }

    /** Frame size. */
    public void b(int w, int h) {
        width = w;
        height = h;
        if (params != null) {
            params.frameW = w;
            params.frameH = h;
        }
    }

    /** Sets the offset in pixels. */
    public void b(float offsetX, float offsetY) {
        if (params != null && width > 0 && height > 0) {
            params.j(offsetX / width);
            params.k(offsetY / height);
        }
    }

    public void a(float dx, float dy) {
        if (params != null) {
            params.a(dx);
            params.b(dy);
        }
    }

    public void a(float degrees) {
        if (params != null) {
            params.e(degrees);
        }
    }

    /** Zooms by a finger-span change in pixels, relative to the frame width. */
    public void c(float span) {
        if (params != null && width > 0) {
            params.c(span > 0 ? 1 + 2 * span / width : 1 / (1 - 2 * span / width));
        }
    }

    public void d() {
        if (params != null) {
            params.flipH();
        }
    }

    public void s() {
        if (params != null) {
            params.flipV();
        }
    }

    public void u() {
    }

    protected void background(Canvas canvas) {
    }

    @Override
    public Bitmap render(Bitmap in1, Bitmap in2) {
        if (in1 == null || params == null || width <= 0 || height <= 0) {
            return in1;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        background(canvas);
        canvas.drawBitmap(in1, params.matrix(in1.getWidth(), in1.getHeight(), width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
