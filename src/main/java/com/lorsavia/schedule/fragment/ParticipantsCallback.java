/*
 * Wraps the joined itineraries in one ItineraryHelper, appends it to the travel tab's row list and
 * gives the adapter the updated list.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The itineraries the user joined: the last row of the travel tab.
 */
class ParticipantsCallback extends HttpCallback<List<Itinerary>> {
    final UserFragment_Travel fragment;

    ParticipantsCallback(UserFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        // Appending keeps this row after the created row, whichever reply arrives first; a null
        // reply adds an empty row rather than skipping it.
        fragment.itineraryHelpers.add(new ItineraryHelper(itineraries == null ? new ArrayList<Itinerary>() : itineraries));
        fragment.adapter.setData(fragment.itineraryHelpers);
    }
}
