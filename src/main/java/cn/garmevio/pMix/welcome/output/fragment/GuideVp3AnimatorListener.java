/*
 * Relays every frame of the wait animation to the fragment, so the per-frame logic stays in
 * GuideVp3Fragment and this class holds only a strong reference to it.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.animation.ValueAnimator;

final class GuideVp3AnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	private final GuideVp3Fragment fragment;

	private GuideVp3AnimatorListener(GuideVp3Fragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Runs once per animation frame; the fragment reads the current value from the animator.
		fragment.onWaitAnimationUpdate(animation);
	}

	/**
	 * The constructor is private, so this factory is the only way to get an instance.
	 */
	public static ValueAnimator.AnimatorUpdateListener create(GuideVp3Fragment fragment)
	{
		return new GuideVp3AnimatorListener(fragment);
	}
}
