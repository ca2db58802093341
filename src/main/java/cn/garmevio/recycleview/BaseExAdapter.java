/*
 * Adapter for a list of groups: each row is a BaseItemContainer holding a group header and its
 * child items, and one group at a time can be expanded. State lives in expandedPosition,
 * selectedPosition and selectedChild; binding rebuilds each container's expanded and selected look
 * from them. This is why most changes end in notifyItemChanged or notifyDataSetChanged. Each
 * ExpandableItem's positions array holds the group key at index 0 and child ids after it. The
 * find, select and scroll helpers turn ids or keys into a group index and a 1-based child index.
 * Listener callbacks cast onItemClickListener to ExpandListener.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 带子项的Adapter
 */
public abstract class BaseExAdapter extends AbsDragAdapter {

    /**
     * Only ExpandableItem rows get this type. getItemViewType returns -1 for any other item.
     */
    protected static final int TYPE_ITEM = 1 << 28;
    private static final String TAG2 = "AbsExAdapter";
    public static class ExViewHolder extends RecyclerView.ViewHolder {
        public ExViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * -1 means no group is expanded.
     */
    protected int expandedPosition = -1; //展开的项目位置
    /**
     * This is the child index inside the selected group, counted from 1, as selectChildAt requires
     * childPos > 0. -1 means none.
     */
    protected int selectedChild = -1;   //被选定的子项目位置
    /**
     * During an expand animation, this decides whether a group with a selected child keeps that
     * child centred or scrolls by progress like other groups.
     */
    protected boolean animateExpand = true;

    public BaseExAdapter(ItemStyle style){
        super(style);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType==TYPE_ITEM) {
            BaseItemContainer container = createContainer(parent.getContext(), (ItemStyle) layoutHelper);
            container.setLayoutParams(new RecyclerView.LayoutParams(layoutHelper.marginStart, layoutHelper.marginEnd));
            viewHolder = new ExViewHolder(container);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // super is called first here, so visibility is reset before the container is rebound.
        super.onBindViewHolder(holder, position);
        if(getItemViewType(position) == TYPE_ITEM) {
            BaseItemContainer container = (BaseItemContainer) holder.itemView;
            container.bindData((ExpandableItem) items.get(position), position);
            container.setTag(position);
            container.group.setVisibility(View.VISIBLE);
            // 恢复是否展开状态
            if (expandedPosition == position) {
                container.setState(true);
            } else {
                container.setState(false);
            }
            //恢复选中状态
            if (selectedPosition == position && selectedChild != -1) {
                container.selectItem(selectedChild);
            } else {
                container.deselectAll();
            }
            // Children get the item event listener, while the group header gets touchHelper. So
            // only a long press on the header reaches onChildClick and can start a drag.
            for (int i = 0; i < container.items.size(); i++) {
                container.items.get(i).setOnTouchListener(itemEventListener);
            }
            container.group.setOnTouchListener(touchHelper);
        }
    }

    @Override
    protected void dispatchLongPress(View view) {
        if (view.getParent() instanceof BaseItemContainer) {
            BaseItemContainer container = (BaseItemContainer) view.getParent();
            // A container that was never bound has no tag, and the event is then dropped.
            if(container.getTag()==null){
                return;
            }
            int groupPos = (int) container.getTag();
            if(view instanceof BaseItem) {
                // The reported child index is the view's index in the container minus one. This
                // differs from selectItem, which stores the raw index.
                int childPos = container.indexOfChild(view) - 1;
                // onItemClickListener must implement ExpandListener, or this cast fails.
                if (onItemClickListener != null) {
                    ((ExpandListener) onItemClickListener).onChildLongPress((ExpandableItem) items.get(groupPos), groupPos, childPos);
                }
            }
        }
    }

