/*
 * Refresh and load-more both call DynamicFragment_Travel.showItinerarys with no argument, so the
 * fragment gets the same call for either direction.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.RefreshLoadListView;

/**
 * Pulling either way loads the feed again.
 */
class ItineraryRefreshListener implements RefreshLoadListView.LoadCallback {
    final DynamicFragment_Travel fragment;

    ItineraryRefreshListener(DynamicFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.showItinerarys();
    }

    @Override
    public void loading() {
        fragment.showItinerarys();
    }
}
