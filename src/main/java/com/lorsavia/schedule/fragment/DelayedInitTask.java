/*
 * When run, calls ItineraryDetailFragment's child-data setup and then its tab-view setup, in that
 * order.
 */
package com.lorsavia.schedule.fragment;


class DelayedInitTask implements Runnable {
    final ItineraryDetailFragment fragment;

    DelayedInitTask(ItineraryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initChildDatas();
        fragment.initTabViewStatus();
    }
}
