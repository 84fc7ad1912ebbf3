package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.util.HttpCallback;

/**
 * Whether the user keeps the itinerary among the favourites ("1") or not.
 */
class TabStatusCallback extends HttpCallback<String> {
    final ItineraryDetailFragment fragment;

    TabStatusCallback(ItineraryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String favorite) {
        // Anything but "1", null included, shows the itinerary as not kept.
        fragment.mTabView.setFavoriteSelected("1".equals(favorite));
    }
}
