package com.lorsavia.schedule.fragment;

import android.content.Intent;
import android.view.View;

import com.lorsavia.schedule.activity.ItineraryDetailActivity;

/**
 * The card of the newest itinerary opens it; coming back reads the newest one again.
 */
class NewestItineraryClickListener implements View.OnClickListener {
    final AddFragment fragment;

    NewestItineraryClickListener(AddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.aty, ItineraryDetailActivity.class);
        intent.putExtra("intent_itinerary", fragment.newestItineary);
        fragment.startActivityForResult(intent, AddFragment.REQUEST_ITINERARY);
    }
}
