package com.aspsine.irecyclerview;

/**
 * Stand-in for IRecyclerView's load-more callback (com.aspsine:irecyclerview, not served by the
 * registry).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
