/*
 * Adapts ArticleDownloadDialog's alpha animation to the ValueAnimator listener interface: each
 * frame is handed back to the dialog together with the end value, start value and showing flag
 * captured when the listener was created.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.ValueAnimator;

final class DownLoadAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	private final ArticleDownloadDialog dialog;
	private final int endValue;
	private final int startValue;
	private final boolean showing;
	
	private DownLoadAlphaListener(ArticleDownloadDialog dialog, int endValue, int startValue,
			boolean showing)
	{
		this.dialog = dialog;
		this.endValue = endValue;
		this.startValue = startValue;
		this.showing = showing;
	}
	
	public static ValueAnimator.AnimatorUpdateListener create(ArticleDownloadDialog dialog, int endValue, int startValue, boolean showing)
	{
		return new DownLoadAlphaListener(dialog, endValue, startValue, showing);
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		// Arguments go out in the same order create received them, end value before start value,
		// so callers must pass them to create in that order too.
		dialog.updateAlpha(endValue, startValue, showing, animator);
	}
}
