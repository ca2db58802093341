/*
 * Holder for one value in which every access locks the instance, so a value set on one thread is
 * seen by get on another.
 */
package cn.garmevio.holder;

/**
 * 对比ValueHolder
 * 多加个线程同步
 */
public class SyncValueHolder<T> implements ValueHolder<T>
{
	protected T value;

	public SyncValueHolder(){}
	public SyncValueHolder(T value)
	{
		set(value);
	}

	@Override
	public synchronized void set(T value)
	{
		this.value = value;
	}

	@Override
	public synchronized T get()
	{
		return value;
	}

	@Override
	public synchronized void clear()
	{
		value = null;
	}
}
