/*
 * Folds ItineraryDetailFragment's menu whenever its list starts moving.
 */
package com.lorsavia.schedule.fragment;

import android.widget.AbsListView;

/**
 * Scrolling the page folds the screen's menu.
 */
class ItineraryScrollListener implements AbsListView.OnScrollListener {
    final ItineraryDetailFragment fragment;

    ItineraryScrollListener(ItineraryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch-scroll and then fling are both non-idle, so one gesture can call onBack twice.
        // With no listener set, scrolling does nothing.
        if (scrollState != SCROLL_STATE_IDLE && fragment.onScrollListener != null) {
            fragment.onScrollListener.onBack();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
