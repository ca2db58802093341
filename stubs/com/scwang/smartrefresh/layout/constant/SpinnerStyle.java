package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x: how a header is shown while pulled (Scale: it is given the
 * pulled height).
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
