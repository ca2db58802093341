/*
 * Holds one ValueCallback2 and passes values to it, posting to the set Handler's thread if there
 * is one and otherwise calling it on the caller's thread. The callback is read when the posted
 * Runnable runs, so clearing the holder first drops the value.
 */
package cn.garmevio.holder;

import android.os.Handler;

/**
 * 带线程同步的CallbackHolder实现
 */
public class PostingCallbackHolder<T> extends SyncValueHolder<CallbackHolder.ValueCallback2<T>> implements CallbackHolder<T, CallbackHolder.ValueCallback2<T>>
{
	protected Handler handler;

	public PostingCallbackHolder() { }

	@Override
	public synchronized void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public synchronized void postValue(final T value)
	{
		if(handler != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					ValueCallback2<T> cb = get();
					if(cb != null)
					{
						cb.onValue(value);
					}
				}
			});
		}
		else
		{
			ValueCallback2<T> cb = get();
			if(cb != null)
			{
				cb.onValue(value);
			}
		}
	}

	@Override
	public synchronized void clear()
	{
		super.clear();

		handler = null;
	}
}
