/*
 * A tap on an itinerary row hands that row's itinerary to the adapter's item listener, read at tap
 * time. With no listener set the tap is ignored.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.entity.Itinerary;

class ItineraryRowClickListener implements View.OnClickListener {
    final ItineraryListAdapter adapter;
    final Itinerary itinerary;

    ItineraryRowClickListener(ItineraryListAdapter adapter, Itinerary itinerary) {
        this.adapter = adapter;
        this.itinerary = itinerary;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(itinerary);
        }
    }
}
