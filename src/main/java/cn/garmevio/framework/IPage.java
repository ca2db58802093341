/*
 * Adds navigation hooks to the base page (prepare, enter, leave and close) and turns a BACK key
 * press into a single onBackPressed call. Key-down records in backPressed whether the press began
 * on this page. Key-up fires onBackPressed only while that flag is set, so a release whose press
 * went elsewhere is passed on instead.
 */
package cn.garmevio.framework;

import android.content.Context;
import android.view.KeyEvent;

import java.util.HashMap;

public abstract class IPage extends BasePage
{
	public IPage(Context context, PageSpec spec)
	{
		// The spec argument is not stored; only the context reaches the view.
		super(context);
	}

	abstract public void onPrepare(HashMap<String, Object> params);

	public void onEnter(int fromPage, HashMap<String, Object> params)
	{
	}

	public void onLeave(int nextId, HashMap<String, Object> params)
	{
	}

	abstract public void onBackPressed();

	/**
	 * Called when the navigator releases the page for good, after reset.
	 */
	public void onClose()
	{
	}

	protected boolean backPressed;

	@Override
	public boolean onPageKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			backPressed = true;
			ret = true;
		}
		else
		{
			backPressed = false;
			ret = super.onPageKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onPageKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret;
		if(backPressed && keyCode == KeyEvent.KEYCODE_BACK)
		{
			backPressed = false;
			onBackPressed();
			ret = true;
		}
		else
		{
			backPressed = false;
			ret = super.onPageKeyUp(keyCode, event);
		}
		return ret;
	}
}
