/*
 * Draws a background bitmap that cross-fades to each new bitmap it is given. applyBitmap copies a
 * source. blurBitmap draws the copy darkened into a square of viewWidth, blurs it and passes it to
 * setBitmap. The first bitmap becomes prevBitmap, and later ones become nextBitmap, faded in by
 * alphaAnimator. drawFrame keeps redrawing until the fade ends, then recycles the old bitmap and
 * promotes the new one.
 */
package frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.garmevio.pMix.R;
import cn.garmevio.transitions.TweenAnimator;

import com.elnenor.frame.utils.ImageHelper;
import com.elnenor.frame.utils.ScreenUtils;

import frame.util.BitmapUtils2;
import frame.util.MatrixUtils;
import frame.view.blurkit.BlurKitEngine;

public class BackGroundBlueView extends View {
    private Bitmap prevBitmap = null;
    protected Bitmap nextBitmap;
    protected TweenAnimator alphaAnimator;
    private int viewWidth;
    private Paint paint;
    private Matrix matrix;
    private int viewHeight;
    private Paint gradientPaint;


    public BackGroundBlueView(Context context) {
        this(context, null);
    }


    public BackGroundBlueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackGroundBlueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The starting size is a dimension resource wide and the screen tall; applyBitmap replaces
        // both with the measured size.
        viewWidth = (int) getResources().getDimension(R.dimen.xx_1080);
        viewHeight = ScreenUtils.getScreenHeight(context);

        gradientPaint = new Paint();
        // Vertical gradient over the full height, with four colour stops at 0, 0.25, 0.5 and 1,
        // mirrored past its end.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, new int[]{0xff3f8aa4, 0xff73b2b1, 0xff447487, 0xff2a3c47}, new float[]{0, 0.25f, 0.5f, 1}, Shader.TileMode.MIRROR));
    }

    /**
     * Must follow a setBitmap call, since alphaAnimator is null until setBitmap creates it. Stops
     * any running fade and recycles both bitmaps.
     */
    public void releaseBitmaps() {
        if (!alphaAnimator.isFinished()) {
            alphaAnimator.stop();
        }
        if (prevBitmap != null && !prevBitmap.isRecycled()) {
            prevBitmap.recycle();
            prevBitmap = null;
        }
        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
    }


    /**
     * 初始化 paint、matrix 和动画，并设置要显示的位图
     */

    public void setBitmap(Bitmap bitmap) {
        // Every call replaces the paint, matrix and animator with new objects.
        paint = new Paint();
        matrix = new Matrix();
        alphaAnimator = new TweenAnimator();
        if (prevBitmap == null) {
            prevBitmap = bitmap;
        } else {
            nextBitmap = bitmap;
            // Animates alpha from 0 to 255, with 350 as the duration argument.
            alphaAnimator.init(0, 255, 350);
            alphaAnimator.setType(2049);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas);
        super.onDraw(canvas);
    }

    private void drawFrame(Canvas canvas) {
        int alpha;
        canvas.save();
        // The old bitmap is drawn opaque and fitted to the view size on every frame.
        if (prevBitmap != null) {
            paint.reset();
            matrix.reset();
            matrix = MatrixUtils.getFitMatrix(prevBitmap, viewWidth, viewHeight);
            canvas.drawBitmap(prevBitmap, matrix, paint);
        }
        if (nextBitmap != null) {
            paint.reset();
            // The new bitmap is drawn on top at the animator's current alpha, so it covers the old
            // one as the value climbs to 255.
            alpha = (int) alphaAnimator.getValue();
            paint.setAlpha(alpha);
            matrix.reset();
            matrix = MatrixUtils.getFitMatrix(nextBitmap, viewWidth, viewHeight);
            canvas.drawBitmap(nextBitmap, matrix, paint);
        }

        if (alphaAnimator != null) {
            // Invalidating while the fade runs makes onDraw run again for the next alpha value.
            if (!alphaAnimator.isFinished()) {
                invalidate();
            } else {
                if (nextBitmap != null && !nextBitmap.isRecycled()) {
                    // When the fade ends, the old bitmap is recycled unless it is the same object,
                    // and the new one becomes prevBitmap.
                    if (prevBitmap != null && prevBitmap != nextBitmap) {
                        if (nextBitmap != null) {
                            prevBitmap.recycle();
                        }
                    }
                    prevBitmap = nextBitmap;
                    nextBitmap = null;
                }
            }
        }
        canvas.restore();
    }

    public void recycleBitmaps() {
        if (!alphaAnimator.isFinished()) {
            alphaAnimator.stop();
        }
        if (prevBitmap != null && !prevBitmap.isRecycled()) {
            prevBitmap.recycle();
            prevBitmap = null;
        }
        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
    }

   public void blurBitmap(Bitmap src){
       if (ImageHelper.isValid(src)) {
           // Square canvas of viewWidth on each side, filled black so any transparent parts of the
           // source come out black.
           Bitmap coverBitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
           Canvas canvas = new Canvas(coverBitmap);
           canvas.drawColor(0xff000000);

           Matrix fitMatrix = MatrixUtils.getFitMatrix(src, viewWidth, viewWidth);
           canvas.drawBitmap(src, fitMatrix, null);
           // A translucent black layer darkens the picture before it is blurred.
           canvas.drawColor(0xd9000000);
           // Consumes the source by recycling it, which is why applyBitmap passes in a copy.
           src.recycle();

           Bitmap blurBitmap = BlurKitEngine.getInstance().blur(coverBitmap, 13, 0.40f);
           setBitmap(blurBitmap);
       }
   }
    /**
     * Samples one pixel in every 50 along each axis and returns the percentage of samples whose
     * tested value exceeds 160. That value is the low byte of red ANDed with green plus 255 and
     * with blue plus 255.
     */
    int computeBrightness(Bitmap blur2Bitmap) {
        int brightCount = 0;
        int totalCount = 0;
        int rgb = 0;
        int stepw = 50;
        int steph = 50;
        for (int y = 0; y < blur2Bitmap.getHeight(); y += steph) {
            for (int x = 0; x < blur2Bitmap.getWidth(); x += stepw) {

                rgb = blur2Bitmap.getPixel(x, y);
                int r = 0xff & (rgb >> 16);
                int g = 0xff & (rgb >> 8);
                g += 255;
                int b = 0xff & (rgb >> 0);
                b += 255;

                int source = 0xff & ((r & g & b));

                if (source > 160) {
                    brightCount++;
                }
                totalCount++;

            }
        }
        return brightCount * 100 / totalCount;
    }
    public void applyBitmap(Bitmap srcleft) {
        // Takes the measured size, so this must run after layout; a zero width would reach
        // Bitmap.createBitmap, which rejects it.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (!BitmapUtils2.isUsable(srcleft)) {
            return;
        }

        // Copies the source so that blurBitmap can recycle the copy and leave the caller's bitmap
        // alone.
        Bitmap srcTemp = srcleft.copy(Bitmap.Config.ARGB_8888, false);
        blurBitmap( srcTemp);
    }
}
