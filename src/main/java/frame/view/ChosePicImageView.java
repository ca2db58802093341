/*
 * Image cell that draws a second picture over its main bitmap only while selected, cropped to the
 * view size by the same matrix logic.
 */
package frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import frame.util.BitmapUtils2;

public class ChosePicImageView extends ChoseImageView {
    private Bitmap picBitmap;
    private Matrix picMatrix;


    public ChosePicImageView(Context context) {
        this(context, null);
    }


    public ChosePicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChosePicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            if (picBitmap != null && picMatrix != null) {
                if (!picBitmap.isRecycled()) {
                    canvas.drawBitmap(picBitmap, picMatrix, null);
                }
            }
        }
    }

    public void setPic(Bitmap bitmap) {
        BitmapUtils2.recycleBitmap(picBitmap);
        // Keeps its own copy, so the caller still owns the argument; the previous copy is recycled
        // first.
        picBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Log.e("fuck", "setPic: w "+picBitmap.getWidth()+" h  "+picBitmap.getHeight());
        this.picMatrix = computeMatrix(picBitmap);
        invalidate();
    }

    @Override
    public void recycleBitmap() {
        super.recycleBitmap();
    }
}
