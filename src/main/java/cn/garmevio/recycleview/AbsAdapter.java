/*
 * Keeps a list of Items with integer ids for a RecyclerView, tracks one selected position and
 * forwards item events to an OnItemClickListener. Item views report through itemEventListener; the
 * dispatch methods read the adapter position from each view's Integer tag, and clicks become
 * selections only while the scroll listener reports the list idle. Insertion, removal and
 * reordering shift selectedPosition so it follows the selected item and send matching change
 * notifications. The ListStyle's gap, padding, margin and divider values give the offsets used to
 * scroll a selected item into place, and subclasses supply the view holders.
 */
package cn.garmevio.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import cn.garmevio.listener.ItemEventListener;

public abstract class AbsAdapter extends RecyclerView.Adapter
{
    private static final String TAG = "AbsAdapter";

    /**
     * Source of the sizes used by the scroll offset formulas; attached in the constructor and
     * detached in release.
     */
    public ListStyle layoutHelper;
    protected RecyclerView recyclerView;
    //所有数据
    protected ArrayList<Item> items;
    public static abstract class Item
    {
        /**
         * Id given to items created without one; indexOfId matches it like any other id.
         */
        public static final int NO_ID = -16;
        public int itemId;

        public Item()
        {
            itemId = NO_ID;
        }
    }

    protected OnItemClickListener onItemClickListener;

    /**
     * Index of the selected item in items, or -1 when none is selected.
     */
    protected int selectedPosition;
    /**
     * Set by scrollListener: true only in the idle state, false in any other scroll state.
     */
    protected boolean scrollIdle;
    //将选中状态事件传递给外部
    protected boolean selectable;

    /**
     * The style must be non-null, since attachStyle is called on it at the end.
     */
    public AbsAdapter(ListStyle s)
    {
        items = new ArrayList<>();
        selectedPosition = -1;
        scrollIdle = true;
        selectable = true;
        scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    scrollIdle = true;
                }
                else
                {
                    scrollIdle = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        // Clicks become selections only when scrollIdle is true; taps and long presses are
        // forwarded in any scroll state.
        itemEventListener = new ItemEventListener()
        {
            @Override
            public void onItemClick(View v)
            {
                //滚动停止时才处理选中
                if(scrollIdle)
                {
                    dispatchSelect(v);
                }
            }
            @Override
            public void onItemTap(View v)
            {
                dispatchTap(v);
            }
            @Override
            public void onItemLongPress(View v)
            {
                dispatchLongPress(v);
            }
        };
        layoutHelper = s;
        s.attachStyle();
    }

