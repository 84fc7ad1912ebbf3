/*
 * Refresh and load-more both call DynamicFragment_Moment.showMoments with no argument, so the
 * fragment gets the same call for either direction.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.RefreshLoadListView;

/**
 * Pulling either way loads the moments again.
 */
class MomentRefreshListener implements RefreshLoadListView.LoadCallback {
    final DynamicFragment_Moment fragment;

    MomentRefreshListener(DynamicFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.showMoments();
    }

    @Override
    public void loading() {
        fragment.showMoments();
    }
}
