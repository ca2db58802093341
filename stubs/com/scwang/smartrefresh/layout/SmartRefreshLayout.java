package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): a
 * plain pull-to-refresh layout around one content view. Pulling the content down from its top
 * moves it down by half the finger's way and shows the header above it; released past the header
 * height, or on {@link #autoRefresh()}, it refreshes: the header is told and the listener's
 * onRefresh is called, until {@link #finishRefresh()}. No load-more footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    private RefreshHeader header;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private boolean refreshEnabled = true;
    private int headerHeight;
    private int offset;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // Ignored because this stub has no footer, while SmartRefreshLayout turns its load-more
        // footer on or off.
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightPx) {
        headerHeight = (int) heightPx;
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
            header.onInitialized(this, headerHeight, headerHeight * 2);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        header.onInitialized(this, headerHeight, headerHeight * 2);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        if (!refreshEnabled || state == RefreshState.Refreshing) {
            return false;
        }
        moveTo(headerHeight);
        if (header != null) {
            header.onReleasing(1f, headerHeight, headerHeight, headerHeight * 2);
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                header.onFinish(this, true);
            }
            setState(RefreshState.None);
            moveTo(0);
        }
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (header == null || getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && refreshEnabled && state == RefreshState.None) {
            View content = content();
            return event.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == RefreshState.Refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset grows without limit here, while SmartRefreshLayout damps the pull as
                // it nears its maximum drag height.
                moveTo((int) Math.max(0, (event.getY() - downY) / 2));
                setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (header != null) {
                    header.onPulling(offset * 1f / headerHeight, offset, headerHeight, headerHeight * 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    moveTo(headerHeight);
                    if (header != null) {
                        header.onReleasing(1f, headerHeight, headerHeight, headerHeight * 2);
                    }
                    startRefresh();
                } else {
                    if (header != null) {
                        header.onReleasing(0f, 0, headerHeight, headerHeight * 2);
                    }
                    setState(RefreshState.None);
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