    @Override
    protected void dispatchTap(View view) {
        if (view.getParent() instanceof BaseItemContainer) {
            BaseItemContainer container = (BaseItemContainer) view.getParent();
            if(container.getTag()==null){
                return;
            }
            int groupPos = (int) container.getTag();
            if(view instanceof BaseItem) {
                int childPos = container.indexOfChild(view) - 1;
                if (onItemClickListener != null) {
                    ((ExpandListener) onItemClickListener).onChildTap((ExpandableItem) items.get(groupPos), groupPos, childPos);
                }
            }
        }
    }


    protected void scrollChildTo(View view,float progress){
        if (view == null || recyclerView == null) {
            return;
        }
        // leftX is the view's x on screen less the list's left and one divider. Example: screen x
        // 500, left 100, divider 10 gives 390; at progress 0.5 the list scrolls 195.
        float offset1 = recyclerView.getLeft();
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        float leftX = pos[0] - offset1 - layoutHelper.dividerSize;
        int scrollX = (int) (leftX * progress);
        recyclerView.smoothScrollBy(scrollX, 0);
    }

    @Override
    protected void dispatchSelect(View view) {
        if (view.getParent() instanceof BaseItemContainer) {
            BaseItemContainer container = (BaseItemContainer) view.getParent();
            int groupPos = (int) container.getTag();
            // A tap-select on the header toggles expansion. On a child it selects that child.
            if(view instanceof BaseGroup) {
                expandGroup((BaseGroup) view, groupPos);
            }else if(view instanceof BaseItem){
                selectItem((BaseItem) view, groupPos);
            }
        }
    }

    @Override
    protected void onChildClick(View view) {
        if (view instanceof BaseGroup && view.getParent() instanceof BaseItemContainer) {
            BaseItemContainer container = (BaseItemContainer) view.getParent();
            int groupPos = (int) container.getTag();
            if(listener != null){
                listener.onItemClick((ExpandableItem) items.get(groupPos), groupPos);
            }
            if (((ExpandableItem)items.get(groupPos)).draggable && recyclerView instanceof DragRecycleView) {
                // Dragging a group to the right of the expanded one first scrolls back by the
                // expanded width. Collapsing that group removes this width from the left of the
                // dragged group.
                if (groupPos > expandedPosition && expandedPosition != -1) {
                    BaseItemContainer pre = findContainer(expandedPosition);
                    if (pre != null) {
                        int scrollX = getExpandWidth(expandedPosition);
                        recyclerView.smoothScrollBy(-scrollX, 0);
                    }
                }
                // Any expanded group is collapsed before the drag starts.
                refreshContainer(expandedPosition);
                expandedPosition = -1;
                // The holder comes from the container, not from the header view that was pressed.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(container);
                onDragStarted(holder);
            }else{
                touchHelper.restoreScale();
            }
        }else{
            touchHelper.restoreScale();
        }
    }

    @Override
    public void onDragCleared(RecyclerView.ViewHolder viewHolder) {
        if(viewHolder.itemView instanceof BaseItemContainer){
            int pos = viewHolder.getAdapterPosition();
            if(listener != null && pos >= 0 && pos < items.size()){
                listener.onItemDragCleared((ExpandableItem) items.get(pos), pos);
            }
        }
    }

    protected int getExpandWidth(int groupPos){
        int scrollX = 0;
        if(groupPos >= 0 && groupPos < items.size()){
            // The width comes from the child count (positions minus the group key) times the item
            // width plus spacing. Example: positions length 4, width 100, spacing 10 gives 3 × 110
            // = 330.
            int childExtra = ((ExpandableItem)items.get(groupPos)).positions.length - 1;
            scrollX = childExtra * (((ItemStyle)layoutHelper).itemWidth + ((ItemStyle)layoutHelper).itemSpacing);
        }
        return scrollX;
    }

