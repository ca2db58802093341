/*
 * Holds one bitmap, and counts it as present only while it is not recycled.
 */
package frame.view.bitmap;

import android.graphics.Bitmap;

public class BitmapHolder {

    public Bitmap bitmap;

    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
