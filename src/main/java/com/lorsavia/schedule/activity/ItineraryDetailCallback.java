package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;

/**
 * The server's copy of the itinerary replaces the one the screen was opened with.
 */
class ItineraryDetailCallback extends HttpCallback<Itinerary> {
	final ItineraryDetailActivity activity;

	ItineraryDetailCallback(ItineraryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Itinerary itinerary) {
		// A null body leaves the itinerary the screen was opened with in place.
		if (itinerary != null) {
			activity.itinerary = itinerary;
			activity.refreshPages();
		}
	}
}
