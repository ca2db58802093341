/*
 * Contract for a holder of one value that can be cleared.
 */
package cn.garmevio.holder;

public interface ValueHolder<T>
{
	/** 设置值 */
	public void set(T value);

	/** 获取上次设置的值(没设置的话返回null) */
	public T get();

	/** 清空已设置的值(避免内存泄露) */
	public void clear();
}
