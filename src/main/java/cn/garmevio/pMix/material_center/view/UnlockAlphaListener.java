/*
 * Forwards each frame of UnlockDialog's fade animation to its updateAlpha, which applies the
 * animated value as the content alpha.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.ValueAnimator;

final class UnlockAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	private final UnlockDialog dialog;
	
	private UnlockAlphaListener(UnlockDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public static ValueAnimator.AnimatorUpdateListener create(UnlockDialog dialog)
	{
		return new UnlockAlphaListener(dialog);
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		dialog.updateAlpha(animator);
	}
}
