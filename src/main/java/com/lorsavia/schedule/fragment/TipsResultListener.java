/*
 * Fills MapFragment's searchText suggestions from an input-tips lookup. On result code 0 it
 * collects each tip's name in order and sets a new ArrayAdapter with the message_item layout. Any
 * other code keeps the previous suggestions.
 */
package com.lorsavia.schedule.fragment;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.List;

class TipsResultListener implements Inputtips.InputtipsListener{
	
	final MapFragment fragment;
	
	TipsResultListener(MapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == 0) {
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(fragment.context,
					R.layout.message_item, listString);
			fragment.searchText.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}		
	}
}
