/*
 * Countdown dial that fills a pie wedge clockwise from twelve o'clock as time passes. A linear
 * ValueAnimator runs from the elapsed milliseconds to totalTime over exactly that many
 * milliseconds, so its animated value is the elapsed time itself. Each frame stores that value,
 * turns it into an angle, notifies the time listener, fires the timeout on the last frame and
 * redraws. start begins at zero, stop cancels and leaves elapsed in place, and resume continues
 * from it.
 */
package frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.garmevio.pMix.R;

/**
 * 描述：秒  表
 */
public class TimeCircleView extends View
{
	private final static String TAG = TimeCircleView.class.getSimpleName();

	/// 扫过的角度
	private float sweepAngle = 0;

	/// 圆弧的颜色
	private int color = Color.GRAY;
	/// 圆弧画笔
	private Paint arcPaint;
	/**
	 * Paint for the gray full circle drawn under the arc.
	 */
	private Paint circlePaint;

	/// 总时长
	private float totalTime;

	private int viewWidth;
	private int viewHeight;

	private ValueAnimator animator;
	/**
	 * Milliseconds reached so far. It is kept after stop so that resume continues from here.
	 */
	private float elapsed;

	public TimeCircleView(Context context)
	{
		this(context, null);
	}

	public TimeCircleView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TimeCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		// Attribute index 0 is the arc colour, default white; index 1 is the total time in ms,
		// default 5000.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TimeCircleView);
		color = arr.getColor(0, Color.WHITE);
		totalTime = arr.getFloat(1, 5*1000);
		arr.recycle();

		arcPaint = new Paint();
		arcPaint.setColor(color);
		arcPaint.setAntiAlias(true);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.GRAY);
	}

	public void setTotalTime(float totalTime)
	{
		this.totalTime = totalTime;
		Log.i(TAG, "setTotalTime: " + totalTime);
	}

	/**
	 * Resets only the angle; the first frame of the new run overwrites elapsed.
	 */
	public void start()
	{
		sweepAngle = 0;
		startAnimation(0, totalTime);
	}

	public void resume()
	{
		// If the previous run finished, elapsed equals totalTime and startAnimation returns
		// without doing anything.
		startAnimation(elapsed, totalTime);
	}

	/**
	 * Returns without change when no time is left. Otherwise it replaces any running animator so
	 * only one run updates the view. Example: a run from 2000 to 5000 lasts 3000 ms.
	 */
	private void startAnimation(float startValue, float endValue)
	{
		if (endValue - startValue <= 0)
		{
			return;
		}
		if (animator != null && animator.isRunning())
		{
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(startValue, endValue);
		animator.setDuration((long) (endValue - startValue));
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(TimeCircleUpdateListener.newInstance(this, endValue));
		animator.start();
	}

	void onAnimationValue(float endValue, ValueAnimator animation)
	{
		elapsed = (float) animation.getAnimatedValue();
		// Example: 2500 of 5000 ms gives 180 degrees.
		sweepAngle = (elapsed / totalTime) * 360f;
		if (onTimeChangeListener != null)
		{
			onTimeChangeListener.onTimeChanged(elapsed);
		}
		// The final frame delivers a fraction of exactly 1, which is what fires the timeout once. A
		// cancelled run never reaches it.
		if (animation.getAnimatedFraction() >= 1f && onTimeoutListener != null)
		{
			onTimeoutListener.onTimeout(true);
		}
		invalidate();
	}

	public void stop()
	{
		if (animator != null && animator.isRunning())
		{
			animator.cancel();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Takes the sizes from the parent's specs, not from the measured result.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The dial is the largest circle centred in the view; the gray circle's radius is 1 px
		// less than half the arc's square.
		int minSpec = Math.min(viewWidth / 2, viewHeight / 2);
		int centerX = viewWidth / 2;
		int centerY = viewHeight / 2;
		RectF rectF = new RectF(centerX - minSpec, centerY - minSpec, centerX + minSpec, centerY + minSpec);
		canvas.drawCircle(centerX, centerY, minSpec-1, circlePaint);
		// In Android's angle system 270 degrees points straight up and angles grow clockwise; the
		// true flag draws a filled wedge to the centre.
		canvas.drawArc(rectF, 270, sweepAngle, true, arcPaint);
	}

	private OnTimeoutListener onTimeoutListener;
	private OnTimeChangeListener onTimeChangeListener;

	public void setTimeOutListener(OnTimeoutListener onTimeoutListener)
	{
		this.onTimeoutListener = onTimeoutListener;
	}

	public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener)
	{
		this.onTimeChangeListener = onTimeChangeListener;
	}

	public interface OnTimeoutListener
	{
		void onTimeout(boolean finish);
	}

	public interface OnTimeChangeListener
	{
		void onTimeChanged(float elapsedTime);
	}

}
