/*
 * Adapter for a flat list whose rows are all BaseItem views made by the subclass's createItem.
 * Binding tags each row with its position, restores the selected or deselected look from
 * selectedPosition, and attaches the shared drag touch helper. The tap, long-press and select
 * events that come back are forwarded to AbsDragAdapter only when the view is a BaseItem.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无子项的Adapter基类
 */
public abstract class BaseAdapter extends AbsDragAdapter{

    /**
     * This is the only view type. getItemViewType always returns it, so onCreateViewHolder always
     * builds a holder.
     */
    private static final int TYPE_ITEM = 1 << 28;

    public BaseAdapter(ListStyle style){
        super(style);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_ITEM){
            BaseItem baseItem = createItem(parent.getContext());
            // layoutHelper.marginStart and marginEnd are passed as the two size arguments of
            // RecyclerView.LayoutParams.
            baseItem.setLayoutParams(new RecyclerView.LayoutParams(layoutHelper.marginStart, layoutHelper.marginEnd));
            viewHolder = new ViewHolder(baseItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_ITEM) {
            BaseItem baseItem = (BaseItem) holder.itemView;
            baseItem.bindData(items.get(position), position);
            // The position tag is what onChildClick and the drag tag shifting read later, so it
            // has to be renewed on every bind.
            baseItem.setTag(position);
            if (selectedPosition == position) {
                baseItem.onSelect();
            } else {
                baseItem.onDeselect();
            }
            // The listener is set again on each bind because the holder may have been recycled
            // from another position.
            baseItem.setOnTouchListener(touchHelper);
        }
        // super is called last so the row is made visible after its state has been restored.
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void dispatchLongPress(View view) {
        if(view instanceof BaseItem){
            super.dispatchLongPress(view);
        }
    }

    @Override
    protected void dispatchTap(View view) {
        if(view instanceof BaseItem){
            super.dispatchTap(view);
        }
    }

    @Override
    protected void dispatchSelect(View view) {
        if(view instanceof BaseItem){
            ((BaseItem)view).reset();
            super.dispatchSelect(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    protected abstract BaseItem createItem(Context context);
}
