/*
 * On a successful reply, shows the itineraries in DynamicFragment_Travel's list with the text
 * "没有关注的人的活动" (no activities from people you follow), then calls the fragment's setClick.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class ItinerariesCallback extends HttpCallback<List<Itinerary>> {
    final DynamicFragment_Travel fragment;

    ItinerariesCallback(DynamicFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        fragment.itineraryListView.showItineraries(itineraries, "没有关注的人的活动");
        fragment.setClick();
    }
}
