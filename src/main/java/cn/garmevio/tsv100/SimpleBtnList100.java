/*
 * Shows a horizontally scrolling row of caller-supplied Item views inside one inner LinearLayout,
 * tracks at most one selected item by index, and reports clicks with the item and its position.
 * setItems installs a list and restores the old selection by matching Item.key, while selectItem
 * and clearSelection move the selection and call the items' onSelected and onUnselected hooks.
 * Centering the selected item needs measured widths, so requestScrollToSelected defers it through
 * a posted runnable and the container's first changed layout, coordinated by three shared flags.
 */
package cn.garmevio.tsv100;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SimpleBtnList100 extends HorizontalScrollView
{
	protected LinearLayout container;
	/**
	 * Set by the first changed layout of the inner container and never cleared, so from then on
	 * scrollToSelected can rely on child widths.
	 */
	protected boolean laidOut = false;
	/**
	 * True from requestScrollToSelected until its posted runnable runs; while true, the
	 * container's onLayout leaves the scroll to that runnable.
	 */
	protected boolean scrollPending = false;
	protected boolean scrollWhenLaidOut = false;

	protected OnItemClickListener itemClickListener;
	protected ArrayList<Item> items = new ArrayList<Item>();
	protected int selectedIndex = -1;
	/**
	 * Finds the clicked view by reference in items, so the index reported is its position in the
	 * current list, and a view not in the list gets no callback.
	 */
	protected View.OnClickListener itemClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(items != null)
			{
				int len = items.size();
				for(int i = 0; i < len; i++)
				{
					if(items.get(i) == v)
					{
						if(itemClickListener != null)
						{
							itemClickListener.onItemClick(items.get(i), i);
						}
						break;
					}
				}
			}
		}
	};
	protected View.OnTouchListener touchListener;

	public SimpleBtnList100(Context context)
	{
		super(context);
		init(context);
	}

	public SimpleBtnList100(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SimpleBtnList100(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context)
	{
		setHorizontalScrollBarEnabled(false);

		container = new LinearLayout(getContext())
		{
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b)
			{
				super.onLayout(changed, l, t, r, b);
				if(changed)
				{
					laidOut = true;

					if(scrollWhenLaidOut && !scrollPending)
					{
						scrollWhenLaidOut = false;
						scrollToSelected(false);
					}
				}
			}
		};
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		container.setLayoutParams(lp);
		addView(container);
	}

	public ArrayList<Item> getItems()
	{
		return items;
	}

	public void setItems(ArrayList<Item> items, OnItemClickListener clickListener)
	{
		// get the current selected item's key
		Integer selected = (this.items != null && selectedIndex >= 0 && selectedIndex < this.items.size()) ? this.items.get(selectedIndex).key : null;

		// reset state
		this.itemClickListener = clickListener;
		selectedIndex = -1;
		container.removeAllViews();
		if(this.items != null && this.items != items)
		{
			// The old list object is emptied in place, unless the same instance is passed
			// back, in which case it is kept and its items are added again.
			this.items.clear();
		}

		// add new items
		this.items = items;
		if(this.items != null)
		{
			int len = this.items.size();
			for(int i = 0; i < len; i++)
			{
				Item item = this.items.get(i);
				container.addView(item);
				item.setOnClickListener(itemClick);
				// The Integer unboxes and compares by value; with duplicate keys every matching
				// item gets onSelected, but selectedIndex ends at the last match.
				if(selected != null && selected == item.key)
				{
					// found the previously selected item
					selectedIndex = i;
					item.onSelected(i);
				}
				else
				{
					item.onUnselected(i);
				}
			}
		}
	}

	/**
	 * Sums the widths and horizontal margins of the items before the selected one to get its left
	 * edge, then subtracts half the leftover viewport width so the item sits centered. For three
	 * 100px items without margins, index 2 and a 300px view with no padding give 200 - (300 - 100)
	 * / 2 = 100. An out-of-range index scrolls back to the start.
	 */
	protected void scrollToSelected(boolean smooth)
	{
		if(selectedIndex >= 0 && selectedIndex < items.size())
		{
			// selected item x coordinate of top-left corner
			int x = 0;
			// get sum of x coordinate of all items before selected item
			int len = selectedIndex;
			for(int i = 0; i < len; i++)
			{
				Item item = items.get(i);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
				int w = (lp != null) ? lp.leftMargin + lp.rightMargin : 0;
				w += item.getWidth();
				x += w;
			}

			// get desired x scroll position that will center selected item
			Item item = items.get(selectedIndex);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
			int left = (lp != null) ? lp.leftMargin : 0;
			int right = (lp != null) ? lp.rightMargin : 0;
			int scrollX = x - ((getWidth() - getPaddingLeft() - getPaddingRight() - (item.getWidth() + left + right)) / 2);

			// scroll to position
			if(smooth)
			{
				smoothScrollTo(scrollX, 0);
			}
			else
			{
				scrollTo(scrollX, 0);
			}
		}
		else
		{
			scrollTo(0, 0);
		}
	}

	/**
	 * May be called before layout: if laidOut is still false when the runnable runs,
	 * scrollWhenLaidOut stays set and the container's onLayout performs the scroll later, always
	 * without animation.
	 */
	public void requestScrollToSelected(final boolean smooth)
	{
		scrollWhenLaidOut = true;
		scrollPending = true;
		post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollPending = false;
				if(laidOut)
				{
					scrollWhenLaidOut = false;
					scrollToSelected(smooth);
				}
			}
		});
	}

	// sets the item state to selected
	public void selectItem(int index)
	{
		// Unselects the current item first, so an out-of-range index leaves nothing selected. It
		// does not scroll; requestScrollToSelected does that.
		clearSelection();

		if(items != null && index >= 0 && index < items.size())
		{
			Item item = items.get(index);
			item.onSelected(index);
			selectedIndex = index;
		}
	}

	public void clearSelection()
	{
		if(items != null)
		{
			if(selectedIndex >= 0 && selectedIndex < items.size())
			{
				Item item = items.get(selectedIndex);
				item.onUnselected(selectedIndex);
			}
			selectedIndex = -1;
		}
	}

	public void reset()
	{
		// Empties the list object itself, which is the same instance that was passed to setItems
		// and that getItems returns.
		container.removeAllViews();
		if(items != null)
		{
			items.clear();
		}
		itemClickListener = null;
		touchListener = null;
	}


	/**
	 * Base view for each entry. setItems compares key to keep the same entry selected after the
	 * list is replaced, and onSelected and onUnselected are empty hooks a subclass can override to
	 * show its state.
	 */
	public static class Item extends FrameLayout
	{
		public int key; // key used to restore the selection

		public Item(Context context)
		{
			super(context);
		}

		public Item(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public Item(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
		}

		public void onSelected(int index)
		{
		}

		public void onUnselected(int index)
		{
		}
	}

	public interface OnItemClickListener
	{
		void onItemClick(Item item, int index);
	}

	/**
	 * The extra listener sees every event that reaches this view before normal dispatch. Its
	 * return value is ignored, so it can observe touches but not consume them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(touchListener != null)
		{
			touchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	public void AddDispatchTouchListener(View.OnTouchListener touchListener)
	{
		this.touchListener = touchListener;
	}
}
