/*
 * Shows a dimmed overlay holding an image and a progress percentage, or a centered preview bitmap,
 * and animates it in and out. setProgress switches to percentage mode and starts the 250 ms
 * fade-in, whose end chains into the 750 ms fade-out; showPreview switches to preview mode and
 * runs only the fade-out. Both animators write the shared overlayColor and the alpha of imagePaint
 * and textPaint, then call notifyListener, and draw reads those values. The percentage is drawn
 * only while fadingIn or fadingOut is true, so it vanishes once the fade-out ends.
 */
package cn.garmevio.pMix.mix.eraser.layer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;

import frame.util.BitmapUtils2;
import frame.util.ColorUtils;

public class ProgressLayer extends EraserAction
{
    public Bitmap image;
    public Matrix imageMatrix;
    public Paint textPaint;
    /**
     * Starts fully transparent, so anything drawn with it stays invisible until an animator raises
     * its alpha.
     */
    public Paint imagePaint = new Paint();

    public String percentText;
    /**
     * ARGB color filled over the whole canvas behind the image; 0 is fully transparent.
     */
    public int overlayColor = 0; // 蒙层颜色

    public float textSize, percentSize;
    /**
     * Extra horizontal shift for the percent sign, chosen in setProgress from the digit count.
     */
    public float percentOffsetX;
    public float percentOffsetY;
    public float offsetY; // 画笔预览相对中心的纵向偏移
    public float numberBaseOffsetX;
    public float percentBaseOffsetX;
    public float numberOffsetX;
    public float numberOffsetY;
    public float twoDigitShift, oneDigitShift;
    public boolean fadingIn, fadingOut;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;

    private boolean showingPreview;
    private Bitmap previewImage;

    public ProgressLayer(ActionListener listener, Resources resources)
    {
        super(listener);

        imagePaint.setAlpha(0);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((int) resources.getDimension(R.dimen.xx_74));
        textPaint.setTypeface(CoreApplication.getInstance().primaryTypeface);

        // Size of the number; draw switches textPaint between this and percentSize for each of the
        // two texts.
        textSize = (int) resources.getDimension(R.dimen.xx_74);
        percentSize = (int) resources.getDimension(R.dimen.xx_45);

        numberBaseOffsetX = -resources.getDimension(R.dimen.xx_57);
        numberOffsetX = -resources.getDimension(R.dimen.xx_21);

        numberOffsetY = resources.getDimension(R.dimen.xx_192);
        percentBaseOffsetX = resources.getDimension(R.dimen.xx_79);
        percentOffsetY = resources.getDimension(R.dimen.xx_184);

        twoDigitShift = resources.getDimension(R.dimen.xx_18);
        oneDigitShift = resources.getDimension(R.dimen.xx_37);

        // The value runs from 0 to 750 over 750 ms; the first 500 units hold full visibility and
        // the last 250 fade out.
        fadeOutAnimator = ValueAnimator.ofFloat(0, 750); // 渐渐消失
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float) animation.getAnimatedValue();
                if (value < 500)
                {
                    overlayColor = ColorUtils.parseColorWithAlpha("000000", 0.4f);
                    imagePaint.setAlpha(255);
                    textPaint.setAlpha(255);
                }
                else
                {
                    // Linear fade over the last 250 units: at 625 the factor is 0.5, giving a 0.2
                    // black overlay and alpha 127 for image and text.
                    float alphaFactor = 1 - (value - 500) / 250;
                    overlayColor = ColorUtils.parseColorWithAlpha("000000", 0.4f * alphaFactor);
                    imagePaint.setAlpha((int) (255 * alphaFactor));
                    textPaint.setAlpha((int) (255 * alphaFactor));
                }

