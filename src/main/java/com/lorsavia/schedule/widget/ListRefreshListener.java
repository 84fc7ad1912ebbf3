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
        if (view.callback != null) {
            view.callback.refresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (view.callback != null) {
            view.callback.loading();
        }
    }
}
