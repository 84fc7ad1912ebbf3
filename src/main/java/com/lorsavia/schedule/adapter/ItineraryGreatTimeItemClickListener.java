/*
 * Opens the picture viewer when an image in a great-itinerary grid is tapped. It shares the image
 * list through the static Bimp.drr, records this screen as the one to go back to, stores the
 * tapped position, and then shows the picture fragment.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;

import java.util.List;

class ItineraryGreatTimeItemClickListener implements AdapterView.OnItemClickListener {
    final ItineraryGreatTimeAdapter adapter;
    final List list;

    ItineraryGreatTimeItemClickListener(ItineraryGreatTimeAdapter adapter, List list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Bimp.drr is static and shared across screens, so each click replaces any list set
        // earlier.
        Bimp.drr = list;
        adapter.activity.setPreviousTag(HomeActivity.ITINERARY_GREAT_SHOW_FRAGMENT_TAG);
        adapter.activity.setPosition(position);
        adapter.activity.showFragment(HomeActivity.pictureImageShowTag);
    }
}
