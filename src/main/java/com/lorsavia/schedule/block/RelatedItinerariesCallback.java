/*
 * Hands the result of the related-itineraries request to the detail footer: the list on success,
 * null on failure, which showRelatedItineraries must handle.
 */
package com.lorsavia.schedule.block;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

/**
 * The creator's other itineraries.
 */
class RelatedItinerariesCallback extends HttpCallback<List<Itinerary>> {
    final ItineraryDetailFootView view;
    final Itinerary itinerary;

    RelatedItinerariesCallback(ItineraryDetailFootView view, Itinerary itinerary) {
        this.view = view;
        this.itinerary = itinerary;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        view.showRelatedItineraries(itineraries);
    }

    @Override
    protected void onFailure(String message) {
        // The footer is called on failure too, with null in place of a list.
        view.showRelatedItineraries(null);
    }
}
