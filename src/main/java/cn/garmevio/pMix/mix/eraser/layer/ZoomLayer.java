/*
 * Keeps a square magnifier bitmap that shows the area around the current touch enlarged by
 * zoomFactor, and draws it into the top-left or top-right corner of the screen. setSize sizes the
 * window from the layer width and allocates the bitmap. On each touch, updateZoom repaints the
 * bitmap from the background, foreground, erase mask and a brush bitmap. draw only copies the
 * finished bitmap onto the screen. updateZoom and draw do nothing while progress exceeds zoomSize.
 */
package cn.garmevio.pMix.mix.eraser.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;
import cn.garmevio.pMix.mix.eraser.history.PaintHolder;

import frame.util.BitmapUtils2;

public class ZoomLayer extends EraserAction
{
    public Bitmap zoomBitmap;
    public Canvas zoomCanvas;
    /**
     * Upper limit of progress for which the magnifier is updated and shown.
     */
    public int zoomSize = 65;
    /**
     * Which top corner holds the window; updateZoom flips it when the touch comes near that
     * corner.
     */
    public boolean zoomLeft = true;
    public int zoomWindowSize = 190; // 放大镜窗口尺寸
    public int zoomHalfSize = 0;
    public boolean visible;
    public boolean hasEraserPreview;
    private float zoomFactor = 1.35f;
    private Paint linePaint = new Paint();

    public ZoomLayer(ActionListener listener)
    {
        super(listener);

        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(3);
    }

    @Override
    public void setSize(int width, int height)
    {
        posX = width;
        posY = height;
        // E.g. a width of 1080 gives a 337-pixel window and a zoomHalfSize of 168.
        zoomWindowSize = (int) (0.3125f * posX); // 设置放大镜窗口大小
        zoomHalfSize = zoomWindowSize / 2;
        zoomBitmap = Bitmap.createBitmap(zoomWindowSize, zoomWindowSize, Bitmap.Config.ARGB_8888);
        zoomBitmap.eraseColor(Color.parseColor("#00000000"));
        zoomCanvas = new Canvas(zoomBitmap);
    }

    public void draw(Canvas canvas, int progress, boolean firstTouched)
    {
        // Requires all of: progress at most zoomSize, a first touch has happened, visible is set,
        // there is no eraser preview, and the bitmap is usable.
        if (progress <= zoomSize && firstTouched && visible && !hasEraserPreview && BitmapUtils2.isUsable(zoomBitmap))
        {
            Log.d("ZoomLayer", "draw: eraserZoomLeft = " +
                zoomLeft);
            if (zoomLeft)
            {
                canvas.drawBitmap(zoomBitmap, 0, 0, null); // 画在左上角
            }
            else
            {
                canvas.drawBitmap(zoomBitmap, posX - zoomWindowSize, 0, null); // 画在右上角
            }
        }
    }

