/*
 * Serves both as the HTTP callback for a user's itineraries and as the click listener of the list
 * it fills. On success, the list shows with "还没有活动" as its empty text and this object is
 * registered for clicks. A click hands the itinerary to the activity's returnSelected.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.block.ItineraryListView_User;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

/**
 * Shows the user's itineraries; the one tapped is the pick.
 */
class ItineraryOfUserListCallback extends HttpCallback<List<Itinerary>> implements ItineraryListView_User.ItemClickListener {
	final ItineraryOfUserActivity activity;

	ItineraryOfUserListCallback(ItineraryOfUserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(List<Itinerary> itineraries) {
		activity.itineraryList.showItineraries(itineraries, "还没有活动");
		// The listener is set only after a successful load, so after a failed one no click reaches
		// returnSelected.
		activity.itineraryList.setOnItemClickListener(this);
	}

	@Override
	public void onItineraryClick(Itinerary itinerary) {
		activity.returnSelected(itinerary);
	}
}
