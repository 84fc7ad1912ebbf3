/*
 * Prepares HomeActivity's shared state for the itinerary detail screen, then switches to it. Every
 * setter runs before showFragment(itineraryShowTag), so that state is in place when the switch is
 * made.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsavia.schedule.activity.HomeActivity;

/**
 * Opens the tapped one of my itineraries in the detail screen with the menu hidden.
 */
class MyItineraryClickListener implements OnItemClickListener {
	final ItineraryFragment fragment;

	MyItineraryClickListener(ItineraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.activity.setPictureRefresh(true);
		// The row position indexes myItineraries directly, so the list's rows must line up one to
		// one with that list.
		fragment.activity.setItinerary(fragment.myItineraries.get(position));
		fragment.activity.setMenuVisible(false);
		fragment.activity.setPreviousTag(HomeActivity.itineraryTag);
		// The tapped row's view is handed over as well.
		fragment.activity.setItineraryView(view);
		fragment.activity.showFragment(HomeActivity.itineraryShowTag);
	}
}
