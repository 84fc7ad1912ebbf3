/*
 * Handles clicks in ItineraryDetailFragment's footer. A user click starts UserCenterActivity with
 * that user, and an itinerary click goes to the fragment's skipToItineraryDetail.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;
import com.lorsavia.schedule.activity.UserCenterActivity;
import com.lorsavia.schedule.block.ItineraryDetailFootView;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;

/**
 * The creator opens the user's centre, another of the creator's itineraries its detail.
 */
class FooterListener implements ItineraryDetailFootView.FooterListener {
    final ItineraryDetailFragment fragment;

    FooterListener(ItineraryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(User user) {
        Intent intent = new Intent(fragment.aty, UserCenterActivity.class);
        // The User is passed as a Serializable extra under the key user. Its messages list, and
        // every message in it, must therefore be serializable too.
        intent.putExtra("user", user);
        fragment.startActivity(intent);
    }

    @Override
    public void onItineraryClick(Itinerary itinerary) {
        fragment.skipToItineraryDetail(itinerary);
    }
}
