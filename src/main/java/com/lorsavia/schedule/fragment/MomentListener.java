/*
 * The moment list's retry action calls DynamicFragment_Moment.showMoments, the same call the pull
 * listeners make.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.block.MomentListView;

class MomentListener implements MomentListView.OnRetryListener {
    final DynamicFragment_Moment fragment;

    MomentListener(DynamicFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.showMoments();
    }
}
