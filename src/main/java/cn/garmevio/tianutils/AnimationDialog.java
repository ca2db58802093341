/*
 * Shows a frame-by-frame AnimationView full screen inside a transparent dialog and ties the
 * dialog's lifetime to the animation. show() calls super.show() and then starts the view, and
 * dismiss() stops the view and then dismisses. The callback installed by setAnimationItems
 * dismisses the dialog when the view reports the end. The optional AnimationListener receives the
 * same start and end events, with the end event delivered after the dismiss.
 */
package cn.garmevio.tianutils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.garmevio.pocolibs.R;

import java.util.ArrayList;

/**
 * 逐帧动画的对话框
 */
public class AnimationDialog extends BaseDialog
{
	protected AnimationView animationView;
	protected AnimationListener listener;

	public AnimationDialog(Activity context, AnimationListener listener)
	{
		super(context, R.style.MyTheme_Dialog_Transparent_Fullscreen);
		this.listener = listener;
		// Not cancelable, so a back press or an outside touch cannot close it; it closes when the
		// animation ends or when dismiss() is called.
		setCancelable(false);

		DisplayUtils.init((Context) context);
		animationView = new AnimationView(context);
		// Added through BaseDialog's FrameLayout overload, so the view's params are
		// FrameLayout.LayoutParams, which the margin setters below depend on.
		addContentView(animationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setAnimationItems(ArrayList<AnimationItem> items)
	{
		// The anonymous callback reads the listener field on each event, so a null listener is
		// simply skipped.
		animationView.setFrames(items, new AnimationView.AnimationCallback()
		{
			@Override
			public void onAnimationStart()
			{
				if(listener != null)
				{
					listener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationEnd()
			{
				dismiss();
				if(listener != null)
				{
					listener.onAnimationEnd();
				}
			}
		});
	}

	public void setCurrentFrame(int index)
	{
		if(animationView != null)
		{
			animationView.setCurrentFrame(index);
		}
	}

	public void setLeftMargin(int margin)
	{
		if(animationView == null)
		{
			return;
		}

		// The margin is written into the view's existing params, which are then set back so a new
		// layout is requested; the other three setters repeat this pattern for their own side.
		final ViewGroup.LayoutParams temp = animationView.getLayoutParams();
		if(temp instanceof FrameLayout.LayoutParams)
		{
			((FrameLayout.LayoutParams)temp).leftMargin = margin;
			animationView.setLayoutParams(temp);
		}
	}

	public void setTopMargin(int margin)
	{
		if(animationView == null)
		{
			return;
		}

		final ViewGroup.LayoutParams temp = animationView.getLayoutParams();
		if(temp instanceof FrameLayout.LayoutParams)
		{
			((FrameLayout.LayoutParams)temp).topMargin = margin;
			animationView.setLayoutParams(temp);
		}
	}

	public void setRightMargin(int margin)
	{
		if(animationView == null)
		{
			return;
		}

		final ViewGroup.LayoutParams temp = animationView.getLayoutParams();
		if(temp instanceof FrameLayout.LayoutParams)
		{
			((FrameLayout.LayoutParams)temp).rightMargin = margin;
			animationView.setLayoutParams(temp);
		}
	}

	public void setBottomMargin(int margin)
	{
		if(animationView == null)
		{
			return;
		}

		final ViewGroup.LayoutParams temp = animationView.getLayoutParams();
		if(temp instanceof FrameLayout.LayoutParams)
		{
			((FrameLayout.LayoutParams)temp).bottomMargin = margin;
			animationView.setLayoutParams(temp);
		}
	}

	@Override
	public void show()
	{
		super.show();
		startAnimationView();
	}

	protected void startAnimationView()
	{
		if(animationView != null)
		{
			animationView.start();
		}
	}

	@Override
	public void dismiss()
	{
		stopAnimationView();
		super.dismiss();
	}

	protected void stopAnimationView()
	{
		if(animationView != null)
		{
			animationView.stop();
		}
	}

	public interface AnimationListener extends AnimationView.AnimationCallback
	{
	}

	public static class AnimationItem extends AnimationView.FrameItem
	{
		public AnimationItem()
		{
		}

		public AnimationItem(Object target, long duration, boolean loop)
		{
			super(target, duration, loop);
		}
	}
}
