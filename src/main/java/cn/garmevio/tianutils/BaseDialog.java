/*
 * A Dialog base class whose content is a single full-size FrameLayout. The layout is built in the
 * constructor and installed as the content view in onCreate. Because contentLayout already exists
 * before onCreate, subclasses can add children through addContentView from their own constructors.
 */
package cn.garmevio.tianutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BaseDialog extends Dialog
{
	public FrameLayout contentLayout;

	public BaseDialog(Activity context)
	{
		super(context);
		setupWindow(context);
	}

	public BaseDialog(Activity context, int theme)
	{
		super(context, theme);
		setupWindow(context);
	}

	public BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		setupWindow(context);
	}

	protected void setupWindow(Activity context)
	{
		//背景容器大小
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width and height are set on the window's attribute object so the dialog can span the
		// screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		DisplayUtils.init((Context) context);
		//主容器
		contentLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(contentLayout);
	}

	@Override
	public void show()
	{
		super.show();
	}

	/**
	 * This overload takes FrameLayout.LayoutParams and adds the view to contentLayout, not to the
	 * window; with null params the child gets FrameLayout's default layout params.
	 */
	public void addContentView(View view, FrameLayout.LayoutParams params)
	{
		if(params != null)
		{
			contentLayout.addView(view, params);
		}
		else
		{
			contentLayout.addView(view);
		}
	}

	public void removeContentView(View view)
	{
		if(view != null)
		{
			contentLayout.removeView(view);
		}
	}
}