    public void updateZoom(MotionEvent event, int progress, Matrix source, Matrix alpha,
                           Bitmap fullBitmap, BackgroundLayer backgroundLayer, ForegroundLayer foregroundLayer, boolean isErasing, Bitmap alphaBitmap, PaintHolder paintHolder)
    {
        if (progress <= zoomSize)
        {
            // These locals shadow the posX and posY fields, which hold the layer size; the size is
            // reached through this.posX and this.posY.
            float posX = event.getX();
            float posY = event.getY();

            if (zoomLeft)
            {
                // Moves the window to the other corner when the touch enters the current one,
                // widened by progress; e.g. with a 337 window and progress 20 it leaves the left
                // once x and y are both under 357.
                if (posX < zoomWindowSize + progress && posY < zoomWindowSize + progress)
                    zoomLeft = false;
            }
            else
            {
                if (posX > this.posX - (zoomWindowSize + progress) && posY < zoomWindowSize + progress)
                    zoomLeft = true;
            }

            zoomBitmap.eraseColor(Color.parseColor("#00000000"));

            Matrix m = new Matrix(source);
            Matrix a = new Matrix(alpha);
            Matrix f = new Matrix();

            // The default translation puts the touch at the window center, so after the zoom about
            // that center it stays at (zoomHalfSize, zoomHalfSize).
            float dx = -posX + zoomHalfSize;
            float dy = -posY + zoomHalfSize;
            // Half the window in unzoomed pixels, e.g. 168 / 1.35 is about 124.4; closer than this
            // to an edge, the window is clamped instead of following the touch.
            float size = zoomHalfSize * 1.0f / zoomFactor;
            float fx = zoomHalfSize - fullBitmap.getWidth() / 2;
            float fy = zoomHalfSize - fullBitmap.getHeight() / 2;
            float fInX = zoomHalfSize;
            float fInY = zoomHalfSize;

            if (posX < size)
            {
                // Clamped: the translation no longer follows x, so the window shows the strip
                // starting at the left edge and the touch lands at zoomFactor * x inside it, e.g.
                // x 100 lands at 135.
                dx = zoomHalfSize - size;
                fx = zoomFactor * posX - fullBitmap.getWidth() / 2;
                fInX = zoomFactor * posX;
            }
            else if (posX > this.posX - size)
            {
                dx = -this.posX + size + zoomHalfSize;
                // Mirror of the left case: the window shows the strip ending at the right edge,
                // and the touch lands zoomFactor * (width - x) in from the window's right side.
                fx = zoomWindowSize - (this.posX - posX) * zoomFactor - fullBitmap.getWidth() / 2;
                fInX = zoomWindowSize - (this.posX - posX) * zoomFactor;
            }

            if (posY < size)
            {
                dy = zoomHalfSize - size;
                fy = zoomFactor * posY - fullBitmap.getHeight() / 2;
                fInY = zoomFactor * posY;
            }
            else if (posY > this.posY - size)
            {
                dy = -this.posY + size + zoomHalfSize;
                fy = zoomWindowSize - (this.posY - posY) * zoomFactor - fullBitmap.getHeight() / 2;
                fInY = zoomWindowSize - (this.posY - posY) * zoomFactor;
            }

            // Source and mask get the same translate-then-scale, so the erase mask stays aligned
            // with the images it covers.
            m.postTranslate(dx, dy);
            a.postTranslate(dx, dy);

            m.postScale(zoomFactor, zoomFactor, zoomHalfSize, zoomHalfSize);
            a.postScale(zoomFactor, zoomFactor, zoomHalfSize, zoomHalfSize);

            if (BitmapUtils2.isUsable(backgroundLayer.background))
            {
                // Layers are painted in order: background, then foreground, then the mask through
                // alphaPaint while erasing.
                zoomCanvas.drawBitmap(backgroundLayer.background, m, null);
            }
            if (BitmapUtils2.isUsable(foregroundLayer.foreground))
            {
                zoomCanvas.drawBitmap(foregroundLayer.foreground, m, null);
            }
            if (isErasing && BitmapUtils2.isUsable(foregroundLayer.foreground))
            {
                zoomCanvas.drawBitmap(alphaBitmap, a, paintHolder.alphaPaint);
            }

            // The brush bitmap is centered on the touch's spot in the window (fInX, fInY) and
            // enlarged about that point, so it follows the touch even when the window is clamped.
            f.postTranslate(fx, fy);
            f.postScale(zoomFactor + 0.001f, zoomFactor + 0.001f, fInX, fInY);
            zoomCanvas.drawBitmap(fullBitmap, f, null);

            // White border; the right and bottom lines sit at zoomWindowSize - 1 so they fall
            // inside the bitmap.
            zoomCanvas.drawLine(0, 0, 0, zoomWindowSize, linePaint);
            zoomCanvas.drawLine(0, 0, zoomWindowSize, 0, linePaint);
            zoomCanvas.drawLine(zoomWindowSize - 1, 0, zoomWindowSize - 1, zoomWindowSize, linePaint);
            zoomCanvas.drawLine(0, zoomWindowSize - 1, zoomWindowSize, zoomWindowSize - 1, linePaint);
        }
    }

    public void reset()
    {
        // Replaces the bitmap with a fresh transparent one of the current window size, which is
        // 190 until setSize has run.
        zoomBitmap = Bitmap.createBitmap(zoomWindowSize, zoomWindowSize, Bitmap.Config.ARGB_8888);
        zoomBitmap.eraseColor(Color.parseColor("#00000000"));
        zoomCanvas = new Canvas(zoomBitmap);
    }
}
