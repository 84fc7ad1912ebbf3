/*
 * Click handler made for each row of a user's itinerary list: a tap gives that row's itinerary to
 * the list's listener, and does nothing while none is set.
 */
package com.lorsavia.schedule.block;

import android.view.View;
import com.lorsavia.schedule.entity.Itinerary;

class UserItineraryClickListener implements View.OnClickListener {
    final ItineraryListView_User view;
    final Itinerary itinerary;

    UserItineraryClickListener(ItineraryListView_User view, Itinerary itinerary) {
        this.view = view;
        this.itinerary = itinerary;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onItineraryClick(itinerary);
        }
    }
}
