/*
 * Declares drag hooks for list items: start, a move from one holder to another that returns a
 * boolean, end and clear.
 */
package cn.garmevio.recycleview;

import android.support.v7.widget.RecyclerView;

interface ItemDragListener {
    void onDragStarted(RecyclerView.ViewHolder viewHolder);

    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder to);

    void onDragEnded(RecyclerView.ViewHolder viewHolder);

    void onDragCleared(RecyclerView.ViewHolder viewHolder);
}
