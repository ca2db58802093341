package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;

/**
 * Captures the layout and the bitmap at creation, so run shows that same bitmap whenever it
 * executes.
 */
final class FrontMainBitmapRunnable implements Runnable {

    private final FrontMainLayout layout;

    private final Bitmap bitmap;

    private FrontMainBitmapRunnable(FrontMainLayout layout, Bitmap bitmap) {
        this.layout = layout;
        this.bitmap = bitmap;
    }

    public static Runnable create(FrontMainLayout layout, Bitmap bitmap) {
        return new FrontMainBitmapRunnable(layout, bitmap);
    }

    @Override
    public void run() {
        layout.showEraserBitmap(bitmap);
    }
}