                notifyListener();
            }
        });

        fadeOutAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                fadingOut = true;
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Android also calls onAnimationEnd after cancel(), so cancelling the fade-out
                // clears fadingOut as well.
                fadingOut = false;
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {
            }
        });

        fadeOutAnimator.setDuration(750);

        // The value goes from 0 to 1 over 250 ms, raising the overlay to 0.4 black and image and
        // text alpha to 255, the levels the fade-out then holds.
        fadeInAnimator = ValueAnimator.ofFloat(0, 1f);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float) animation.getAnimatedValue();
                overlayColor = ColorUtils.parseColorWithAlpha("000000", 0.4f * value);
                imagePaint.setAlpha((int) (255 * value));
                textPaint.setAlpha((int) (255 * value));

                notifyListener();
            }
        });
        fadeInAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                fadingIn = true;
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                fadingIn = false;

                // Chains straight into the fade-out, which keeps the percentage on screen for its
                // hold and fade.
                fadingOut = true;
                fadeOutAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        fadeInAnimator.setDuration(250);
    }

    @Override
    public void setSize(int width, int height)
    {
        posX = width;
        posY = height;
    }

    public void draw(Canvas canvas)
    {
        // Preview mode shows the overlay plus the preview bitmap centered in the layer, with no
        // percentage; previewImage must be set, which showPreview does before switching this mode
        // on.
        if (showingPreview)
        {
            canvas.drawColor(overlayColor);

            // E.g. a 1080x1920 layer and a 600x600 preview put the preview's top-left corner at
            // (240, 660).
            float offsetX = (posX - previewImage.getWidth()) / 2;
            float offsetY = (posY - previewImage.getHeight()) / 2;
            canvas.drawBitmap(previewImage, offsetX, offsetY, imagePaint);
        }
        else
        {
            // Outside the fades nothing is drawn, so the layer is invisible between updates.
            if (fadingIn || fadingOut)
            {
                canvas.drawColor(overlayColor);
                if (BitmapUtils2.isUsable(image) && imageMatrix != null)
                {
                    canvas.drawBitmap(image, imageMatrix, imagePaint);

                    textPaint.setTextSize(textSize);
                    // The number is centered horizontally on posX / 2 + numberOffsetX, with its
                    // baseline at posY / 2 + numberOffsetY; percentText comes from setProgress.
                    canvas.drawText("" + percentText, posX / 2 + numberOffsetX, posY / 2 + numberOffsetY, textPaint);

                    textPaint.setTextSize(percentSize);
                    // The percent sign sits right of the number and is moved left by
                    // percentOffsetX when fewer digits leave room.
                    canvas.drawText("%", posX / 2 + percentBaseOffsetX + percentOffsetX, posY / 2 + percentOffsetY, textPaint);
                }
            }
        }
    }

    /**
     * Leaves percentage mode. Without animation the preview draws with whatever alpha imagePaint
     * last had, which is 0 before any fade has run, and the overlay keeps its last color.
     */
    public void showPreview(Bitmap preview, boolean animated)
    {
        showingPreview = true;
        previewImage = preview;

        if (animated)
        {
            // Runs only the fade-out, so the preview appears at full strength, holds, then fades.
            fadeOutAnimator.start();
        }
    }

    public void setProgress(int progress, boolean animated) // 设置进度动画
    {
        showingPreview = false;
        percentText = " " + progress;

        // 100 keeps the base offset; 10 to 99 moves the sign left by twoDigitShift and anything
        // lower by oneDigitShift, both truncated to whole pixels; e.g. 7 gives -(int)
        // oneDigitShift.
        if (progress == 100)
        {
            percentOffsetX = 0;
        }
        else if (progress >= 10)
        {
            percentOffsetX = -(int) twoDigitShift;
        }
        else
        {
            percentOffsetX = -(int) oneDigitShift;
        }

        // During a fade-in nothing is restarted, because its end already starts the fade-out.
        // During a fade-out, cancel and restart reset the hold so the new value stays up for the
        // full 500 units. Otherwise the fade-in starts from zero. With animated false the cancel
        // still happens and nothing restarts, so the percentage is not drawn.
        if (!fadingIn)
        {
            if (fadingOut)
            {
                fadeOutAnimator.cancel();
                if (animated) fadeOutAnimator.start();
            }
            else
            {
                fadeInAnimator.cancel();
                if (animated) fadeInAnimator.start();
            }
        }
    }
}
