/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves
 * here: the listener the layout calls to refresh or to load the next page.
 */
package com.lcodecore.tkrefreshlayout;

public interface PullListener {
    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);
}
