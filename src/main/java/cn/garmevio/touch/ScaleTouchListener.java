/*
 * Animates the touched view's scale and reports press events to subclasses. On a down event,
 * onTouch records the view, marks it pressed, animates it toward pressScale and reports
 * onPressTap. A move outside the view's bounds, or a cancel event, releases it without a select.
 * An up event releases it and reports onPressSelect or onPressLongTap. The touching flag makes the
 * release happen once per press. Both animators share one update listener, which writes the
 * animated value to both scale axes of touchView.
 */
package cn.garmevio.touch;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shrinks a view to pressScale while it is pressed and brings it back on release. A press
 * reports onPressTap at once; lifting the finger on the view reports onPressSelect, or
 * onPressLongTap when it was held past the long-press timeout. Leaving the view cancels.
 */
public abstract class ScaleTouchListener implements View.OnTouchListener
{
	/**
	 * The scale while pressed; 0.9 shrinks the view to 90 percent.
	 */
	protected float pressScale = 0.9f;
	protected int scaleDuration = 200;
	protected View touchView;
	protected boolean touching;
	/**
	 * Each animator is cancelled before the other starts, so only one of them drives the scale at
	 * a time.
	 */
	protected final ValueAnimator pressAnimator = new ValueAnimator();
	protected final ValueAnimator releaseAnimator = new ValueAnimator();

	public ScaleTouchListener()
	{
		ValueAnimator.AnimatorUpdateListener scaler = new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// touchView stays null until the first ACTION_DOWN.
				if(touchView != null)
				{
					float scale = (Float)animation.getAnimatedValue();
					touchView.setScaleX(scale);
					touchView.setScaleY(scale);
				}
			}
		};
		pressAnimator.addUpdateListener(scaler);
		releaseAnimator.addUpdateListener(scaler);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				touchView = v;
				onDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// The bounds are in the view's own coordinates, like getX and getY, so any point
				// past an edge counts as leaving the view.
				Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
				// After a cancel, touching is false, so further moves do nothing and a later up
				// reports no select.
				if(touching && !bounds.contains((int)event.getX(), (int)event.getY()))
				{
					onCancel(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				onUp(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				onCancel(event);
				break;
		}
		// Returning true for every event keeps this listener receiving the rest of the gesture.
		return true;
	}

	protected void onDown(MotionEvent event)
	{
		touching = true;
		touchView.setPressed(true);
		releaseAnimator.cancel();
		// The animation starts from the current scale, so a press during a running release shrinks
		// smoothly from wherever the view is.
		pressAnimator.setFloatValues(touchView.getScaleX(), pressScale);
		pressAnimator.setDuration(scaleDuration);
		pressAnimator.start();
		onPressTap(touchView);
	}

	protected void onUp(MotionEvent event)
	{
		if(touching)
		{
			touching = false;
			touchView.setPressed(false);
			onRelease(touchView);
			// Hold time is measured from the down event. With a 500 ms timeout, a 600 ms press
			// reports onPressLongTap and a 300 ms press reports onPressSelect.
			if(event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout())
			{
				onPressLongTap(touchView);
			}
			else
			{
				onPressSelect(touchView);
			}
		}
	}

	protected void onCancel(MotionEvent event)
	{
		if(touching)
		{
			touching = false;
			touchView.setPressed(false);
			onRelease(touchView);
		}
	}

	/** Scales the view back to full size. */
	protected void onRelease(View v)
	{
		pressAnimator.cancel();
		// This mirrors onDown, growing from the current scale back to 1.
		releaseAnimator.setFloatValues(v.getScaleX(), 1.0f);
		releaseAnimator.setDuration(scaleDuration);
		releaseAnimator.start();
	}

	public abstract void onPressSelect(View view);

	public abstract void onPressTap(View view);

	public abstract void onPressLongTap(View view);
}
