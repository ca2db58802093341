/*
 * Runnable bound to one LoopTextView; each run calls that view's startScroll. Instances come only
 * from newInstance, because the constructor is private.
 */
package frame.view;

final class LoopTextRunnable implements java.lang.Runnable
{
	private final LoopTextView view;

	private LoopTextRunnable(LoopTextView view)
	{
		this.view = view;
	}

	public static java.lang.Runnable newInstance(LoopTextView view)
	{
		return new LoopTextRunnable(view);
	}

	@Override
	public void run()
	{
		this.view.startScroll();
	}
}
