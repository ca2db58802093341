/*
 * Displays one bitmap through a Matrix and lets the user drag it with one finger and pinch-zoom it
 * with two. The bitmap is first fitted so its shorter side fills the view. onTouchEvent sends
 * moves to dragImage and zoomImage, which post translations and scales onto the shared matrix and
 * slow any move that would open a gap via getDamping. When a finger lifts, animateBack slides
 * edges back to the view's edges, or recentres an axis where the image is too small, regrowing it
 * to the fitted width if it was zoomed narrower. Bitmap corner and centre points mapped through
 * the matrix give the displayed bounds at each step.
 */
package frame.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HeadIconView extends View {
    private Bitmap bitmap;
    private Matrix matrix;
    private int viewWidth;
    private int viewHeight;
    /**
     * Bitmap-space points as x,y pairs: top-left [0,1], top-right [2,3], bottom-left [4,5],
     * bottom-right [6,7] and centre [8,9]; mapping them through matrix gives the on-screen
     * corners.
     */
    private float[] sourcePoints;
    /**
     * The same points mapped through the freshly fitted matrix; their width is the smallest width
     * animateBack lets the image settle at.
     */
    private float[] boundsPoints;
    /**
     * Scratch buffer refilled by matrix.mapPoints before each bounds check, so it is only valid
     * right after a mapping.
     */
    private float[] displayPoints;
    /**
     * Previous single-finger position; -1 in both means no baseline, so the next move only records
     * one instead of jumping.
     */
    private float lastX;
    private float lastY;
    /**
     * Previous two-finger midpoint, used to pan the image while zooming.
     */
    private float lastMidX;
    private float lastMidY;
    /**
     * Previous finger spacing; -1 after a pointer lifts so the next two-finger move re-measures
     * before scaling.
     */
    private double lastDistance;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    /**
     * True only after the last finger lifted or the gesture was cancelled; the snap-back animation
     * reads it to decide whether to fire onUp.
     */
    private boolean touchEnded;
    /**
     * Largest multiplier getDamping returns.
     */
    private float minScale = 0.6f;
    /**
     * Share of offsetX/offsetY already applied by the running animation, so each frame posts only
     * the difference.
     */
    private float lastOffsetX = 0;
    private float lastOffsetY = 0;
    /**
     * Total distance the snap-back moves the image; positive values move it left or up.
     */
    private float offsetX;
    private float offsetY;
    private boolean bitmapInitialized;
    /**
     * Snap-back duration in milliseconds.
     */
    private int animDuration = 150;
    private boolean animating = false;
    private boolean widerThanBounds;
    /**
     * Set when the image is narrower than the fitted width, so the animation also scales it back.
     */
    private boolean needsScaling = false;
    protected float scale;
    private ValueAnimator animator;
    private ShowViewListener showViewListener;

    private OnDownOrUpListener onDownOrUpListener;

    public HeadIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMatrix();
    }

    public HeadIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadIconView(Context context) {
        this(context, null);
    }


    private void initMatrix() {
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because fitBitmap, getDamping and animateBack read these sizes.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap != null) {
            // getAction is compared unmasked; ACTION_POINTER_UP carries a pointer index and never
            // equals these, so lifting one of two fingers leaves this false.
            touchEnded = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // The first finger sets the drag baseline; a second finger sets the pinch
                    // baseline spacing and midpoint.
                    if (event.getPointerCount() == 1) {
                        saveTouch(event);
                    } else if (event.getPointerCount() == 2) {
                        lastDistance = (float) spacing(event);
                        saveMidpoint(event);
                    }
                    if (onDownOrUpListener != null) {
                        onDownOrUpListener.onDown();
                    }
                    break;
                // Falls through: dropping to one finger clears the drag baseline and pinch
                // spacing, then snaps back like a full lift.
                case MotionEvent.ACTION_POINTER_UP:
                    clearTouch();
                    lastDistance = -1;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animateBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        dragImage(event);
                    } else if (event.getPointerCount() == 2) {
                        // First two-finger move after a pointer lifted: only record the baseline
                        // so the zoom does not jump.
                        if (lastDistance == -1) {
                            lastDistance = spacing(event);
                            saveMidpoint(event);
                        } else {
                            zoomImage(event);
                        }
                    }
                    break;
            }
            // Consuming every event keeps the whole gesture here; with no bitmap, events pass on
            // to the parent.
            return true;
        }
        return false;
    }

    /**
     * Moves the image by the finger's movement since the last event: horizontally always,
     * vertically only when the image is taller than the view. A move that would pull an edge
     * inside the view is multiplied by getDamping of the resulting gap, e.g. with viewWidth 1000
     * and a left edge landing at 200 the move is scaled by 0.6 - 0.2 = 0.4.
     */
    private void dragImage(MotionEvent event) {
        if (lastX != -1 && lastY != -1) {
            float cX = event.getX();
            float cY = event.getY();
            float dX = cX - lastX;
            float dY = 0;
            matrix.mapPoints(displayPoints, sourcePoints);
            // displayPoints[5] minus displayPoints[1] is the displayed height.
            if (displayPoints[5] - displayPoints[1] > viewHeight) {
                dY = cY - lastY;
            }
            // A left edge past 0 or a right edge before viewWidth would show a gap; both checks
            // can shrink the same dX.
            if (displayPoints[0] + dX > 0)
                dX *= getDamping(displayPoints[0] + dX);
            if (displayPoints[2] + dX < viewWidth)
                dX *= getDamping(viewWidth - (displayPoints[2] + dX));

            // Same damping for the top and bottom edges.
            if (displayPoints[1] + dY > 0)
                dY *= getDamping(displayPoints[1] + dY);

            if ((displayPoints[7] + dY) < viewHeight)
                dY *= getDamping(viewHeight - (displayPoints[7] + dY));

            matrix.postTranslate(dX, dY);
            lastX = cX;
            lastY = cY;
            invalidate();
        } else {
            // No baseline after a pointer lifted, so this event only becomes the new one.
            saveTouch(event);
        }
    }

    /**
     * Scales by the ratio of new to previous finger spacing about the current midpoint, e.g.
     * spacing 200 to 220 gives 1.1, then pans by the midpoint's movement. The pan is undamped
     * while the image still covers the view on that axis afterwards; otherwise it is damped by the
     * gap on the side it moves toward.
     */
    private void zoomImage(MotionEvent event) {
        double newDistance = spacing(event);
        scale = (float) (newDistance / lastDistance);
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
        scaleMatrix(matrix, displayPoints, sourcePoints, scale);
        invalidate();
        // The new spacing becomes the baseline so each move scales only by the change since the
        // last one.
        lastDistance = newDistance;

        float cX = (event.getX(0) + event.getX(1)) / 2;
        float cY = (event.getY(0) + event.getY(1)) / 2;
        float dX = cX - lastMidX;
        float dY = cY - lastMidY;
        // Re-map after scaling so the pan checks use the new bounds.
        matrix.mapPoints(displayPoints, sourcePoints);
        if (dX > 0) {
            if (displayPoints[0] + dX <= 0 && displayPoints[2] + dX >= viewWidth) {
            } else
                dX *= getDamping(displayPoints[0] + dX);
        } else {
            if (displayPoints[0] + dX <= 0 && displayPoints[2] + dX >= viewWidth) {
            } else
                dX *= getDamping(viewWidth - (displayPoints[2] + dX));
        }
        if (dY > 0) {
            if (displayPoints[1] + dY <= 0 && displayPoints[7] + dY >= viewHeight) {
            } else
                dY *= getDamping(displayPoints[1] + dY);
        } else {
            if (displayPoints[1] + dY <= 0 && displayPoints[7] + dY >= viewHeight) {

            } else
                dY *= getDamping(viewHeight - (displayPoints[7] + dY));
        }
        matrix.postTranslate(dX, dY);
        invalidate();
        lastMidX = cX;
        lastMidY = cY;
        matrix.mapPoints(displayPoints, sourcePoints);
        // Records whether the image is now wider than its fitted width.
        widerThanBounds = displayPoints[2] - displayPoints[0] > boundsPoints[2] - boundsPoints[0];
    }

    /**
     * Works out offsetX/offsetY from the current bounds, then animates them. Horizontally, an
     * image narrower than the fitted width has its centre moved to the view centre; vertically the
     * same happens when it is shorter than the view. Otherwise an edge inside the view is pulled
     * back, e.g. a left edge at 40 gives offsetX 40, moving the image 40 left, and a right edge at
     * viewWidth - 30 gives -30.
     */
    private void animateBack() {
        if (matrix != null) {
            matrix.mapPoints(displayPoints, sourcePoints);
            final float width = displayPoints[2] - displayPoints[0];
            float boundsWidth = boundsPoints[2] - boundsPoints[0];
            // Width still to gain; the frames grow the width linearly toward boundsWidth.
            float wDiff = boundsWidth - width;
            if (width < boundsWidth) {
                needsScaling = true;
                offsetX = displayPoints[8] - viewWidth / 2;
                float toScale = boundsWidth / width;
            } else {
                needsScaling = false;
                if (displayPoints[0] > 0)
                    offsetX = displayPoints[0];
                else if (displayPoints[2] < viewWidth)
                    offsetX = displayPoints[2] - viewWidth;
                else
                    offsetX = 0;
            }
            if (displayPoints[5] - displayPoints[1] < viewHeight) {
                offsetY = displayPoints[9] - viewHeight / 2;
            } else {
                if (displayPoints[1] > 0)
                    offsetY = displayPoints[1];
                else if (displayPoints[5] < viewHeight)
                    offsetY = displayPoints[5] - viewHeight;
                else {
                    offsetY = 0;
                }
            }
            // A running snap-back is cancelled; its partial move is already in the matrix and in
            // the bounds measured above.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Posts only the difference from the previous frame, so the total move ends at
                    // exactly -offsetX, -offsetY; e.g. offsetX 100 at values 0.5 then 1 gives -50
                    // and -50.
                    matrix.postTranslate(0, lastOffsetY - offsetY * value);
                    lastOffsetY = offsetY * value;
                    matrix.postTranslate(lastOffsetX - offsetX * value, 0);
                    lastOffsetX = offsetX * value;
                    // Rescales about the current centre so the width becomes width + wDiff *
                    // value, reaching boundsWidth at 1.
                    if (needsScaling) {
                        matrix.mapPoints(displayPoints, sourcePoints);
                        float curWidth = displayPoints[2] - displayPoints[0];
                        float scale = (width + wDiff * value) / curWidth;
                        matrix.postScale(scale, scale, displayPoints[8], displayPoints[9]);
                    }
                    // onUp fires when the animation completes after the last finger lifted, not
                    // after a pointer-up that leaves one finger down.
                    if (value == 1.0f && touchEnded) {
                        if (onDownOrUpListener != null) {
                            onDownOrUpListener.onUp();
                        }
                    }
                    invalidate();

                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Resetting on both start and end makes each animation begin its difference
                    // tracking from zero.
                    lastOffsetX = 0;
                    lastOffsetY = 0;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lastOffsetX = 0;
                    lastOffsetY = 0;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.start();
        }
    }


    /**
     * Records the two-finger midpoint both as the scale pivot (midX/midY) and as the pan baseline
     * (lastMidX/lastMidY); needs at least two pointers.
     */
    protected void saveMidpoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
        lastMidX = (x1 + x2) / 2;
        lastMidY = (y1 + y2) / 2;
    }


    protected void saveTouch(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    protected void clearTouch() {
        lastX = -1;
        lastY = -1;
    }

    /**
     * Scales about midX/midY, which the caller must set first; the displays buffer is left holding
     * the pre-scale bounds.
     */
    protected void scaleMatrix(Matrix matrix, float[] displays, float[] sources,
                               float scale) {
        matrix.mapPoints(displays, sources);
        matrix.postScale(scale, scale, midX, midY);
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. 30 across and 40 down gives 50.
     */
    protected double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Resets the matrix, then scales a landscape bitmap so its height fills the view, or a
     * portrait or square one so its width does, centring the other axis. E.g. 400x200 in a 300x300
     * view: scale 1.5, scaled width 600, shiftX (600 - 300) / 2 = 150, so the image moves 150
     * left. Depends on viewWidth and viewHeight already being measured.
     */
    protected Matrix fitBitmap(Bitmap bitmap, Matrix matrix) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        matrix.reset();
        if (bitmapWidth > bitmapHeight) {
            float scale = viewHeight * 1.0f / bitmapHeight;
            int shiftX = ((int) (bitmapWidth * scale) - viewWidth) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(-shiftX, 0);
        } else {
            float scale = viewWidth * 1.0f / bitmapWidth;
            int shiftY = ((int) (bitmapHeight * scale) - viewHeight) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, -shiftY);
        }
        return matrix;
    }

    /**
     * Move multiplier that falls from minScale by one unit per view width of gap, with 0.1 as
     * floor; with viewWidth 1000, a gap of 300 gives 0.3 and any gap of 500 or more gives 0.1.
     */
    public float getDamping(float dx) {
        float tempMin = minScale - Math.abs(dx) / viewWidth;
        if (tempMin < 0.1f) {
            tempMin = 0.1f;
        }
        return tempMin;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone whenever the size changes.
        initBitmap();
    }

    /**
     * Builds the point arrays, fits the matrix and records the fitted bounds; without a bitmap it
     * does nothing and the view stays uninitialised.
     */
    private void initBitmap() {
        if (bitmap != null) {
            bitmapInitialized = true;
            sourcePoints = new float[]{
                    0, 0,
                    bitmap.getWidth(), 0,
                    0, bitmap.getHeight(),
                    bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getWidth() / 2, bitmap.getHeight() / 2
            };
            displayPoints = new float[10];
            boundsPoints = new float[10];
            matrix = fitBitmap(bitmap, matrix);
            matrix.mapPoints(boundsPoints, sourcePoints);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Once initialised, a new bitmap of the same size reuses the existing points and matrix
        // until the size changes.
        if (!bitmapInitialized || (bitmap != null
                && (sourcePoints[6] != bitmap.getWidth() || sourcePoints[7] != bitmap.getHeight()))) {
            initBitmap();
            invalidate();
        }
    }

    /**
     * 获取当前所有的view bitmap
     */
    public Bitmap getClipBitmap() {
        // Renders the whole view, background included, at its current size; Bitmap.createBitmap
        // throws if the view has not been laid out and its size is zero.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void setShowViewListener(ShowViewListener showViewListener) {
        this.showViewListener = showViewListener;
    }

    public void setOnDownOrUpListener(OnDownOrUpListener onDownOrUpListener) {
        this.onDownOrUpListener = onDownOrUpListener;
    }

    /**
     * onDown is called on every finger press, onUp when the snap-back finishes after the last
     * finger lifts.
     */
    public interface OnDownOrUpListener {
        /**
         * action down event
         */
        void onDown();

        /**
         * action up event
         */
        void onUp();
    }

    public interface ShowViewListener {
        void onShow();
    }

}
