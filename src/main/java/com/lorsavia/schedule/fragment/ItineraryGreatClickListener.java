/*
 * Opens the detail screen for a tapped featured itinerary: it hands the entry at the tapped
 * position to the activity and shows the featured-itinerary fragment.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsavia.schedule.activity.HomeActivity;

/**
 * 精品行程列表点击监听器
 * 
 */
class ItineraryGreatClickListener implements OnItemClickListener{
	/** 外部类  */
	final ItineraryFragment fragment;
	
	ItineraryGreatClickListener(ItineraryFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// If the list has not been loaded yet, the tap does nothing.
		if (null != fragment.greatItineraries) {
			fragment.activity.setItineraryGreat(fragment.greatItineraries.get(position));;
			//展示
			fragment.activity.showFragment(HomeActivity.ITINERARY_GREAT_SHOW_FRAGMENT_TAG);
		}
	}

}
