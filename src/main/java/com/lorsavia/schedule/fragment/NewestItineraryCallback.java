/*
 * Hands the Add tab its remembered local newest itinerary together with the first itinerary of the
 * server's reply.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

/**
 * The user's newest itinerary on the server, set against the local one.
 */
class NewestItineraryCallback extends HttpCallback<List<Itinerary>> {
    final AddFragment fragment;

    NewestItineraryCallback(AddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        // A null or empty reply gives null here rather than failing on get(0).
        Itinerary server = itineraries == null || itineraries.isEmpty() ? null : itineraries.get(0);
        fragment.setNewestItineary(fragment.mLocalNewestItinerary, server);
    }
}
