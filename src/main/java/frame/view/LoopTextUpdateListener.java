/*
 * Animator update listener bound to one LoopTextView when it is created. Each animation frame goes
 * straight to that view's onScrollUpdate, along with the animator, so the view reads the current
 * value itself.
 */
package frame.view;

import android.animation.ValueAnimator;

final class LoopTextUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	private final LoopTextView view;

	private LoopTextUpdateListener(LoopTextView view)
	{
		this.view = view;
	}

	public static ValueAnimator.AnimatorUpdateListener newInstance(LoopTextView view)
	{
		return new LoopTextUpdateListener(view);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		this.view.onScrollUpdate(animation);
	}
}
