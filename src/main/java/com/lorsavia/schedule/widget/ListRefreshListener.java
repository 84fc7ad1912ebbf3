package com.lorsavia.schedule.widget;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RefreshLoadListView view;

    ListRefreshListener(RefreshLoadListView view) {
        this.view = view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a callback the pull still ends below, so the view is never left refreshing.
        if (view.callback != null) {
            view.callback.refresh();
        }
        // The reply comes later; the view is let go now, else it keeps eating touches and no
        // further pull reaches the callback.
        view.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (view.callback != null) {
            view.callback.loading();
        }
        // Like the pull-down case, this releases the view before the new items arrive.
        view.onRefreshComplete();
    }
}
