// Stand-in for SmartRefreshLayout 1.x: a small replacement written for this project on the support SwipeRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Pulling down calls the OnRefreshListener; scrolling the child RecyclerView to its end, or dragging
 * on past it, calls the OnLoadMoreListener once until finishLoadMore().
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only a RecyclerView added directly triggers load-more; SmartRefreshLayout watches
            // any scrollable content.
            if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(endWatcher);
    }

    // A drag that goes on past the end (also on a list too short to scroll).
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0) loadMore();
    }

    // Fully qualified: inside this class the simple name means SwipeRefreshLayout.OnRefreshListener.
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    // The pull gesture ends in one of these two; the listener is told as soon as it starts the
    // refresh (not at the end of the spinner animation, which Robolectric never reports).
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean was = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        refreshIfStarted(was);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean was = isRefreshing();
        super.onStopNestedScroll(target);
        refreshIfStarted(was);
    }

    private void refreshIfStarted(boolean was) {
        if (!was && isRefreshing() && refreshListener != null) refreshListener.onRefresh(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void loadMore() {
        if (loading || loadMoreListener == null || isRefreshing()) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    /** True from the load-more call until finishLoadMore(). */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns void and closes at once; SmartRefreshLayout's returns the layout for chaining.
     */
    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }
}
