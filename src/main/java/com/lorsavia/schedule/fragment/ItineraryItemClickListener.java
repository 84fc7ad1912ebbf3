/*
 * Opens the detail screen for a tapped itinerary in MeFragment's list. It takes the itinerary at
 * the clicked position from itineraryData, the same sorted list the adapter shows, so positions
 * match. It hands that itinerary and the row view to the host activity, hides the menu, records
 * meTag for returning, then shows itineraryShowTag.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Itinerary;

class ItineraryItemClickListener implements AdapterView.OnItemClickListener {

	final ItineraryLoadHandler handler;

	ItineraryItemClickListener(ItineraryLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		handler.fragment.context.setPictureRefresh(true);
		handler.fragment.context.setItinerary(handler.fragment.itineraryData.get(position));
		handler.fragment.context.setMenuVisible(false);
		handler.fragment.context.setPreviousTag(HomeActivity.meTag);
		handler.fragment.context.setItineraryView(view);
		handler.fragment.context.showFragment(HomeActivity.itineraryShowTag);
	}
}
