/*
 * Detects the soft keyboard by watching global layout changes on a view's root. It compares the
 * visible window frame with the screen height minus the status bar. A gap larger than one sixth of
 * DisplayUtils.screenHeight counts as the keyboard. onKeyboardShow fires on the first show and
 * again whenever the gap changes, and onKeyboardHide fires once when the keyboard closes.
 */
package cn.garmevio.tianutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher
{
	protected boolean isKeyboardShown;
	protected int keyboardThreshold;
	// 记录键盘的高度
	protected int lastKeyboardHeight;

	protected Activity activity;

	protected View rootView;
	protected KeyboardStateListener stateListener;

	public KeyboardWatcher(Activity activity, View mainView, KeyboardStateListener listener)
	{
		this.activity = activity;
		DisplayUtils.init((Context) this.activity);
		// mainView is dereferenced before the activity check, so it must not be null; with a null
		// activity the layout listener is never registered.
		this.rootView = mainView.getRootView();
		this.stateListener = listener;

		if(activity != null)
		{
			keyboardThreshold = DisplayUtils.screenHeight / 6;

			if(rootView != null)
			{
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		}
	}

	/**
	 * Layout改变的时候，检测键盘的状态
	 */
	protected ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{

		@Override
		public void onGlobalLayout()
		{
			if(rootView == null || activity == null)
			{
				return;
			}

			//获取当前界面可视部分
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);

			//获取屏幕的高度
			int screenHeight = DisplayUtils.getScreenHeight(activity) - DisplayUtils.getStatusBarHeight(activity);

			//计算差值
			int heightDifference = screenHeight - (r.bottom - r.top);
			// Example: a screen of 1920 minus a 60 px status bar gives 1860. A visible frame of
			// 1100 then gives a difference of 760, which is above a threshold of 320, so the
			// keyboard counts as shown.
			boolean showing = heightDifference > keyboardThreshold;

			if(showing)
			{
				if(lastKeyboardHeight != heightDifference)
				{
					if(lastKeyboardHeight != heightDifference)
					{
						lastKeyboardHeight = heightDifference;
					}
					isKeyboardShown = true;
					if(stateListener != null)
					{
						stateListener.onKeyboardShow(KeyboardWatcher.this);
					}
				}
				else if(!isKeyboardShown)
				{
					isKeyboardShown = true;
					if(stateListener != null)
					{
						stateListener.onKeyboardShow(KeyboardWatcher.this);
					}
				}
			}
			else if(lastKeyboardHeight > 0 && isKeyboardShown)
			{
				// Hide is reported only after a show was recorded. lastKeyboardHeight keeps the
				// last height, so getKeyboardHeight still returns it while the keyboard is hidden.
				isKeyboardShown = false;

				if(stateListener != null)
				{
					stateListener.onKeyboardHide(KeyboardWatcher.this);
				}
			}
		}
	};

	public int getKeyboardHeight()
	{
		return lastKeyboardHeight;
	}

	public void unregisterListener()
	{
		if(rootView != null)
		{
			// Below API 16 only the older removeGlobalOnLayoutListener exists.
			if(Build.VERSION.SDK_INT < 16)
			{
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			}
			else
			{
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		}
		// After these fields are nulled, a late onGlobalLayout returns early, and the watcher
		// cannot register again.
		rootView = null;
		layoutListener = null;
		stateListener = null;
		activity = null;
	}

	public interface KeyboardStateListener
	{
		void onKeyboardShow(KeyboardWatcher watcher);
		void onKeyboardHide(KeyboardWatcher watcher);
	}
}
