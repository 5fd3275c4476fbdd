// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: a small replacement written for this project.
package com.scwang.smartrefresh.layout.api;

/** What the refresh/load-more listeners are handed. */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
