/*
 * Maps both pull gestures of the list, refresh and load more, to one full reload of the travel
 * tab.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.RefreshLoadListView;

/**
 * Pulling either way loads the travel tab again.
 */
class RefreshCallback implements RefreshLoadListView.LoadCallback {
    final UserFragment_Travel fragment;

    RefreshCallback(UserFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.initData();
    }

    /**
     * There is no paging, so loading more reloads the same data as a refresh.
     */
    @Override
    public void loading() {
        fragment.initData();
    }
}
