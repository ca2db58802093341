/*
 * Linear layout that hands a gesture to a slide listener instead of its children when the touch
 * goes down within the right 10% of its width. Each event of that gesture reports the leftward
 * distance from the down point and the layout width.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 描述：在右侧边缘按下时触发侧滑回调的 LinearLayout
 */
public class SlideRightLinearLayout extends LinearLayout
{
	private static final float SLIDE_RATIO = 0.1f;  //在右侧10%的宽度触发侧滑
	private boolean sliding; //在可触发区域按下
	private float downX;   //按下位置的x坐标

	public SlideRightLinearLayout(Context context)
	{
		super(context);
	}

	public SlideRightLinearLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideRightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				// Example: width 1000 gives a 100 px zone, so a down at x 950 starts sliding and
				// one at x 850 doesn't.
				if (Math.abs(getWidth() - downX) < SLIDE_RATIO * getWidth())
				{
					sliding = true;
				}
				else
				{
					sliding = false;
				}
			// The down event falls through as well, so the listener first sees dx 0. While sliding
			// with a listener set, events are consumed here and never reach the children; without
			// a listener they pass on as usual.
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				Log.d("SlideRightLinearLayout", "dispatchTouchEvent:isDoRightSlide = " + sliding);
				if (sliding && slideListener != null)
				{
					slideListener.onSlide(downX - ev.getX(), getWidth(), ev.getAction());
					return true;
				}
		}
		return super.dispatchTouchEvent(ev);
	}

	public OnSlideListener slideListener;

	//设置滑动监听
	public void setSlideRightListener(OnSlideListener slideRightListener)
	{
		this.slideListener = slideRightListener;
	}

	public interface OnSlideListener
	{
		void onSlide(float dx, float width, int action);
	}

}
