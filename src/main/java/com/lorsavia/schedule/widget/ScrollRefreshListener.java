package com.lorsavia.schedule.widget;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final RefreshLoadScrollView view;

    ScrollRefreshListener(RefreshLoadScrollView view) {
        this.view = view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (view.callback != null) {
            view.callback.refresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (view.callback != null) {
            view.callback.loading();
        }
    }
}
