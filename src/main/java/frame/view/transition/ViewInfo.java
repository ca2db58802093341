package frame.view.transition;

import frame.view.bitmap.BitmapHolder;

/**
 * Where a clicked view sat (left, top, width, height in pixels) and a snapshot of it (bitmap), for
 * the page that opens from it.
 */
public class ViewInfo extends BitmapHolder {

    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * An opening animation needs the snapshot and a size to grow from.
     */
    public boolean hasAnimation() {
        return hasBitmap() && width > 0 && height > 0;
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
