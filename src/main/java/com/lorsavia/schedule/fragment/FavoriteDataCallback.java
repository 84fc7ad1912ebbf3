/*
 * Puts the favourite itineraries returned by the server into UserFragment_Favorite's grid. The
 * grid gets a text to show when the list is empty.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class FavoriteDataCallback extends HttpCallback<List<Itinerary>> {
    final UserFragment_Favorite fragment;

    FavoriteDataCallback(UserFragment_Favorite fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Itinerary> itineraries) {
        fragment.itineraryGridView.showItineraries(itineraries, "没有收藏的活动");
    }
}
