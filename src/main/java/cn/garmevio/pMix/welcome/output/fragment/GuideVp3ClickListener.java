/*
 * Turns clicks on the start button into calls to the fragment's package-private onStartClicked,
 * holding a strong reference to that fragment.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.view.View;

final class GuideVp3ClickListener implements View.OnClickListener
{
	private final GuideVp3Fragment fragment;

	private GuideVp3ClickListener(GuideVp3Fragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onClick(View v)
	{
		fragment.onStartClicked(v);
	}

	/**
	 * Sole way to build the listener, because the constructor is private.
	 */
	public static View.OnClickListener create(GuideVp3Fragment fragment)
	{
		return new GuideVp3ClickListener(fragment);
	}
}
