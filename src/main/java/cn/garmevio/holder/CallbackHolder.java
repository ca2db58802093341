package cn.garmevio.holder;

import android.os.Handler;

/** 存放异步结果回调对象 */
public interface CallbackHolder<T, T2 extends CallbackHolder.ValueCallback2<T>> extends ValueHolder<T2>
{
	/** 用于传递给回调的值的载体 */
	public interface ValueCallback2<T>
	{
		/** 回调函数 */
		public void onValue(T value);
	}

	/** 设置postValue()回调到的线程(不设置默认在调用postValue()的线程中执行) */
	public void setHandler(Handler handler);

	/** 把值传给已设置的回调对象 */
	public void postValue(T value);
}