    protected void expandGroup(BaseGroup group, final int groupPosition) {
        group.reset();
        if(onItemClickListener != null){
            onItemClickListener.onItemSelected(this.items.get(groupPosition), groupPosition);
        }
        final BaseItemContainer container = (BaseItemContainer) group.getParent();
        // Tapping an expanded header collapses it and centres the header.
        if (container.expanded) {
            expandedPosition = -1;
            container.collapse();
            scrollViewToCenter(container.group);
        } else {
            // Only one group stays expanded, so the previous one is collapsed first.
            if (expandedPosition != -1 && expandedPosition != groupPosition) {
                refreshContainer(expandedPosition);
            }
            expandedPosition = groupPosition;
            container.expand();
            // The item touch listener is attached again to every child after expand().
            for (int i = 0; i < container.items.size(); i++) {
                container.items.get(i).setOnTouchListener(itemEventListener);
            }
            container.expandAnimated();
            // When this group holds the selected child, that child is re-selected. The animation
            // callback then keeps it centred, or follows the header by progress when animateExpand
            // is false.
            if (selectedPosition == groupPosition && selectedChild != -1) {
                final BaseItem item = container.selectItem(selectedChild);
                container.setAnimationCallBack(new BaseItemContainer.AnimationCallBack() {
                    @Override
                    public void onProgress(float progress) {
                        if(animateExpand) {
                            scrollViewToCenter(item);
                        }else{
                            scrollChildTo(container.group, progress);
                        }
                    }
                });
            } else {
                container.setAnimationCallBack(new BaseItemContainer.AnimationCallBack() {
                    @Override
                    public void onProgress(float progress) {
                        scrollChildTo(container.group, progress);
                    }
                });
            }
        }
    }

    protected void refreshContainer(int groupIndex){
        // A container that is on screen is collapsed directly. Otherwise the row is rebound, and
        // onBindViewHolder reads the updated fields.
        BaseItemContainer container = findContainer(groupIndex);
        if(container != null){
            container.collapse();
        }else{
            notifyItemChanged(groupIndex);
        }
    }

    protected BaseItemContainer findContainer(int groupIndex){
        // Only attached children are searched, matched by their group-position tag. It returns
        // null for rows that are off screen.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for(int i = 0; i < layoutManager.getChildCount(); i++){
            View child = layoutManager.getChildAt(i);
            if(child instanceof BaseItemContainer && ((BaseItemContainer)child).getTag()!= null
                && (int)((BaseItemContainer)child).getTag() == groupIndex) {
                return (BaseItemContainer) child;
            }
        }
        return null;
    }

    protected abstract BaseItemContainer createContainer(Context context, ItemStyle style);

    protected void selectItem(final BaseItem item, int groupPosition){
        item.reset();
        BaseItemContainer container = (BaseItemContainer) item.getParent();
        // The previously selected group is rebound so that it loses its selection look.
        if (selectedPosition != -1 && selectedPosition != groupPosition) {
            notifyItemChanged(selectedPosition);
        }
        // The raw container index is stored. This is the 1-based child number that selectChildAt
        // and onBindViewHolder use.
        selectedChild = container.indexOfChild(item);
        selectedPosition = groupPosition;
        container.selectItem(selectedChild);
        scrollViewToCenter(item);
        // Selecting a child in a group that is not expanded also expands it, rebinds the old
        // expanded row, and keeps the chosen item centred while it animates.
        if (expandedPosition != groupPosition) {
            notifyItemChanged(expandedPosition);    //刷新上一次展开
            expandedPosition = groupPosition;
            container.expandAnimated();
            container.setAnimationCallBack(new BaseItemContainer.AnimationCallBack() {
                @Override
                public void onProgress(float progress) {
                    scrollViewToCenter(item);
                }
            });
        }
        if (onItemClickListener != null) {
            ((ExpandListener) onItemClickListener).onChildSelected((ExpandableItem) items.get(selectedPosition), selectedPosition, selectedChild);
        }
    }

    public ExpandableItem getExItem(int groupIndex){
        // It returns null when groupIndex is at or past the end of the list.
        if(items != null && items.size() > groupIndex){
            return  (ExpandableItem) items.get(groupIndex);
        }
        return null;
    }

