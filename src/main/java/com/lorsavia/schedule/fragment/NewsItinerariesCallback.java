/*
 * Wraps the other user's created itineraries in one ItineraryHelper, puts it at the front of the
 * travel tab's row list and gives the adapter the whole list.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The itineraries another user created: the first row of the travel tab.
 */
class NewsItinerariesCallback extends HttpCallback<List<Itinerary>> {
    final UserFragment_Travel fragment;

    NewsItinerariesCallback(UserFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        // Inserting at index 0 keeps this row first even if the joined row was appended earlier; a
        // null reply still adds an empty row.
        fragment.itineraryHelpers.add(0, new ItineraryHelper(itineraries == null ? new ArrayList<Itinerary>() : itineraries));
        fragment.adapter.setData(fragment.itineraryHelpers);
    }
}
