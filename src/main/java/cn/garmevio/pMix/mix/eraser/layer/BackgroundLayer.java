/*
 * Draws the background bitmap onto a canvas through a caller-supplied matrix. An extra uniform
 * scale fits the bitmap's width to the layer width given in setSize. If the bitmap is unusable or
 * the matrix is null, it logs instead of drawing.
 */
package cn.garmevio.pMix.mix.eraser.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.elnenor.frame.utils.Logger2;

import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;

import frame.util.BitmapUtils2;

public class BackgroundLayer extends EraserAction
{
    public Bitmap background;
    private float scale = 1.0f;

    public BackgroundLayer(ActionListener listener)
    {
        super(listener);
    }

    @Override
    public void setSize(int width, int height)
    {
        posX = width;
        posY = height;
        if (background != null)
        {
            // Refreshed only while background is set, so assign background before setSize or the
            // previous scale (1.0 at first) stays; e.g. width 1080 and a 540-wide bitmap give 2.0.
            scale = 1.0f * width / background.getWidth();
        }
    }

    public void draw(Canvas canvas, Matrix matrix)
    {
        if (BitmapUtils2.isUsable(background) && matrix != null)
        {
            // Copied so the caller's matrix is left unchanged; the fit scale is appended after it,
            // about the origin.
            Matrix background_m = new Matrix(matrix);
            background_m.postScale(scale, scale);
            canvas.drawBitmap(background, background_m, null);
        }
        else
        {
            Logger2.log("fuck", "后景丢失");
        }
    }
}
