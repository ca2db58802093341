package cn.garmevio.framework;

import android.view.View;

/**
 * Runs the transition between two page views for a PageNavigator jump and reports its start and
 * end through the callback; the navigator finishes the jump in onEnd.
 */
public abstract class AnimatorHolder
{
	/** Where the navigator adds the new page's view: under the current one (pre) or over it (last). */
	public enum AddType
	{
		pre, last
	}

	public abstract void animate(View topView, View bottomView, AnimationCallback callback);

	/** null leaves the choice to the navigator; override to ask for one. */
	public AddType getAddType()
	{
		return null;
	}

	public interface AnimationCallback
	{
		void onStart();

		void onEnd();
	}
}
