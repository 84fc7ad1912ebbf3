/*
 * Pull-to-refresh GridView with both pull directions enabled and its own Chinese labels on the
 * header and footer. Both constructors run configureRefresh, so these are set once at
 * construction. A LoadCallback is held for GridRefreshListener, which gets this view; the callback
 * stays null until setCallback is called.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class RefreshLoadGridView extends PullToRefreshGridView{


    public LoadCallback getCallback() {
        return callback;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    LoadCallback callback;
    public RefreshLoadGridView(Context context) {
        this(context, null);
    }

    public RefreshLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureRefresh();
    }

    private void configureRefresh(){
        // The listener receives this view, through which it can reach the current callback via
        // getCallback at the time of a pull.
        setOnRefreshListener(new GridRefreshListener(this));
        // BOTH turns on pull-down at the top and pull-up at the bottom.
        setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) addresses only the end (footer) loading layouts,
        // while the (true, false) calls below address only the start (header) ones.
        getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时
        getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示

        getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下拉达到一定距离时，显示的提示
    }

    public interface LoadCallback{

        void refresh();
        void loading();
    }

}