    public void setItems(ArrayList<? extends Item> data)
    {
        // Copies the element references into the adapter's own list; no change is notified and
        // selectedPosition is left as is.
        items.clear();
        if(data != null)
        {
            items.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }

    public void attachRecyclerView(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        // Removing before adding keeps the listener registered once even when this and
        // onAttachedToRecyclerView both run.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }

    protected void scrollViewToCenter(View childView)
    {
        if(childView == null || recyclerView == null)
        {
            return;
        }

        //xy[0] = 子view在屏幕中的x位置
        //xy[1] = 子view在屏幕中的y位置
        int[] xy = new int[]{0, 0};
        // Screen x of the child; the scroll distance is its center minus layoutHelper.gap, so a
        // child at 400 that is 200 wide, with gap 50, scrolls by 450 pixels.
        childView.getLocationOnScreen(xy);

        //子view中心点居中
        float centerWidth = xy[0] + childView.getWidth() / 2F;
        centerWidth -= layoutHelper.gap;
        int scrollWidth = (int)(centerWidth);
        recyclerView.smoothScrollBy(scrollWidth, 0);
    }

    protected void dispatchLongPress(View v)
    {
        if(v.getTag() != null)
        {
            // The tag must be an Integer position; a missing tag is ignored, while a position
            // outside items makes get throw.
            int pos = (Integer)v.getTag();
            if(onItemClickListener != null)
            {
                onItemClickListener.onItemLongPress(items.get(pos), pos);
            }
        }
    }

    protected void dispatchTap(View v)
    {
        if(v.getTag() != null)
        {
            int pos = (Integer)v.getTag();
            if(onItemClickListener != null)
            {
                onItemClickListener.onItemTap(items.get(pos), pos);
            }
        }
    }

    protected void dispatchSelect(View v)
    {
        if(v.getTag() != null)
        {
            int pos = (Integer)v.getTag();
            if(selectable)
            {
                //触摸当前位置不等于上次位置
                if(selectedPosition != pos)
                {
                    // Both the old and the new row are rebound so their selected look updates;
                    // clicking the selected row again skips this but still centers and reports it.
                    int tmpPos = selectedPosition;
                    //更新当前选中的position
                    selectedPosition = pos;
                    if(tmpPos != -1)
                    {
                        notifyItemChanged(tmpPos);
                    }
                    notifyItemChanged(selectedPosition);
                }
                //居中
                scrollViewToCenter(v);
                //传递给外部
                if(onItemClickListener != null)
                {
                    onItemClickListener.onItemSelected(items.get(pos), pos);
                }
            }
            else
            {
                // When not selectable, a click goes through setSelectedPosition, which clears,
                // scrolls with the layout manager, reports and refreshes every row.
                setSelectedPosition(pos,true,true);
            }
        }
    }

    /**
     * Created in the constructor; copies the scroll state into scrollIdle.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public void release()
    {
        // Drops data and listener without notifying the RecyclerView.
        items.clear();
        onItemClickListener = null;
        if(layoutHelper != null)
        {
            layoutHelper.detachStyle();
        }
    }
    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public static <T extends Item> int indexOfId(ArrayList<T> list, int itemId)
    {
        // Linear scan returning the first matching index, or -1 when the id is absent or the list
        // is null.
        int ret = -1;
        if(list != null)
        {
            int count = list.size();
            for(int i = 0; i < count; i++)
            {
                if(list.get(i).itemId == itemId)
                {
                    ret = i;
                    break;
                }
            }
        }
        return (ret);
    }

    public static <T extends Item> T findById(ArrayList<T> list, int itemId)
    {
        int index = indexOfId(list, itemId);
        // null when the id is not found.
        return index >= 0 ? list.get(index) : null;
    }

    public int indexOfItemId(int itemId)
    {
        return indexOfId(items, itemId);
    }

    public Item findItemById(int itemId)
    {
        int index = indexOfItemId(itemId);
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    public Item getItemAt(int index)
    {
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    public int setSelectedPosition(int position,boolean needCenter,boolean notify)
    {
        int ret = position;
        // The selection is cleared first, so an invalid position still leaves nothing selected and
        // returns -1.
        clearSelection();
        if(items != null && items.size() > position && position >= 0)
        {
            selectedPosition = position;
            if(needCenter) {
                // marginStart is halved by integer division; with gap 100, paddingLeft 20,
                // marginStart 10 and dividerSize 4 the offset is 100 − (20 + 5 + 4) = 71. Needs an
                // attached RecyclerView with a LinearLayoutManager.
                int selectedOffect = layoutHelper.gap - (layoutHelper.paddingLeft + layoutHelper.marginStart / 2 + layoutHelper.dividerSize);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, selectedOffect);
            }
            if(onItemClickListener != null && notify)
            {
                onItemClickListener.onItemSelected(items.get(selectedPosition), selectedPosition);
            }
            // Full refresh, because the selection may have moved to any row.
            notifyDataSetChanged();
        }
        else
        {
            ret = -1;
        }
        return (ret);
    }

    public int selectPosition(int position)
    {
        return setSelectedPosition(position,true, true);
    }

    public int setSelectedId(int itemId,boolean needCenter,boolean notifyUi)
    {
        return setSelectedPosition(indexOfId(items, itemId),needCenter,notifyUi);
    }

    public int selectId(int itemId)
    {
        return setSelectedId(itemId, true, true);
    }

    public int getSelectedPosition()
    {
        return (selectedPosition);
    }

    public void clearSelection()
    {
        if(selectedPosition >= 0)
        {
            int sp = selectedPosition;
            selectedPosition = -1;
            notifyItemChanged(sp);//取消选中
        }
    }

    public void scrollToId(int itemId)
    {
        int position = indexOfId(items, itemId);
        scrollToPosition(position);
    }

    public void scrollToPosition(int position)
    {
        int gap = layoutHelper.gap;
        // Same terms as in setSelectedPosition with the sign reversed, so the example values give
        // −71; scrollToId passes -1 here for an unknown id.
        int selectedOffect = layoutHelper.paddingLeft + layoutHelper.marginStart / 2 + layoutHelper.dividerSize - gap;
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, selectedOffect);
    }

    /**
     * 插入到该位置，下标从 0 开始
     */
    public void insertItem(int atPosition, Item newItem)
    {
        if(items != null && newItem != null)
        {
            // Positions at or below zero insert at the front and shift any selection; past the end
            // they append without shifting; in between, a selection at or after atPosition moves
            // down one.
            if(atPosition <= 0)
            {
                items.add(0, newItem);
                atPosition = 0;
                if(selectedPosition >= 0)
                {
                    ++selectedPosition;
                }
            }
            else if(atPosition < items.size())
            {
                items.add(atPosition, newItem);
                if(selectedPosition >= atPosition)
                {
                    ++selectedPosition;
                }
            }
            else
            {
                items.add(newItem);
                atPosition = items.size() - 1;
            }
            notifyItemInserted(atPosition);// 在指定位置插入更新notify视图
            // Rows from atPosition on rebind with their new positions; inserting into 5 items at 2
            // rebinds positions 2 to 5.
            notifyItemRangeChanged(atPosition, items.size() - atPosition);
        }
    }

    public int removeItemAt(int position)
    {
        int ret = position;
        if(items != null && items.size() > position && position >= 0)
        {
            // A selection after the removed row moves up one; removing the selected row clears the
            // selection.
            if(selectedPosition > position)
            {
                --selectedPosition;
            }
            else if(selectedPosition == position)
            {
                selectedPosition = -1;
            }
            items.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows that moved; removing position 2 of 6 rebinds positions 2 to 4.
            notifyItemRangeChanged(position, items.size() - position);// 从指定位置开始更新刷新
        }
        else
        {
            ret = -1;
        }
        return (ret);
    }

    public int removeItemById(int itemId)
    {
        int index = indexOfId(items, itemId);
        // An absent id gives -1 and changes nothing.
        return removeItemAt(index);
    }

    public void moveToFront(int[] ids)
    {
        if(items != null && ids != null && ids.length > 0)
        {
            ArrayList<Item> holds = items;

            // The selection is remembered by id so it can be found again after reordering.
            Integer selectedId = null;
            if(selectedPosition > -1)
            {
                selectedId = holds.get(selectedPosition).itemId;
            }

            ArrayList<Item> holds2 = new ArrayList<>();
            // Items move to the front in the order of ids, and ids not present are skipped: ids
            // {3, 1} on items with ids 1, 2, 3, 4 give 3, 1, 2, 4.
            for(int i = 0; i < ids.length; i++)
            {
                int index = indexOfId(holds, ids[i]);
                if(index >= 0)
                {
                    holds2.add(holds.remove(index));
                }
            }
            holds.addAll(0, holds2);

            if(selectedId != null)
            {
                // With duplicate ids the first match becomes the selection.
                selectedPosition = indexOfId(holds, selectedId);
            }

            notifyDataSetChanged();


        }
    }

    public ArrayList<Item> getItems()
    {
        // Returns the live list; changes made through it bypass notifications and selection
        // tracking.
        return items;
    }

    /**
     * Callbacks for tap, selection and long press, each given the item and its position.
     */
    public interface OnItemClickListener
    {
        void onItemTap(Item item, int position);
        //选中回调
        void onItemSelected(Item item, int position);
        //长按
        void onItemLongPress(Item item, int position);
    }

    /**
     * Set in the constructor and protected, so subclasses may replace it; the two dispatch methods
     * below forward to it only when it is non-null.
     */
    protected ItemEventListener itemEventListener;

    public void dispatchTouchPosition(int index)
    {
        if(itemEventListener != null)
        {
            itemEventListener.onTouchPosition(index);
        }
    }
    public void dispatchScrollOffset(float offset)
    {
        if(itemEventListener != null)
        {
            itemEventListener.onScrollOffset(offset);
        }
    }
}
