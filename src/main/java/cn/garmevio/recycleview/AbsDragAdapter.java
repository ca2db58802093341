/*
 * Adds long-press dragging and touch dispatch to AbsAdapter's item list. A shared
 * PressScaleTouchListener routes touches: a long press goes to onChildClick, which reports the
 * click and, for a draggable item inside a DragRecycleView, starts a drag through onDragStarted.
 * While dragging, onItemMove reorders items, patches the tag on each attached view (the tag holds
 * that view's adapter position) and keeps selectedPosition on the same item. Subclasses must tag
 * each view with its position while binding, because onChildClick and shiftTags read those tags.
 */
package cn.garmevio.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 拖拽处理Adapter
 */
public abstract class AbsDragAdapter extends AbsAdapter implements ItemDragListener{
    protected boolean dragEnabled = false;
    protected DragListener listener;

    /**
     * Each bound view gets this same instance as its touch listener. It maps press gestures onto
     * the adapter's dispatch methods, and setDragEnabled toggles its press handling.
     */
    protected PressScaleTouchListener touchHelper = new PressScaleTouchListener() {
        @Override
        protected void onLongPress(View view) {
            // A long press is handled as a child click, which is the only route into starting a
            // drag.
            onChildClick(view);
        }

        @Override
        public void onPressSelect(View view) {
            // A select is dispatched only while scrollIdle is set, so a press made during a scroll
            // does not change the selection.
            if(scrollIdle) {
                dispatchSelect(view);
            }
        }

        @Override
        public void onPressTap(View view) {
            dispatchTap(view);
        }

        @Override
        public void onPressLongTap(View view) {
            dispatchLongPress(view);
        }
    };

    public AbsDragAdapter(ListStyle style){
        super(style);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bound holder is made visible again, so a recycled view whose visibility was
        // changed earlier shows up after rebinding. Subclasses reach this line through super.
        holder.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * 点击子项
     */
    protected void onChildClick(View view) {
        // The tag is the adapter position set while binding. A view without a tag only has its
        // press scale restored.
        if (view.getTag() != null) {
            int pos = (int) view.getTag();
            if(listener != null){
                listener.onItemClick((DraggableItem) items.get(pos), pos);
            }
            // Dragging needs both the item's draggable flag (false by default) and a
            // DragRecycleView. In any other case the pressed scale is undone.
            if (((DraggableItem)items.get(pos)).draggable && recyclerView instanceof DragRecycleView) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                onDragStarted(holder);
            }else{
                touchHelper.restoreScale();
            }
        }else{
            touchHelper.restoreScale();
        }
    }

    /**
     * 拖拽开始
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // The listener receives the item before DragRecycleView takes over the holder.
        if(listener != null){
            listener.onItemDragStarted((DraggableItem) items.get(pos), pos);
        }
        ((DragRecycleView) recyclerView).startDrag(viewHolder);
    }

    /**
     * 拖拽移动
     */
    @Override
    public boolean onItemMove(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int start = from.getAdapterPosition();
        int end = to.getAdapterPosition();

        // Adjacent rows just swap tags. For example, moving 3 to 4 gives the dragged view tag 4
        // and the other view tag 3.
        if(Math.abs(start - end) <= 1){ //相邻
            from.itemView.setTag(end);
            to.itemView.setTag(start);
        }else{ //中间有不可见部分
            // Farther jumps shift every tag between the two rows by one before the dragged view
            // takes the target position.
            shiftTags(start, end);
            from.itemView.setTag(end);
        }

        // The listener runs before the list is reordered, so items.get(start) is still the dragged
        // item.
        if (listener != null) {
            listener.onItemMoved((DraggableItem) items.get(start), start, end);
        }
        Item item = items.remove(start);
        items.add(end, item);

        // selectedPosition is kept on the same item. Example: selected 4, move 2→5; 4 lies in
        // (2,5], so it becomes 3. A move 5→2 with selected 3 makes it 4.
        if (selectedPosition == start) {
            selectedPosition = end;
        } else if (selectedPosition > start && selectedPosition <= end) {
            selectedPosition--;
        } else if (selectedPosition < start && selectedPosition >= end) {
            selectedPosition++;
        }
        // Only a move is announced, with no rebind. This is why the tags are patched by hand
        // above.
        notifyItemMoved(start, end);
        return true;
    }

    /**
     * 处理中间不可见部分的tags
     */
    private void shiftTags(int start, int end) {
        // The cast requires a LinearLayoutManager. Only attached children are visited, found by
        // their tag value.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPos = -1, endPos = -1;
        // endPos and startPos are child indexes, not adapter positions.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            int pos = (int) view.getTag();        //不可见部分的tag，从头位置就是用索引赋值
            if (pos == end) {
                endPos = i;
            } else if (pos == start) {
                startPos = i;
            }
        }
        // If the dragged row's view is not found, it is taken to be past the last child when
        // moving back, or at child 0 when moving forward.
        if (startPos == -1) startPos = start >= end ? layoutManager.getChildCount() - 1 : 0;
        if (start < end) {
            // Moving forward, each row after the source up to the target moves up one. Example:
            // tags 2,3,4,5 with start 2 and end 5 become 2,2,3,4, and onItemMove then sets the
            // dragged view to 5.
            for (int i = startPos + 1; i <= endPos; i++) {
                View view = layoutManager.getChildAt(i);
                view.setTag((int) view.getTag() - 1);
            }
        } else {
            // Moving back, rows from the target up to (but not including) the source move down
            // one.
            for (int i = endPos; i < startPos; i++) {
                View view = layoutManager.getChildAt(i);
                view.setTag((int) view.getTag() + 1);
            }
        }
    }

    @Override
    public void onDragEnded(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        if(pos >= 0 && pos < items.size() && listener != null){
            listener.onItemDragEnded((DraggableItem) items.get(pos), pos);
        }
        // Ending a drag reports the item and then removes it from the adapter through
        // removeItemAt.
        removeItemAt(pos);
    }

    @Override
    public void onDragCleared(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // The range check guards against a holder whose adapter position is no longer valid, such
        // as NO_POSITION.
        if(listener != null && pos >= 0 && pos < items.size()){
            listener.onItemDragCleared((DraggableItem)items.get(pos), pos);
        }
    }

    public abstract static class DraggableItem extends Item{
        /**
         * It starts false, so an item can only be dragged when its flag is set.
         */
        public boolean draggable = false; // 可拖拽
    }

    public interface DragListener{
        void onItemMoved(DraggableItem item, int fromPosition, int toPosition);
        void onItemDragStarted(DraggableItem item, int position);
        void onItemDragEnded(DraggableItem item, int position);
        void onItemDragCleared(DraggableItem item, int position);
        void onItemClick(DraggableItem item, int position);
    }

    public void setListener(DragListener listener){
        this.listener = listener;
    }

    public void setDragEnabled(boolean enabled){
        dragEnabled = enabled;
        // The touch helper is told too, so press behaviour follows the drag setting.
        touchHelper.setPressed(enabled);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

}