    public ExpandableItem findItemByKey(int key){
        if(items != null){
            int size = items.size();
            for(int i = 0; i < size; i++){
                ExpandableItem item = (ExpandableItem) items.get(i);
                int[] positions = item.positions;
                // Only the group key at index 0 is compared, so child ids never match here. Every
                // item is cast to ExpandableItem.
                if(positions[0] == key){
                    return item;
                }
            }
        }
        return null;
    }

    public int indexOfKey(ArrayList<? extends Item> source, int key){
        if(source != null){
            int size = source.size();
            ExpandableItem item = null;
            for(int i = 0; i < size; i++){
                item = (ExpandableItem) source.get(i);
                if(item.positions[0] == key){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 找到选中id所在的项目路径
     * @return {组位置, 子项位置}，未找到时为-1
     */
    public static int[] findPath(ArrayList<? extends ExpandableItem> source, int selectId){
        int[] outValue = new int[]{-1, -1};
        if(source != null){
            int size = source.size();
            int pos = -1;

            for(int i = 0; i < size; i++){
                ExpandableItem value = source.get(i);
                int[] positions = value.positions;
                // Index 0 matches the group key, which leaves the child slot at -1. Example:
                // positions {7, 11, 12} at group 2 gives {2, 2} for id 12 and {2, -1} for id 7.
                if ((pos = indexInArray(positions, selectId)) > -1) {
                    outValue[0] = i;
                    if(pos > 0) {
                        outValue[1] = pos;      //从1开始
                    }
                    return outValue;
                }
            }
        }
        return outValue;
    }

    /**
     * 在positions中找到subPos数值的位置
     */
    private static int indexInArray(int[] source, int subPos){
        if(source != null){
            for(int i = 0; i < source.length; i++){
                if(source[i] == subPos){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获得指定id子项所在的路径（子项目位置从1开始）
     */
    public int[] findPathFor(int position){
        return findPath((ArrayList) items, position);
    }

    /**
     * 判断childId所在组的groupId
     */
    public int getGroupKey(int childId){
        ExpandableItem item;
        int[] positions;
        for(int i = 0; i < items.size(); i++){
            item = (ExpandableItem) items.get(i);
            positions = item.positions;
            if(indexInArray(positions, childId) > -1){
                // The id may be the group key itself or one of its child ids. Either way the group
                // key is returned.
                return positions[0];
            }
        }
        return -1;
    }

    @Override
    public int selectId(int selectId) {
        // When selectId is a group key, the child index is -1. selectChildAt then expands the
        // group and returns -1.
        int[] result = findPath((ArrayList) items, selectId);
        return selectChildAt(result[0], result[1], true, true, true);
    }

    @Override
    public int selectPosition(int position) {
        // This selects the first child of the group at that position.
        return selectChildAt(position, 1, true, true, true);
    }

    public int selectChild(int groupPos, int childPos){
        return selectChildAt(groupPos,childPos,true,true, true);
    }

    @Override
    public int setSelectedId(int selectId, boolean imitateClick, boolean scroll) {
        int[] result = findPath((ArrayList) items, selectId);
        return selectChildAt(result[0], result[1], true, imitateClick, scroll);
    }
    public int selectByKey(int key, boolean imitateClick, boolean scroll, boolean event_check){
        int[] result = findPath((ArrayList) items, key);
        // The flags are passed on in the same order they are received.
        return selectChildAt(result[0], result[1], imitateClick, scroll, event_check);
    }
    /**
     * 选中id为groupKey的组中第childKey个子项
     * @param groupKey     定位到 groupKey组
     * @param childKey      选中第childKey个子项（从1开始）
     */
    public int selectChildByKey(int groupKey, int childKey){
        int groupPos = indexOfKey(items, groupKey);
        return selectChildAt(groupPos, childKey, true, true, true);
    }

    /**
     * 选中id为groupKey的组中第childKey个子项
     * @param groupKey      定位到 groupKey组
     * @param childKey       选中第childKey个子项（从1开始）
     * @param imitateClick  触发选定动画
     * @param scroll         滚动到组中间
     * @param event_check   响应选定接口
     */
    public int selectChildByKey(int groupKey, int childKey, boolean imitateClick, boolean scroll,  boolean event_check){
        int groupPos = indexOfKey(items, groupKey);
        return selectChildAt(groupPos, childKey, imitateClick, scroll, event_check);
    }

    /**
     * 选中组内子项
     * @param groupPos   第几组
     * @param childPos   选中第几个子项（从1开始）
     * @param onClick    模仿点击事件
     * @param scroll     滑动到中间
     * @param event      响应选定的接口
     */
    public int selectChildAt(int groupPos, int childPos, boolean onClick, boolean scroll,  boolean event){
        // With onClick set, the group is expanded before the child index is checked, so an invalid
        // child still expands the group.
        if(items != null && items.size() > groupPos && groupPos >= 0) {
            if(onClick){
                setSelected(groupPos);
            }
            ExpandableItem item = (ExpandableItem) items.get(groupPos);
            if (childPos > 0 && childPos < item.positions.length) {
                selectedPosition = groupPos;
                selectedChild = childPos;
                if (scroll) {
                    // The child's left edge inside the row is the divider, margin and padding plus
                    // one item stride for each earlier child plus one spacing. Example: 2+8+10=20;
                    // with spacing 10, width 100, extra 0 and child 3, that gives 20+220+10=250.
                    int startOffset = layoutHelper.dividerSize + layoutHelper.marginStart;
                    startOffset += layoutHelper.paddingLeft;
                    startOffset += (((ItemStyle) layoutHelper).itemSpacing + ((ItemStyle) layoutHelper).itemWidth + ((ItemStyle) layoutHelper).firstExtraMargin) * (childPos - 1) + ((ItemStyle) layoutHelper).itemSpacing;
                    // The offset puts the child's centre at layoutHelper.gap. With gap 540 and
                    // centre 300, the row starts at offset 240.
                    startOffset = layoutHelper.gap - (((ItemStyle) layoutHelper).itemWidth / 2 + startOffset);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(selectedPosition, startOffset);
                }
                if (event && onItemClickListener != null) {
                    ((ExpandListener)onItemClickListener).onChildSelected((ExpandableItem)items.get(selectedPosition), selectedPosition, selectedChild);
                }
                // Every row is rebound so that the new selection and expansion are drawn.
                notifyDataSetChanged();
                return groupPos;
            }
        }
        return -1;
    }

    @Override
    public void scrollToId(int selectId) {
        int[] result = findPath((ArrayList) items, selectId);
        scrollToChild(result[0], result[1], true);
    }

    @Override
    public void scrollToPosition(int itemPosition) {
        // This scrolls to the first child of the group.
        scrollToChild(itemPosition, 1, true);
    }

    public void expandKey(int key){
        scrollToGroup(indexOfKey(items, key), true);
    }
    public void scrollToGroup(int selectGroup, boolean scroll){
        if(items != null && items.size() > selectGroup && selectGroup >= 0) {
            // With scroll set, the group is expanded. Otherwise the group is collapsed if it is
            // the expanded one. In both cases the row is aligned to -paddingLeft.
            if (scroll) {
                setSelected(selectGroup);
            } else if (expandedPosition == selectGroup) {
                notifyItemChanged(selectGroup);
                expandedPosition = -1;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(selectGroup, -layoutHelper.paddingLeft);
        }
    }
    /**
     * 滑动组内子项
     * @param group     组索引
     * @param child     子索引
     * @param expand	平滑滑动
     */
    public void scrollToChild(int group, int child, boolean expand) {
        if(items != null && items.size() > group && group>=0) {
            // Same layout arithmetic as selectChildAt but without paddingLeft. The list scrolls by
            // the child's centre minus gap, smoothly when expand is true.
            int startOffset = layoutHelper.marginStart + layoutHelper.dividerSize;
            startOffset += (((ItemStyle) layoutHelper).itemSpacing + ((ItemStyle) layoutHelper).itemWidth + ((ItemStyle) layoutHelper).firstExtraMargin) * (child - 1) + ((ItemStyle) layoutHelper).itemSpacing;
            startOffset += ((ItemStyle) layoutHelper).itemWidth / 2;
            int distanceToCenter = startOffset - layoutHelper.gap;
            setSelected(group);
            if (expand) {
                recyclerView.smoothScrollBy(distanceToCenter, 0);
            } else {
                recyclerView.scrollBy(distanceToCenter, 0);
            }
        }
    }

    @Override
    public void insertItem(int position, Item item){
        if(items != null && item != null) {
            // Insert positions are clamped: at or below 0 means the front, and at or past size
            // means an append, which shifts no state.
            if (position <= 0) {
                position = 0;
                items.add(0, item);
                if (selectedPosition >= 0) {
                    selectedPosition += 1;
                }
            } else if (position < items.size()) {
                items.add(position, item);
                // Example: selected 3 and insert at 2 gives 4. A selection before the insert point
                // stays put, and -1 stays -1.
                if (selectedPosition >= position) {
                    selectedPosition += 1;
                }
            } else {
                items.add(item);
                position = items.size() - 1;
            }
            if (expandedPosition >= position) {
                expandedPosition += 1;
            }
            notifyItemInserted(position);
            // Rows after the insert are rebound so that their position tags match again.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    @Override
    public int removeItemById(int itemId){
        int[] path = findPath((ArrayList) items, itemId);
        // An unknown id gives group -1, which makes removeItemAt return -1.
        return removeItemAt(path[0]);
    }

    @Override
    public int removeItemAt(int position){
        if(items != null && items.size() > position && position >= 0) {
            // Removing the selected group clears both the selection and the child. Rows after it
            // shift down by one.
            if (selectedPosition > position) {
                selectedPosition -= 1;
            } else if (selectedPosition == position) {
                selectedPosition = -1;
                selectedChild = -1;
            }
            if (expandedPosition > position) {
                expandedPosition -= 1;
            } else if (expandedPosition == position) {
                expandedPosition = -1;
            }
            items.remove(position);
            notifyItemRemoved(position);
            // Later rows are rebound because their position tags shifted.
            notifyItemRangeChanged(position, items.size() - position);
            return position;
        }
        return -1;
    }

    @Override
    public void clearSelection(){
        // The child index is cleared before the base selection reset.
        selectedChild = -1;
        super.clearSelection();
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof ExpandableItem) {
            return TYPE_ITEM;
        }else{
            return -1;
        }
    }

    public void setSelected(int position) {
        // The old and new expanded rows are rebound only when the position changes. Passing -1
        // just collapses the current one.
        if (expandedPosition != position) {
            int oldExpandedPosition = this.expandedPosition;
            expandedPosition = position;
            if (oldExpandedPosition != -1) {
                notifyItemChanged(oldExpandedPosition);
            }
            if (position != -1) {               //刷新新选中的项目
                notifyItemChanged(position);
            }
        }
    }

    public void setAnimateExpand(boolean animateExpand) {
        this.animateExpand = animateExpand;
    }


    public static abstract class ExpandableItem extends DraggableItem {
        /**
         * The array starts with one slot holding itemId, which serves as the group key. Child ids
         * are read from index 1 onward.
         */
        public int[] positions = new int[1];
        public ExpandableItem(){
            positions[0] = itemId;
        }
    }

    /**
     * Any listener given to this adapter must implement this interface, because the child
     * callbacks cast to it.
     */
    public interface ExpandListener extends OnItemClickListener {
        void onChildTap(ExpandableItem group, int groupPos, int childPos);
        void onChildLongPress(ExpandableItem group, int groupPos, int childPos);
        void onChildSelected(ExpandableItem group, int groupPos, int childPos);
    }
}
