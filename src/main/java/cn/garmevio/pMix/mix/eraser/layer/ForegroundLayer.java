/*
 * Draws the foreground bitmap through a caller-supplied matrix, scaled so its width fits the layer
 * width from setSize, and logs instead when the bitmap is unusable or the matrix is null.
 */
package cn.garmevio.pMix.mix.eraser.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.elnenor.frame.utils.Logger2;

import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;

import frame.util.BitmapUtils2;

public class ForegroundLayer extends EraserAction
{
    public Bitmap previewBitmap;
    public Bitmap foreground;
    public Canvas foregroundCanvas;
    private float scale = 1.0f;

    public ForegroundLayer(ActionListener listener)
    {
        super(listener);
    }

    @Override
    public void setSize(int width, int height)
    {
        posX = width;
        posY = height;
        if(foreground != null)
        {
            // Refreshed only while foreground is set, so a bitmap assigned after setSize keeps the
            // previous scale (1.0 at first); e.g. width 720 and a 1440-wide bitmap give 0.5.
            scale = 1.0f * width / foreground.getWidth();
        }
    }

    public void draw(Canvas canvas, Matrix matrix)
    {
        if (BitmapUtils2.isUsable(foreground) && matrix != null)
        {
            // Copied so the caller's matrix is not changed; the fit scale is appended after it,
            // about the origin.
            Matrix foreground_m = new Matrix(matrix);
            foreground_m.postScale(scale, scale);
            canvas.drawBitmap(foreground, foreground_m, null);
        }
        else
        {
            Logger2.log("fuck", "前景丢失");
        }
    }

    public void clear()
    {

    }
}
