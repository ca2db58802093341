/*
 * A Runnable that records one progress value together with the fragment, so each posted update
 * shows the number it was created with.
 */
package cn.garmevio.pMix.welcome.output.fragment;

final class GuideVp3ProgressRunnable implements Runnable
{
	private final GuideVp3Fragment fragment;
	private final int progress;

	private GuideVp3ProgressRunnable(GuideVp3Fragment fragment,
			int progress)
	{
		this.fragment = fragment;
		// Kept final, so later reports cannot change what this queued update will display.
		this.progress = progress;
	}

	@Override public void run()
	{
		// Runs on the handler's thread and may start MainActivity when the value is 100.
		fragment.showInitProgress(progress);
	}

	public static Runnable create(GuideVp3Fragment fragment, int progress)
	{
		return new GuideVp3ProgressRunnable(fragment, progress);
	}
}
