/*
 * Pull-to-refresh listener for a RefreshLoadGridView: pulling down calls the view's callback
 * refresh and pulling up calls loading. Either pull does nothing while the callback is null.
 */
package com.lorsavia.schedule.widget;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final RefreshLoadGridView view;

    GridRefreshListener(RefreshLoadGridView view) {
        this.view = view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (view.callback != null) {
            view.callback.refresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (view.callback != null) {
            view.callback.loading();
        }
    }
}
