/*
 * ViewPager for paging photos that keeps one offscreen page and turns the listed exceptions from
 * the base touch handling into an unconsumed event, so a bad touch sequence is printed instead of
 * crashing.
 */
package cn.garmevio.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class PhotosViewPager extends ViewPager
{
	public PhotosViewPager(Context context)
	{
		super(context);
	}

	public void setCurrentItem(int item)
	{
		super.setCurrentItem(item);
	}

	// Always keeps a single offscreen page, whatever limit is requested
	@Override
	public void setOffscreenPageLimit(int limit)
	{
		super.setOffscreenPageLimit(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// The exception is printed and the event is reported as not consumed.
		try
		{
			return super.onTouchEvent(ev);
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		try
		{
			return super.onInterceptTouchEvent(ev);
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		return false;
	}

}
