/*
 * Carries one bitmap onto a pool thread: TopBarAssist.saveBitmap queues the task, and run calls
 * writeBitmap on the owner. writeBitmap saves the bitmap to the gallery, scans the file, recycles
 * the bitmap and posts the completion task.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.graphics.Bitmap;

final class SaveBitmapTask2 implements Runnable {

    private final TopBarAssist owner;
    private final Bitmap bitmap;

    private SaveBitmapTask2(TopBarAssist owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public static Runnable create(TopBarAssist owner, Bitmap bitmap) {
        return new SaveBitmapTask2(owner, bitmap);
    }

    private static Runnable createInternal(TopBarAssist owner, Bitmap bitmap) {
        return new SaveBitmapTask2(owner, bitmap);
    }


    @Override
    public void run() {
        owner.writeBitmap(this.bitmap);
    }
}
