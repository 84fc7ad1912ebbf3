/*
 * Opens the detail view for a tapped row of the online itinerary list, in the same way as the
 * local list but reading onLineDatas and leaving the menu visible.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsavia.schedule.activity.HomeActivity;

/**
 * 在线行程列表点击监听器
 * default
 * 
 */
class ItineraryOnlineClickListener implements OnItemClickListener {
	/** 外部类  */
	final ItineraryBaseFramgent fragment;
	
	ItineraryOnlineClickListener(ItineraryBaseFramgent fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.context.setPictureRefresh(true);
		// position indexes onLineDatas, which SearchHandler replaces together with the adapter's
		// list on each search, so it matches the filtered rows shown.
		fragment.context.setItinerary(fragment.onLineDatas.get(position));
		fragment.context.setPreviousTag(HomeActivity.itineraryTag);
		fragment.context.setMenuVisible(true);
		fragment.context.setItineraryView(view);
		fragment.context.showFragment(HomeActivity.itineraryShowTag);
	}
}
