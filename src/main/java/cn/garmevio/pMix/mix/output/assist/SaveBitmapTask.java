/*
 * Binds a controller and a bitmap so that passing the bitmap to saveBitmap can be queued as a
 * Runnable; instances are built only through create.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.graphics.Bitmap;

final class SaveBitmapTask implements Runnable {

    private final OutputPageController renderer;
    private final Bitmap bitmap;

    private SaveBitmapTask(OutputPageController renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    public static Runnable create(OutputPageController renderer, Bitmap bitmap) {
        return new SaveBitmapTask(renderer, bitmap);
    }

    @Override
    public void run() {
        renderer.saveBitmap(bitmap);
    }
}
