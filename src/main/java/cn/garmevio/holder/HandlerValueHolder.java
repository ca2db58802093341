/*
 * A Handler that also holds one value; set, get and clear write, read and null that field without
 * locking.
 */
package cn.garmevio.holder;

import android.os.Handler;

public class HandlerValueHolder<T> extends Handler implements ValueHolder<T>
{
	protected T value;

	public HandlerValueHolder() { }
	public HandlerValueHolder(T value)
	{
		set(value);
	}

	@Override
	public void set(T value)
	{
		this.value = value;
	}

	@Override
	public T get()
	{
		return value;
	}

	@Override
	public void clear()
	{
		value = null;
	}
}
