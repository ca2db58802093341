/*
 * Binds an OutputPageController and a bitmap so that handing the bitmap to showPreview can be
 * queued as a Runnable; instances are built only through create.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.graphics.Bitmap;

final class ProcessBitmapTask implements Runnable {

    private final OutputPageController renderer;
    private final Bitmap bitmap;

    private ProcessBitmapTask(OutputPageController renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    public static Runnable create(OutputPageController renderer, Bitmap bitmap) {
        return new ProcessBitmapTask(renderer, bitmap);
    }

    @Override
    public void run() {
        renderer.showPreview(bitmap);
    }
}
