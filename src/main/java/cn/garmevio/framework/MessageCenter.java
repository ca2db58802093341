/*
 * Broadcasts integer-coded messages to a static list of listeners, always delivering them on the
 * main thread by posting through a Handler bound to the main Looper. Each delivery walks a
 * snapshot of the list taken under its lock, so a listener can add or remove listeners inside
 * onMessage without disturbing the current pass. A what of 0 is dropped, and a listener that is
 * already present (by equals) is never added twice.
 */
package cn.garmevio.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MessageCenter
{
	private static final ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void dispatch(final int what, final Object ... args)
	{
		if(what != 0)
		{
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					synchronized(listeners)
					{
						for(MessageListener listener : (ArrayList<MessageListener>)listeners.clone())
						{
							if(listener != null)
							{
								listener.onMessage(what, args);
							}
						}
					}
				}
			};
			handler.post(runnable);
		}
	}

	public static void addListener(MessageListener listener)
	{
		insertListener(listener, false);
	}

	public static void insertListener(MessageListener listener, boolean atFront)
	{
		synchronized(listeners)
		{
			if(!listeners.contains(listener))
			{
				if(atFront)
				{
					// At index 0 this listener receives each message before listeners registered
					// earlier.
					listeners.add(0, listener);
				}
				else
				{
					listeners.add(listener);
				}
			}
		}
	}

	public static void clearListeners()
	{
		synchronized(listeners)
		{
			listeners.clear();
		}
	}

	public static void removeListener(MessageListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	public interface MessageListener
	{
		void onMessage(int what, Object[] args);
	}
}
