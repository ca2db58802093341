/*
 * A single callback fired when more items should be loaded.
 */
package com.elnenor.missionhall.callback.loadmore;

/**
 * 加载更多回调
 *
 * @ClassName LoadMoreListener
 */

public interface LoadMoreListener {

    void onLoadMore();

}
