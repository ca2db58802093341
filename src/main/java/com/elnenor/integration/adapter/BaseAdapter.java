/*
 * Base RecyclerView adapter that connects the root view of each bound row to optional click and
 * long-click listeners. Subclasses call super.onBindViewHolder from their own binding so that
 * their rows get these handlers, and they supply the item count and holder creation themselves.
 * Clicks are debounced through one shared flag.
 */
package com.elnenor.integration.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends JaneRecycleAdapter<T> {

    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public OnPositionChangedListener positionListener;

    /**
     * Shared by all rows of one adapter: after any row click, clicks on every row are ignored for
     * 400 ms.
     */
    private boolean clickEnabled = true;

    @Override
    public void onBindViewHolder(final T holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && clickEnabled) {
                    clickEnabled = false;
                    // position is the value captured when the row was bound, not a fresh lookup.
                    clickListener.onItemClick(holder.itemView, position);
                    // The Handler is created on the thread that delivers the click, which is the
                    // main thread. It resets the flag after 400 ms so that clicks work again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 400);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public abstract int getItemCount();

    @Override
    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int oldPosition, int newPosition);
    }
}
