/*
 * Forwards each frame of the share sheet's slide animation to ShareDialog.updateSheet, which moves
 * the sheet and fades the backdrop.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.ValueAnimator;

final class ShareSlideListener implements ValueAnimator.AnimatorUpdateListener
{
	private final ShareDialog dialog;
	private final int fromValue;
	private final int toValue;
	
	private ShareSlideListener(ShareDialog dialog, int fromValue, int toValue)
	{
		this.dialog = dialog;
		this.fromValue = fromValue;
		this.toValue = toValue;
	}
	
	public static ValueAnimator.AnimatorUpdateListener create(ShareDialog dialog, int fromValue, int toValue)
	{
		return new ShareSlideListener(dialog, fromValue, toValue);
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		// animateSheet passes endY as fromValue, so the order is swapped here, but updateSheet
		// takes the absolute value of their difference, so the result is unaffected.
		dialog.updateSheet(fromValue, toValue, animator);
	}
}
