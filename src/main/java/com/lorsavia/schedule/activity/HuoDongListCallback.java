/*
 * On success, shows the recommended itineraries with "没有推荐的活动" as the empty text, then stores the
 * same list on the activity through setItineraries.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

class HuoDongListCallback extends HttpCallback<List<Itinerary>> {
	final HuoDongRecommendActivity activity;

	HuoDongListCallback(HuoDongRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(List<Itinerary> itineraries) {
		activity.itineraryList.showItineraries(itineraries, "没有推荐的活动");
		activity.setItineraries(itineraries);
	}
}
