/*
 * Builds MeFragment's itinerary list on the main thread when a message arrives. Only while
 * isFirstSelItinerary is set, it copies fragment.itineraries into a new LinkedList and sorts it
 * with the fragment's ItineraryComparator. It then binds the list through a new
 * ItineraryMeAdapter, attaches the click listener and resizes the list view. Later messages do
 * nothing until the flag is set again.
 */
package com.lorsavia.schedule.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorsavia.schedule.adapter.ItineraryMeAdapter;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.DateUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ItineraryLoadHandler extends Handler {
	
	final MeFragment fragment;

	ItineraryLoadHandler(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (fragment.isFirstSelItinerary) {
			// The list that MeFragment's load task read off the main thread.
			List<Itinerary> allItineraries = fragment.itineraries;
			if (allItineraries != null) {
				fragment.itineraryAdapter = new ItineraryMeAdapter(fragment.context, 0);
				fragment.itineraryData = new LinkedList<Itinerary>();
				for (Itinerary itinerary : allItineraries) {
					fragment.itineraryData.add(itinerary);
				}
				MeFragment.ItineraryComparator comparator = fragment.new ItineraryComparator();
				Collections.sort(fragment.itineraryData, comparator);
				fragment.itineraryAdapter.setItineraries(fragment.itineraryData);
				fragment.itineraryListView.setAdapter(fragment.itineraryAdapter);
				fragment.itineraryListView.setOnItemClickListener(new ItineraryItemClickListener(this));
				DateUtils.setListViewHeight(fragment.itineraryListView);
			}
			// The flag is cleared even when the list was null, so a null load is not retried here.
			fragment.isFirstSelItinerary = false;
		}
	}
}
