/*
 * Draws a horizontally scrolling list of ListItem data as bitmaps, with one cached bitmap per
 * ItemView, and scrolls it by touch with overscroll and fling. onDraw uses scrollOffset, the
 * content shift in pixels, to pick the visible index range and each item's x position. Dragging
 * updates the offset directly, and after release the ScrollTween drives it, with onDraw pulling
 * the tween's value until it finishes. updateItemViews sizes the visible and recycled ItemView
 * pools, and onDraw reshuffles those same views between the two pools each frame.
 */
package cn.garmevio.tianutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public class SimpleHorizontalListView extends View
{
	/**
	 * 创建池大小
	 */
	public int poolSize = 4;
	/**
	 * 选项view宽度
	 */
	public int itemWidth = 0;
	/**
	 * 选项view高度
	 */
	public int itemHeight = 0;
	/**
	 * 选项view左边距
	 */
	public int marginLeft = 0;
	/**
	 * 选项view右边距
	 */
	public int marginRight = 0;
	/**
	 * item数据list
	 */
	protected ArrayList<ListItem> items = new ArrayList<ListItem>();

	public SimpleHorizontalListView(Context context)
	{
		super(context);
		initScroller();
	}

	public SimpleHorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initScroller();
	}

	public SimpleHorizontalListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initScroller();
	}

	/**
	 * Ids are how ItemViews are matched to data, so items that look different need distinct ids.
	 * All items left at NO_ID are treated as one item for reuse. An item whose content changed
	 * must set dirty to be redrawn.
	 */
	public static class ListItem
	{
		public static final int NO_ID = -16;

		public int id = NO_ID;
		public boolean dirty = true;
	}

	public static class ItemView
	{
		public int width;
		public int height;
		// 目前item view尚展示的item数据
		public ListItem item;
		// 即将展示的item数据bitmap
		public Bitmap bitmap;

		public ItemView(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		/**
		 * 绑定item数据
		 *
		 * @param item
		 */
		public void bind(ListItem item)
		{
			if(bitmap == null)
			{
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			// Redraws only for a different id or a dirty item; otherwise the cached bitmap is
			// kept. The bitmap's size is fixed by the width and height passed to the constructor.
			if(this.item == null || this.item.id != item.id || item.dirty)
			{
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);

				drawItem(canvas, item);
				this.item = item;
				this.item.dirty = false;
			}
		}

		/**
		 * Empty hook; subclasses override it and supply their ItemView through createItemView.
		 */
		protected void drawItem(Canvas canvas, ListItem item)
		{

		}

		/**
		 * 清空比特浅绘制content，回收等操作
		 */
		public void recycle()
		{
			if(null != bitmap)
			{
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	/**
	 * 当前可见的view对象池
	 */
	protected ArrayList<ItemView> visibleViews = new ArrayList<ItemView>();
	/**
	 * 当前页面渐渐消失不再展示的view对象池
	 */
	protected ArrayList<ItemView> recycledViews = new ArrayList<ItemView>();
	/**
	 * 记录当前正在fling滑动的速度
	 */
	protected float flingVelocity;
	/**
	 * 检测滑动的速度
	 */
	protected VelocityTracker velocityTracker;
	/**
	 * 记录按下手指的pointer id
	 */
	protected int activePointerId;
	/**
	 * Animates scrollOffset after release: start is used for overscroll bounce-back and
	 * startWithVelocity for flings.
	 */
	protected cn.garmevio.transitions.ScrollTween scroller;
	/**
	 * 当前页面内滑动的偏移值
	 */
	protected int scrollOffset = 0;
	/**
	 * 目标页面需要展示到的偏移值
	 */
	protected int targetOffset = 0;
	/**
	 * 滑动到x方向的最大范围, >=0
	 */
	protected int scrollRange = 0;
	/**
	 * 滑动到本页面到前一页面偏移的最小x坐标
	 */
	protected int overScrollMin = 0;
	/**
	 * 滑动到本页面到下一页面偏移的最大x坐标
	 */
	protected int overScrollMax = 0;
	/**
	 * 最大回弹滑动距离
	 */
	public int overScrollDistance = 0;
	/**
	 * 点击取消事件的最大距离阈值
	 */
	public int touchSlop = 0;
	/**
	 * 滑动gesture的状态机标识，表示用户点击按下状态
	 */
	protected boolean isDragging = false;
	/**
	 * PaintFlagsDrawFilter要清除的FLAG
	 */
	protected static final int DEFAULT_FLAG = 0;
	/**
	 * Used as the deceleration in onPressUp's fling distance formula.
	 */
	protected static final float MAX_FLING_SPEED = 1200;

	protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(DEFAULT_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected Paint paint = new Paint();
	/**
	 * 手指按下的坐标点
	 */
	protected int downX = 0;
	protected int downY = 0;
	/**
	 * 手指按下时view偏移的距离
	 */
	protected int scrollOffsetAtDown = 0;
	/**
	 * Index of the item under the finger, or -1. isPressPending stays true until the finger moves
	 * past the touch slop, and a click is reported only while it is still true.
	 */
	protected int pressedIndex = -1;
	protected boolean isPressPending = false;

	protected void initScroller()
	{
		scroller = new cn.garmevio.transitions.ScrollTween();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// 每个item的展示宽度
		int step = marginLeft + itemWidth + marginRight;

		if(step > 0 && items != null && items.size() > 0)
		{
			// 获取本页面中可展示循环的item数目
			int numVisibleItems = getVisibleCount(getWidth(), step);

			// 计算第一次展示的index
			int firstVisibleIndex = scrollOffset / step;
			// Example: scrollOffset 250 with step 120 gives index 2; the clamps keep an overscroll
			// past either end inside the list.
			if(firstVisibleIndex < 0)
			{
				firstVisibleIndex = 0;
			}
			else if(firstVisibleIndex >= items.size())
			{
				firstVisibleIndex = items.size() - 1;
			}
			// 计算最后一次展示的index
			int lastVisibleIndex = firstVisibleIndex + numVisibleItems - 1;
			if(lastVisibleIndex >= items.size())
			{
				lastVisibleIndex = items.size() - 1;
			}

			// 共计visibleItems
			numVisibleItems = lastVisibleIndex - firstVisibleIndex + 1;

			if(numVisibleItems > 0)
			{
				// 选择可见的view对象池
				recycledViews.addAll(visibleViews);
				visibleViews.clear();

				// All views have just gone back to the recycled pool. Each visible item then
				// reclaims the view already bound to its id, so its cached bitmap is reused
				// without redrawing.
				ItemView[] visibleItems = new ItemView[numVisibleItems];
				ListItem listItem;
				ItemView itemView;
				int i, j, offsetX, offsetY;

				for(i = 0; i < numVisibleItems; i++)
				{
					listItem = items.get(firstVisibleIndex + i);
					for(j = 0; j < recycledViews.size(); j++)
					{
						itemView = recycledViews.get(j);
						if(itemView.item != null && listItem.id == itemView.item.id)
						{
							visibleItems[i] = recycledViews.remove(j);
							break;
						}
					}
				}

				// Remaining slots take any recycled view. The two pools together must hold at
				// least numVisibleItems views, which updateItemViews provides; otherwise remove(0)
				// throws.
				for(i = 0; i < numVisibleItems; i++)
				{
					if(visibleItems[i] == null)
					{
						visibleItems[i] = recycledViews.remove(0);
					}
				}

				// With a negative offset (overscroll at the start), the first item is pushed right
				// by the overscroll. Otherwise only the remainder within one step shifts it, e.g.
				// 250 % 120 = 10 gives x = marginLeft - 10.
				if(scrollOffset < 0)
				{
					offsetX = -scrollOffset + marginLeft;
				}
				else
				{
					offsetX = -(scrollOffset % step) + marginLeft;
				}
				// Items are centred vertically.
				offsetY = (getHeight() - itemHeight) / 2;
				// 重置画笔
				paint.reset();
				for(i = 0; i < numVisibleItems; i++)
				{
					visibleViews.add(visibleItems[i]);
					visibleItems[i].bind(items.get(firstVisibleIndex + i));
					canvas.drawBitmap(visibleItems[i].bitmap, offsetX, offsetY, paint);
					offsetX += step;
				}
			}
		}

		// Each frame reads the tween's current value and invalidates again, so the animation
		// continues until the tween finishes; the new value is drawn on the following frame.
		if(!isDragging && !scroller.isFinished())
		{
			// fling滑动事件
			scrollOffset = (int) scroller.getCurrentValue();
			invalidate();
		}
	}

	public void setItems(ArrayList<?> itemList)
	{
		if(itemList != null)
		{
			// A shallow clone: later changes to the caller's list don't affect the view, but the
			// ListItem objects are shared. Elements must be ListItem objects, and a null list
			// keeps the current items.
			items = (ArrayList<ListItem>) itemList.clone();
		}
		updateItemViews();
	}

	public void stopFling()
	{
		recycleVelocityTracker();
		scroller.stop();
	}

	/**
	 * 返回offset内代表可以展示的view数目
	 *
	 * @return
	 */
	protected int getVisibleCount(int offset, int step)
	{
		int num = 0;
		if(step > 0)
		{
			num = (int) Math.ceil((float) (offset + step) / step);
		}
		return num;
	}

	/**
	 * Called to create ItemViews
	 */
	public ItemView createItemView()
	{
		return new ItemView(itemWidth, itemHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		switch(action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				onPressDown(event);

				initVelocityTracker();
				velocityTracker.addMovement(event);
				activePointerId = event.getPointerId(0);
				break;

			case MotionEvent.ACTION_UP:
				if(velocityTracker != null)
				{
					velocityTracker.addMovement(event);
					// Velocity in pixels per second, capped at the platform's maximum fling
					// velocity.
					velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
					flingVelocity = velocityTracker.getXVelocity(activePointerId);
					recycleVelocityTracker();
				}
				else
				{
					flingVelocity = 0;
				}

				onPressUp(event);
				break;

			case MotionEvent.ACTION_MOVE:
				onPressMove(event);
				// Movement is tracked only once the press has turned into a drag, so the slop
				// phase does not affect the velocity.
				if(!isPressPending)
				{
					ensureVelocityTracker();
					velocityTracker.addMovement(event);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// Cancel clears the gesture state without starting a fling or reporting a click.
				recycleVelocityTracker();
				isPressPending = false;
				isDragging = false;

				break;
			default:
				break;
		}

		// Every event is consumed, so the view keeps receiving the whole gesture.
		return true;
	}

	protected void initVelocityTracker()
	{
		if(velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		else
		{
			velocityTracker.clear();
		}
	}

	protected void ensureVelocityTracker()
	{
		if(velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
	}

	protected void recycleVelocityTracker()
	{
		if(velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	protected void onPressDown(MotionEvent event)
	{
		isDragging = true;
		// Touching down stops any running fling so the content stays under the finger.
		scroller.stop();
		scrollOffsetAtDown = scrollOffset;
		downX = (int) event.getX();
		downY = (int) event.getY();
		targetOffset = scrollOffset;

		pressedIndex = findItemAt(downX);
		if(pressedIndex >= 0)
		{
			onItemDown(pressedIndex);
			invalidate();
		}
		isPressPending = true;
	}

	protected void onPressUp(MotionEvent event)
	{
		if(isDragging)
		{
			if(pressedIndex >= 0)
			{
				onItemUp(pressedIndex);
				if(isPressPending)
				{
					onItemClick(pressedIndex);
				}
				invalidate();
			}
			isPressPending = false;
			pressedIndex = -1;

			// Fling with constant deceleration MAX_FLING_SPEED against the direction of travel:
			// stop time is fli = -v / a, and distance is v*fli + a*fli^2/2. Example: flingVelocity
			// -600 (finger moving left) gives v 600, a -1200 and fli 0.5. The distance is then 300
			// - 150 = 150, which is added to scrollOffset.
			final float initialVelocity = -flingVelocity;
			final float frictionRate = MAX_FLING_SPEED;
			float fling_max_speed = frictionRate;
			if(initialVelocity > 0)
			{
				fling_max_speed = -frictionRate;
			}
			float fli = -initialVelocity / fling_max_speed;
			targetOffset = (int) (initialVelocity * fli + fling_max_speed * fli * fli / 2.0f) + scrollOffset;

			// Starting past an edge and aiming past the same edge means the list is overscrolled.
			// It animates back to the edge over 350 ms per overScrollDistance, e.g. 60 px back
			// with overScrollDistance 120 takes 175 ms. It jumps straight there for 4 px or less,
			// or when overScrollDistance is 0.
			if(scrollOffset >= scrollRange && targetOffset >= scrollRange || scrollOffset <= 0 && targetOffset <= 0)
			{
				if(targetOffset > scrollRange)
				{
					targetOffset = scrollRange;
				}
				else if(targetOffset < 0)
				{
					targetOffset = 0;
				}

				final int deltaDistance = Math.abs(targetOffset - scrollOffset);
				if(deltaDistance > 4 && overScrollDistance > 0)
				{
					long duration = (long) (350 * ((float) Math.abs(targetOffset - scrollOffset) / overScrollDistance));
					scroller.start(scrollOffset, targetOffset, duration);
					scroller.setEasing(18);
				}
				else
				{
					scrollOffset = targetOffset;
				}
			}
			else
			{
				// A normal fling: the target is clamped to the scroll range, and distances of 3 px
				// or less snap instead of animating.
				if(targetOffset > scrollRange)
				{
					targetOffset = scrollRange;
				}
				else if(targetOffset < 0)
				{
					targetOffset = 0;
				}

				final int deltaDistance = Math.abs(targetOffset - scrollOffset);
				if(deltaDistance <= 3)
				{
					scrollOffset = targetOffset;
				}
				else
				{
					// 不需要回弹，正常的fling滑动
					scroller.startWithVelocity(scrollOffset, targetOffset, 0, initialVelocity, fling_max_speed);
				}
			}
		}
		invalidate();
		isDragging = false;
	}

	protected void onPressMove(MotionEvent event)
	{
		if(isDragging)
		{
			int distance = (int) (downX - event.getX());
			if(isPressPending)
			{
				final int dY = (int) (downY - event.getY());
				// Within touchSlop horizontally and twice that vertically, the press stays pending
				// and nothing scrolls; a touchSlop of 0 makes any movement start a drag.
				if(Math.abs(distance) <= touchSlop && Math.abs(dY) <= (touchSlop << 1))
				{
				}
				else
				{
					// 移动，则放弃按下事件
					downX = (int) event.getX();
					downY = (int) event.getY();
					// downX was just reset to the current point, so scrolling starts from here
					// instead of jumping by the slop already moved.
					isPressPending = false;
				}
			}
			else
			{
				// Moving the finger left raises scrollOffset; the result is limited to the
				// overscroll bounds set by updateScrollRange.
				scrollOffset = scrollOffsetAtDown + distance;
				if(scrollOffset > overScrollMax)
				{
					scrollOffset = overScrollMax;
				}
				else if(scrollOffset < overScrollMin)
				{
					scrollOffset = overScrollMin;
				}
				targetOffset = scrollOffset;
				invalidate();
			}
		}
	}

	/**
	 * 通过按下的位置寻找相对应的item的index
	 *
	 * @param x
	 * @return
	 */
	protected int findItemAt(int x)
	{
		int index = -1;
		final int step = marginLeft + itemWidth + marginRight;
		if(step > 0 && items != null && items.size() > 0)
		{
			// Converts the press to content coordinates: downX 130 with scrollOffset 250 and step
			// 120 gives 380 / 120 = 3.
			index = (downX + scrollOffset) / step;
			if(index < 0 || index >= items.size())
			{
				index = -1;
			}
		}
		return index;
	}

	protected void onItemDown(int index)
	{
	}

	protected void onItemUp(int index)
	{
	}

	protected void onItemClick(int index)
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Width resolves to 0 unless the parent gives an exact size; height resolves to
		// itemHeight, or to the exact size when one is given.
		super.onMeasure(resolveMeasureSpec(0, widthMeasureSpec), resolveMeasureSpec(itemHeight,
			heightMeasureSpec));

	}

	public static int resolveMeasureSpec(int t, int measureSpec)
	{
		int mode = MeasureSpec.getMode(measureSpec);
		final int inputSize = MeasureSpec.getSize(measureSpec);
		int result = 0;

		// AT_MOST and UNSPECIFIED both report t and ignore the parent's limit, while EXACTLY keeps
		// the given size.
		switch(mode)
		{
			case MeasureSpec.AT_MOST:
				result = t;
				break;
			case MeasureSpec.EXACTLY:
				result = inputSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = t;
				// View's own measuring ignores the size under UNSPECIFIED.
				mode = MeasureSpec.AT_MOST;
		}
		result = MeasureSpec.makeMeasureSpec(result, mode);
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateItemViews();
	}

	protected void updateScrollRange()
	{
		if(itemWidth <= 0 || items == null)
		{
			scrollOffset = 0;
			targetOffset = scrollOffset;
			scrollRange = 0;
		}
		else
		{
			// (itemWidth + marginLeft + marginRight) * itemsSize - getWidth() ,重新计算了Range
			scrollRange = (itemWidth + marginLeft + marginRight) * items.size() - getWidth();
			// Example: 10 items at step 120 in a 500 px view give 1200 - 500 = 700; content
			// narrower than the view gives 0.
			if(scrollRange < 0)
			{
				scrollRange = 0;
			}
			if(scrollOffset > scrollRange)
			{
				scrollOffset = scrollRange;
			}
			else if(scrollOffset < 0)
			{
				scrollOffset = 0;
			}
			targetOffset = scrollOffset;
		}

		// Overscroll is allowed only when the content can scroll; with a range of 0 both bounds
		// are 0, so dragging cannot move the list.
		if(scrollRange > 0)
		{
			overScrollMin = 0 - overScrollDistance;
			overScrollMax = scrollRange + overScrollDistance;
		}
		else
		{
			overScrollMin = 0;
			overScrollMax = scrollRange;
		}
	}

	protected void updateItemViews()
	{
		if(itemWidth <= 0 || items == null)
		{
			return;
		}

		// Any fling is stopped first, because its target may lie outside the new range.
		scroller.stop();
		updateScrollRange();

		int step = marginLeft + itemWidth + marginRight;
		int numVisibleItems = getVisibleCount(getWidth(), step);

		// 读取呈现的内容的index范围，处理对象池
		if(visibleViews.size() > numVisibleItems)
		{
			// Views not bound to an item in the new visible range move to the recycled pool first.
			// The visible count is then trimmed, or topped up from the recycled pool.
			int firstVisibleIndex = scrollOffset / step;
			if(firstVisibleIndex < 0)
			{
				firstVisibleIndex = 0;
			}
			else if(firstVisibleIndex >= items.size())
			{
				firstVisibleIndex = items.size() - 1;
			}

			int lastVisibleIndex = firstVisibleIndex + numVisibleItems - 1;
			if(lastVisibleIndex >= items.size())
			{
				lastVisibleIndex = items.size() - 1;
			}

			int i, j;
			ItemView item;
			for(i = 0, j = visibleViews.size(); i < j; i++)
			{
				item = visibleViews.get(i);
				boolean found = false;
				for(int k = firstVisibleIndex; k <= lastVisibleIndex; k++)
				{
					if(item.item != null && item.item.id == items.get(k).id)
					{
						found = true;
						break;
					}
				}
				if(!found)
				{
					// recycle
					recycledViews.add(item);
					visibleViews.remove(i);
					// Stepping back keeps the loop on the element that shifted into index i after
					// the removal.
					i--;
					j--;
				}
			}

			j = visibleViews.size() - numVisibleItems;
			if(j > 0)
			{
				for(i = 0; i < j; i++)
				{
					recycledViews.add(visibleViews.remove(0));
				}
			}
			else if(j < 0)
			{
				j = -j;
				for(i = 0; i < j; i++)
				{
					visibleViews.add(recycledViews.remove(0));
				}
			}
		}
		else if(visibleViews.size() < numVisibleItems)
		{
			// Before the first layout the width is 0, so only one view is created; onSizeChanged
			// calls this again with the real width.
			for(int i = visibleViews.size(); i < numVisibleItems; i++)
			{
				visibleViews.add(createItemView());
			}
		}

		// The recycled pool is kept at exactly poolSize spare views, creating new ones or dropping
		// extras from the front.
		int num = poolSize - recycledViews.size();
		int i;
		if(num > 0)
		{
			for(i = 0; i < num; i++)
			{
				recycledViews.add(createItemView());
			}
		}
		else if(num < 0)
		{
			num = -num;
			for(i = 0; i < num; i++)
			{
				recycledViews.remove(0);
			}
		}
	}
}
