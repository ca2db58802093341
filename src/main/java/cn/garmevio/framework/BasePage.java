/*
 * Provides a FrameLayout page view with empty defaults for every PageLifecycle callback, so
 * subclasses override only what they need. The lifecycle methods do nothing. The key,
 * activity-result and permission handlers return false, which reports the event as not consumed so
 * whatever dispatches it can pass it on. reset is an extra no-op hook that is not part of the
 * interface.
 */
package cn.garmevio.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class BasePage extends FrameLayout
implements PageLifecycle
{
	public BasePage(Context context)
	{
		super(context);
	}

	public BasePage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BasePage(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onRestart()
	{
	}

	@Override
	public void onSaveState(Bundle outState)
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState)
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public boolean onPageKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false leaves the key unhandled; IPage falls back to this for every key other
		// than BACK.
		return false;
	}

	@Override
	public boolean onPageKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onPageActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void reset()
	{
	}

	@Override
	public boolean onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		return false;
	}
}
