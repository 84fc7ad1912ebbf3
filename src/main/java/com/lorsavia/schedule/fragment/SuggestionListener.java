/*
 * Turns AMap input tips into the autocomplete list of MapFragment's search field, using each tip's
 * name as a row.
 */
package com.lorsavia.schedule.fragment;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示监听
 * 
 */
class SuggestionListener implements Inputtips.InputtipsListener {
	/** 外部类  */
	final MapFragment fragment;
	
	SuggestionListener(MapFragment fragment) {
		this.fragment=fragment;
	}
	
	
	@Override
	public void onGetInputtips(List<Tip> list, int rCode) {
		// Only rCode 0 is treated as success here; any other code keeps the previous adapter.
		if (rCode == 0) {
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				listString.add(list.get(i).getName());
			}
			// Each result gets a new adapter that replaces the old one.
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
					fragment.context,R.layout.route_inputs, listString);
			fragment.searchText.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}
}
