/*
 * Opens the picture viewer when an image in an itinerary's time list is tapped. It puts the list
 * in the static Bimp.drr and records itineraryShowTag as the screen to go back to. It then stores
 * the tapped position and shows the picture fragment.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;

import java.util.List;

class ItineraryTimeItemClickListener implements AdapterView.OnItemClickListener {
    final ItineraryTimeAdapter adapter;
    final List list;

    ItineraryTimeItemClickListener(ItineraryTimeAdapter adapter, List list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // This replaces any list left in the shared static field by an earlier click.
        Bimp.drr = list;
        adapter.activity.setPreviousTag(HomeActivity.itineraryShowTag);
        adapter.activity.setPosition(position);
        adapter.activity.showFragment(HomeActivity.pictureImageShowTag);
    }
}
