/*
 * Each refresh or load-more request schedules its completion 5000 ms later on a new handler, which
 * reports success to the layout; no data is fetched here.
 */
package com.lorsavia.schedule.pulltorefresh;

/**
 * 这里是使用回调来对下拉刷新进行操作。
 */
public class DefaultRefreshListener implements PullToRefreshLayout.RefreshListener {
    /**
     * 刷新回调，5秒后以成功结束刷新
     *
     * @param pullToRefreshLayout 要结束刷新的布局
     */
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        new RefreshResultHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0,5000);
    }

    /**
     * 加载回调，5秒后以成功结束加载
     *
     * @param pullToRefreshLayout 要结束加载的布局
     */
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        new LoadResultHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0,5000);
    }
}
