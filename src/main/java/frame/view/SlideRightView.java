/*
 * Relative layout that starts a side slide when a touch goes down in the right 10% of its width
 * and then moves more than 10 px left. Until then, events reach the children as usual. Once the
 * slide starts, every descendant gets a synthetic cancel, and the rest of the gesture, including
 * the move that started it, goes only to the slide listener with the leftward distance.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 描述:侧滑布局
 * **可触发侧滑的区域处于布局的右侧
 */
public class SlideRightView extends RelativeLayout
{
	private static final float SLIDE_RATIO = 0.1f;  //在右侧10%的宽度触发侧滑
	private boolean downInArea; //在可触发区域按下
	private boolean sliding; //是否触发侧滑
	private float downX;   //按下位置的x坐标

	public SlideRightView(Context context)
	{
		super(context);
	}

	public SlideRightView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Raw screen x is kept for movement deltas; the edge zone is tested with the
				// view-local x against the view width.
				downX = ev.getRawX();
				downInArea = false;
				sliding = false;
				//down事件判断是否在可触发侧滑动作的区域
				if (Math.abs(getWidth() - ev.getX()) < SLIDE_RATIO * getWidth())
				{
					// Example: width 1000 gives a 100 px zone, so a down at local x 920 qualifies.
					downInArea = true;
				}
			// The down falls through to here, but its raw x equals downX, so the 10 px test can't
			// pass until a later move.
			case MotionEvent.ACTION_MOVE:
				//从区域内开始持续滑动过程中判断是否真正触发侧滑
				if (downInArea && !sliding && (downX - ev.getRawX()) > 10)
				{
					//如果触发了侧滑操作我们需要通知子view,取消它们的点击等操作
					sliding = true;
					// The cancel carries this layout's own coordinates and goes to each
					// descendant's onTouchEvent directly, without going through their dispatch.
					dispatchToChildren(this, MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), ev.getMetaState()));
				}
			// A move that passed the start test falls through to here, so the triggering move is
			// already reported to the listener.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				Log.d("SlideRightLinearLayout", "dispatchTouchEvent:isDoRightSlide = " + sliding);
				Log.d("SlideRightLinearLayout", "dispatchTouchEvent:isDownUsefulArea = " + downInArea);
				Log.d("SlideRightView", "dispatchTouchEvent: interceptX = " + downX + " ev.getRawX() = " + ev.getRawX()+" ev.getAction() = "+ev.getAction());
				//在区域内且已经触发侧滑则执行回调
				if (downInArea && sliding && slideListener != null)
				{
					slideListener.onSlide(downX - ev.getRawX(), getWidth(), ev.getAction());
					return true;
				}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Depth first: a ViewGroup's children get the event before the group's own onTouchEvent runs.
	 */
	private void dispatchToChildren(ViewGroup parent, MotionEvent ev)
	{
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				dispatchToChildren((ViewGroup) child, ev);
			}
			child.onTouchEvent(ev);
		}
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
