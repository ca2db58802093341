package cn.garmevio.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of list items. A press reports onItemTap at once; held past the long-press
 * timeout it reports onItemLongPress, else lifting the finger on the item reports onItemClick.
 * Moving off the item cancels the click. onTouchPosition and onScrollOffset are for the list
 * to report where it is touched and scrolled.
 */
public abstract class ItemEventListener implements View.OnTouchListener
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View pressedView;
	private boolean longPressed;

	private final Runnable longPress = new Runnable()
	{
		@Override
		public void run()
		{
			if(pressedView != null)
			{
				longPressed = true;
				onItemLongPress(pressedView);
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				pressedView = v;
				longPressed = false;
				handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				onItemTap(v);
				break;
			case MotionEvent.ACTION_MOVE:
				if(event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth() || event.getY() > v.getHeight())
				{
					cancel();
				}
				break;
			case MotionEvent.ACTION_UP:
				View view = pressedView;
				boolean click = view != null && !longPressed;
				cancel();
				if(click)
				{
					onItemClick(view);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;
		}
		return true;
	}

	private void cancel()
	{
		handler.removeCallbacks(longPress);
		pressedView = null;
	}

	public abstract void onItemClick(View v);

	public abstract void onItemTap(View v);

	public abstract void onItemLongPress(View v);

	public void onTouchPosition(int index)
	{
	}

	public void onScrollOffset(float offset)
	{
	}
}
