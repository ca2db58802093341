package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x: the layout's kernel handed to a header when it is set up.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
