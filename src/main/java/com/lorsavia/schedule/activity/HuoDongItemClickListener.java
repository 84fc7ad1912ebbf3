/*
 * Opens ItineraryDetailActivity for the tapped itinerary. Itinerary must implement Serializable or
 * Parcelable, or putExtra would not accept it.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import com.lorsavia.schedule.adapter.ItineraryListAdapter;
import com.lorsavia.schedule.entity.Itinerary;

class HuoDongItemClickListener implements ItineraryListAdapter.ItemClickListener {
	final HuoDongRecommendActivity activity;

	HuoDongItemClickListener(HuoDongRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Itinerary itinerary) {
		Intent intent = new Intent(activity, ItineraryDetailActivity.class);
		// The key is a bare string, so the detail screen must read it spelled exactly the same.
		intent.putExtra("intent_itinerary", itinerary);
		activity.startActivity(intent);
	}
}
