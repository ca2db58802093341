/*
 * Draws the text itself and, when it is wider than the view, scrolls it back and forth: left until
 * its end shows, a pause, then right to the start, repeating. onSizeChanged measures the overflow
 * and schedules the first scroll, each finished scroll schedules the next after the delay, and
 * detaching stops both the animator and the pending callback.
 */
package frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;

public class LoopTextView extends AppCompatTextView {
    private int textSize;
    private Paint paint;
    private int speed;
    private int delay;
    private ValueAnimator animator;
    private float textOffsetX;
    private boolean reverse;
    /**
     * Text width minus view width, recomputed only on a size change; zero or less means no
     * scrolling.
     */
    private float overWidth;
    private Runnable loopRunnable = this::startScroll;

    public LoopTextView(Context context) {
        this(context, null);
    }

    public LoopTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Colour and size are copied once from the TextView's attributes at construction, white if no
     * colour applies; later changes to them are not picked up.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] state = getDrawableState();
        int textColor = getTextColors().getColorForState(state, android.graphics.Color.WHITE);
        textSize = (int) getTextSize();
        paint.setColor(textColor);
        paint.setTextSize(textSize);

    }

    /**
     * delay is milliseconds before each scroll and speed is pixels per second; delay is read when
     * a scroll is scheduled, speed when it starts.
     */
    public void setLoopParams(int delay, int speed) {
        textOffsetX = 0;
        this.delay = delay;
        this.speed = speed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Restarts from the start position so a pending or running scroll does not use the old
        // overflow.
        removeCallbacks(loopRunnable);
        reverse = false;
        textOffsetX = 0;
        overWidth = paint.measureText(getText().toString()) - w;
        Log.d("LoopTextView", "onSizeChanged: overWidth = " + overWidth + " w = " + w);
        scheduleLoop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("LoopTextView", "onLayout: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        removeCallbacks(loopRunnable);
    }

    private void scheduleLoop() {
        if (overWidth > 0) {
            // Flips direction before each scroll; the first scroll after a size change runs with
            // reverse true, moving the text left.
            reverse = !reverse;
            postDelayed(loopRunnable, delay);
        }
    }

    final void startScroll() {
        if (animator == null || !animator.isRunning()) {
            animator = ValueAnimator.ofFloat(0, 1);
            // Milliseconds to cover the overflow at speed pixels per second, e.g. 150 px at 50
            // gives 3000 ms.
            long duration = (long) (overWidth / speed * 1000);
            if (duration < 0) {
                return;
            }
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.addUpdateListener(this::onScrollUpdate);
            animator.start();
        }
    }

    final void onScrollUpdate(ValueAnimator animator) {
        float animatedVal = (float) animator.getAnimatedValue();
        boolean isEnd = animatedVal == 1;
        // With reverse the offset goes from 0 to -overWidth; otherwise from -overWidth back to 0.
        float ratio = reverse ? animatedVal : 1 - animatedVal;
        textOffsetX = -ratio * overWidth;
        invalidate();
        if (isEnd) {
            // Cancelling ends the run so startScroll, which checks isRunning, can create a new
            // animator later.
            this.animator.cancel();
            scheduleLoop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertically center the text baseline inside the view
        int top = (int) (1.0f * (getHeight() - textSize) / 2);
        int bottom = top + textSize;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float distance = (fontMetrics.ascent + fontMetrics.descent) / 2;
        // E.g. height 100 and textSize 40 give top 30 and bottom 70; ascent -37 and descent 10
        // then give baseline 50 + 13.5 = 63.
        int baseline = (int) ((top + bottom) / 2 - distance);
        canvas.drawText(getText().toString(), textOffsetX, baseline, paint);
    }
}
