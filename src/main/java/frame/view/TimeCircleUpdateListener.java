/*
 * Per-frame bridge for one TimeCircleView run. It holds the view and that run's end value, and
 * each frame hands both, with the animator, to onAnimationValue.
 */
package frame.view;

import android.animation.ValueAnimator;

final class TimeCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	private final TimeCircleView view;
	private final float endValue;

	private TimeCircleUpdateListener(TimeCircleView view, float endValue)
	{
		this.view = view;
		this.endValue = endValue;
	}

	public static ValueAnimator.AnimatorUpdateListener newInstance(TimeCircleView view, float endValue)
	{
		return new TimeCircleUpdateListener(view, endValue);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		this.view.onAnimationValue(this.endValue, animation);
	}
}
