/*
 * Replaces the index page's itinerary list with the server's reply and tells the adapter the data
 * changed.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

/**
 * The recommended itineraries of the index page's list.
 */
class RecommendItinerariesCallback extends HttpCallback<List<Itinerary>> {
    final IndexFragment fragment;

    RecommendItinerariesCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        // The list is cleared and refilled in place, so a null reply leaves it empty rather than
        // keeping the old entries.
        fragment.itineraries.clear();
        if (itineraries != null) {
            fragment.itineraries.addAll(itineraries);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
