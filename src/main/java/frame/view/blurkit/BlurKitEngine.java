package frame.view.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Blurs bitmaps and views in plain Java (a box blur run twice in each direction, close to a
 * gaussian). The result is always a new bitmap; the input is left as it is. scale shrinks the
 * image before blurring, so 0.12 gives a bitmap 12% of the size, and a larger radius gives a
 * softer result.
 */
public class BlurKitEngine {

    private static BlurKitEngine instance;

    private BlurKitEngine() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new BlurKitEngine();
        }
    }

    public static BlurKitEngine getInstance() {
        init(null);
        return instance;
    }

    public Bitmap blur(Bitmap src, int radius) {
        return blur(src, radius, 1f);
    }

    public Bitmap blur(Bitmap src, int radius, float scale) {
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
        if (out == src) {
            out = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int i = 0; i < 2; i++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        if (!out.isMutable()) {
            out = out.copy(Bitmap.Config.ARGB_8888, true);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Captures the view at the given scale and blurs the capture.
     */
    public Bitmap blur(View view, int radius, float scale) {
        int w = Math.max(1, (int) (view.getWidth() * scale));
        int h = Math.max(1, (int) (view.getHeight() * scale));
        Bitmap capture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        canvas.scale(scale, scale);
        view.draw(canvas);
        Bitmap out = blur(capture, radius, 1f);
        capture.recycle();
        return out;
    }

    public Bitmap blurView(View view, int radius, float scale) {
        return blur(view, radius, scale);
    }

    /**
     * Averages each pixel with the radius pixels on both sides along one axis, edges clamped.
     * lines is the number of lines, len their length; step moves along a line, lineStep to the
     * next line.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int p1 = in[base + clamp(i + radius + 1, len) * step];
                int p0 = in[base + clamp(i - radius, len) * step];
                a += (p1 >>> 24) - (p0 >>> 24);
                r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
