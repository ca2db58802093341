package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for IRecyclerView (com.aspsine:irecyclerview, not served by the registry): a
 * RecyclerView whose adapter ({@link #setIAdapter}) gets one extra last row holding the load-more
 * footer, inflated from the layout named by the attribute {@code loadMoreFooterLayout}. When a
 * scroll stops with the list at its end, the {@link OnLoadMoreListener} is called.
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final FrameLayout footerContainer;
    private View loadMoreFooterView;
    private OnLoadMoreListener onLoadMoreListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int attr = context.getResources().getIdentifier("loadMoreFooterLayout", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int layout = a.getResourceId(0, 0);
        a.recycle();
        if (layout != 0) {
            loadMoreFooterView = LayoutInflater.from(context).inflate(layout, footerContainer, false);
            footerContainer.addView(loadMoreFooterView);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && onLoadMoreListener != null && !canScrollVertically(1)) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setIAdapter(final Adapter adapter) {
        // Only a footer row is added after the inner adapter's items, so wrapper positions equal
        // inner positions. IRecyclerView also adds refresh-header and header-view rows ahead of
        // them.
        setAdapter(new Adapter<ViewHolder>() {
            {
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int start, int count) {
                        notifyItemRangeChanged(start, count);
                    }

                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        notifyItemRangeInserted(start, count);
                    }

                    @Override
                    public void onItemRangeRemoved(int start, int count) {
                        notifyItemRangeRemoved(start, count);
                    }

                    @Override
                    public void onItemRangeMoved(int from, int to, int count) {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_FOOTER) {
                    return new ViewHolder(footerContainer) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, position);
                }
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 1;
            }
        });
    }
}
