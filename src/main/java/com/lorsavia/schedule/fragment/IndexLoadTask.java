package com.lorsavia.schedule.fragment;

/**
 * Loads the three parts of the index page: the ads, the recommended moments and itineraries.
 */
class IndexLoadTask implements Runnable {
    final IndexFragment fragment;

    IndexLoadTask(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The three sections start in this order: ads, moments, then itineraries.
        fragment.showAdList();
        fragment.showMomentList();
        fragment.showItineraryList();
    }
}
