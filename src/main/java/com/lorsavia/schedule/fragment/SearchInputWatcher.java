/*
 * Runs the itinerary search on every edit of ItineraryFragment's search field and brings the pager
 * to its first page.
 */
package com.lorsavia.schedule.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索输入观察器
 * default
 * 
 */
class SearchInputWatcher implements TextWatcher {
	/** 外部类  */
	final ItineraryFragment fragment;
	
	SearchInputWatcher(ItineraryFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Spaces are removed first, so a b becomes ab.
		String text=s.toString().replace(" ", "");
		// Nothing happens until the all-itineraries fragment exists.
		if (fragment.mItineraryAllFramgent!=null) {
			fragment.mItineraryAllFramgent.searchItinerarys(text);
			fragment.mPager.setCurrentItem(0);
		}
	}

}
