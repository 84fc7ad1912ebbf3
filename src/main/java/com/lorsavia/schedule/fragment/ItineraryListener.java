/*
 * A refresh request from the itinerary list view reloads DynamicFragment_Travel through
 * showItinerarys.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.block.ItineraryListView;

class ItineraryListener implements ItineraryListView.ListListener {
    final DynamicFragment_Travel fragment;

    ItineraryListener(DynamicFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.showItinerarys();
    }
}
