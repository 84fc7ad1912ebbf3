/*
 * Filters ItineraryAddFriendsFragment's list as the search text changes, hiding the title layout
 * on each change.
 */
package com.lorsavia.schedule.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本观察器
 * default
 * 
 */
class SearchTextWatcher implements TextWatcher {
	/** 外部类  */
	final ItineraryAddFriendsFragment fragment;
	
	SearchTextWatcher(ItineraryAddFriendsFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void afterTextChanged(Editable arg0) {
	}



	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.titleLayout.setVisibility(View.GONE);
		// The text is passed as typed, spaces included, unlike the itinerary search.
		fragment.filterData(s.toString());
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
