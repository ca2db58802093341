/*
 * Covers its area with either a loading bitmap or a block bitmap, each scaled by a center-crop
 * matrix to fill the view. showLoading sets LOADING, stores the bitmap and adds the given
 * ImageView as a child. startFadeOut then animates the draw alpha and that child's alpha from full
 * to zero over 800 ms; when it ends, it removes the child, recycles the loading bitmap and
 * switches to NULL. showBlock switches to BLOCKBMP and registers a one-shot callback that the next
 * onDraw fires. recycleBlock and release free the held bitmaps.
 */
package cn.garmevio.pMix.mix.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GLBlockView extends RelativeLayout {

    /**
     * This field is never changed inside the class, so onDraw always draws according to type.
     */
    private boolean drawEnabled = true;

    public enum GLBlockViewType {
        LOADING,
        BLOCKBMP,
        NULL,
    }

    /**
     * Starts as LOADING, so a loading bitmap is drawn from the first frame. NULL draws nothing,
     * and only the callback check runs.
     */
    private GLBlockViewType type = GLBlockViewType.LOADING;
    private Bitmap loadingBitmap;
    private ImageView loadingView;
    private Bitmap blockBitmap;
    private Paint backgroundPaint;
    /**
     * The fade animates the alpha of this paint for the loading bitmap. The block bitmap is drawn
     * with no paint, so the fade does not affect it.
     */
    private Paint maskPaint;

    /**
     * Set only in onSizeChanged, so both are zero until the first size is assigned.
     */
    private int windowWidth;
    private int windowHeight;

    private GLBlockViewCallback callback;

    private ValueAnimator fadeAnimator;

    public GLBlockView(Context context) {
        super(context);
        initPaints();
    }

    public GLBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GLBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#78909c"));

        maskPaint = new Paint();
        maskPaint.setAlpha(255);

        // A ViewGroup skips onDraw by default, and clearing this flag lets the bitmaps be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        windowWidth = w;
        windowHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) {
            switch (type) {
                case LOADING:
                    if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                        Matrix matrix = computeCenterCropMatrix(loadingBitmap, windowWidth, windowHeight);
                        canvas.drawBitmap(loadingBitmap, matrix, maskPaint);
                    }
                    break;
                case BLOCKBMP:
                    if (blockBitmap != null && !blockBitmap.isRecycled()) {
                        Matrix matrix = computeCenterCropMatrix(blockBitmap, windowWidth, windowHeight);
                        canvas.drawBitmap(blockBitmap, matrix, null);
                    }
                    break;
            }
        }

        // The callback runs after the first draw that follows showBlock, whatever the type. It is
        // then cleared so it fires only once.
        if (callback != null) {
            callback.onFinished();
        }
        callback = null;
    }

    public void setType(GLBlockViewType type) {
        this.type = type;
    }

    public void showLoading(ImageView view, Bitmap bitmap) {
        type = GLBlockViewType.LOADING;
        loadingBitmap = bitmap;
        // Resets the alpha in case an earlier fade left it at zero.
        maskPaint.setAlpha(255);
        Log.d("GLBlockView", "setLoading: windowWidth = " + windowWidth + " windowHeight = " + windowHeight);
        loadingView = view;
        // addView throws if the ImageView already has a parent, so each call needs a detached
        // view.
        addView(loadingView);

        invalidate();
    }

    /**
     * Requires a prior showLoading, because loadingView is dereferenced on every animation frame.
     */
    public void startFadeOut() {
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // per goes from 1 to 0. For example, at 0.5 the mask alpha truncates to 127 and
                // the child becomes half transparent.
                float per = (float) animation.getAnimatedValue();
                maskPaint.setAlpha((int) (255 * per));
                loadingView.setAlpha(per);
                invalidate();
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(loadingView);
                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    loadingBitmap.recycle();
                    loadingBitmap = null;
                }
                type = GLBlockViewType.NULL;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeAnimator.setDuration(800);
        fadeAnimator.start();
    }

    public void showBlock(Bitmap bitmap, GLBlockViewCallback callback) {
        this.callback = callback;
        // Cancelling runs onAnimationEnd synchronously, which removes the loading view and sets
        // type to NULL. The BLOCKBMP assignment must come after the cancel or it would be
        // overwritten.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        type = GLBlockViewType.BLOCKBMP;
        blockBitmap = bitmap;
        invalidate();
    }

    public void recycleBlock() {
        // Type changes before invalidate, so the next draw skips the bitmap that is being
        // recycled.
        type = GLBlockViewType.NULL;
        if (blockBitmap != null && !blockBitmap.isRecycled()) {
            blockBitmap.recycle();
        }
        blockBitmap = null;
        invalidate();
    }

    /**
     * Scales the bitmap uniformly so it covers the whole window, then shifts it to center the
     * overflow. Example: a 2000x1000 bitmap in a 1000x1000 window has the wider ratio, so scale =
     * 1000/1000 = 1, the scaled width is 2000, offset = (2000-1000)/2 = 500, and the image shifts
     * 500 px left. A zero window height makes the window ratio infinite or NaN.
     */
    public Matrix computeCenterCropMatrix(Bitmap bitmap, int windowWidth, int windowHeight) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int offset = 0;
        Matrix matrix = new Matrix();
        if ((imageWidth * 1.0f / imageHeight) > (windowWidth * 1.0f / windowHeight)) {
            //图片宽高比例较大，将高度缩放到窗口高度，计算水平偏移量
            float round = windowHeight * 1.0f / imageHeight;
            offset = ((int) (round * imageWidth) - windowWidth) / 2;
            matrix.postScale(round, round);
            matrix.postTranslate(-offset, 0);
        } else {
            //图片宽高比例较小，将宽度缩放到窗口宽度，计算垂直偏移量
            float round = windowWidth * 1.0f / imageWidth;
            offset = ((int) (round * imageHeight) - windowHeight) / 2;
            matrix.postScale(round, round);
            matrix.postTranslate(0, -offset);
        }
        return matrix;
    }

    /**
     * Cancelling a running fade also runs its end listener, which removes loadingView and recycles
     * the loading bitmap. Unlike recycleBlock, release leaves type unchanged and requests no
     * redraw.
     */
    public void release(){
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        fadeAnimator = null;
        if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
            loadingBitmap.recycle();
        }
        loadingBitmap = null;
        if (blockBitmap != null && !blockBitmap.isRecycled()) {
            blockBitmap.recycle();
        }
        blockBitmap = null;
    }

    /**
     * Invoked at most once per showBlock, from the draw pass that follows it.
     */
    public interface GLBlockViewCallback {
        void onFinished();
    }
}
