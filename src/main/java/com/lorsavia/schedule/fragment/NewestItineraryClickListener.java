package com.lorsavia.schedule.fragment;

import android.content.Intent;
import android.view.View;

import com.lorsavia.schedule.activity.ItineraryOfUserActivity;
import com.lorsavia.schedule.util.UserPrefs;

/**
 * The card of the itinerary that new records go to opens the user's itineraries to pick another;
 * the pick is kept as the newest one, which the tab reads again on the way back.
 */
class NewestItineraryClickListener implements View.OnClickListener {
    final AddFragment fragment;

    NewestItineraryClickListener(AddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.aty, ItineraryOfUserActivity.class);
        // Always the session user's own itineraries, whoever the tab shows.
        intent.putExtra("user_id", UserPrefs.getUserId(fragment.aty));
        fragment.startActivityForResult(intent, AddFragment.REQUEST_ITINERARY);
    }
}
