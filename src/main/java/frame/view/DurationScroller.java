/*
 * Scroller whose scrolls always run for one stored duration, 2500 ms unless setDuration changes
 * it. Both startScroll overloads pass that stored value to the base class, so any duration a
 * caller passes in is ignored.
 */
package frame.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 描述：以固定时长滚动的 Scroller
 */
public class DurationScroller extends Scroller
{
	private int duration = 2500;

	public DurationScroller(Context context)
	{
		super(context);
	}

	public DurationScroller(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public int getScrollDuration()
	{
		return duration;
	}
}
