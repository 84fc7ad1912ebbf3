/*
 * Opens the detail view for a tapped row of the local itinerary list: it stores the selected
 * itinerary, the row view and the return tag on the activity, hides the menu, and switches to the
 * itinerary show fragment.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsavia.schedule.activity.HomeActivity;

/**
 * 行程列表点击监听器
 * default
 * 
 */
class ItineraryClickListener implements OnItemClickListener {
	/** 外部类  */
	final ItineraryBaseFramgent fragment;

	ItineraryClickListener(ItineraryBaseFramgent fragment) {
		this.fragment=fragment;
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		fragment.context.setPictureRefresh(true);
		// position indexes datas, which must be the list backing the adapter that was tapped.
		fragment.context.setItinerary(fragment.datas.get(position));
		fragment.context.setMenuVisible(false);
		fragment.context.setPreviousTag(HomeActivity.itineraryTag);
		fragment.context.setItineraryView(view);
		// The activity state is set first so it is in place when the fragment is shown.
		fragment.context.showFragment(HomeActivity.itineraryShowTag);
	}
}
