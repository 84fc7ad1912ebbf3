/*
 * Reacts to a selection in MapShowFragment's day picker. It marks the chosen position on the
 * gallery adapter, then redraws the map markers and calls showDay. Position 0 stands for the full
 * item list, and each later position p maps to days.get(p - 1).
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.adapter.GalleryAdapter;
import com.lorsavia.schedule.entity.Day;
import com.lorsavia.schedule.entity.ItineraryItem;

import java.util.List;

class DaySelectedListener implements AdapterView.OnItemSelectedListener {

	final MapShowFragment fragment;
	final GalleryAdapter adapter;
	final List<ItineraryItem> items;
	final List<Day> days;
	
	DaySelectedListener(MapShowFragment fragment, GalleryAdapter adapter, List<ItineraryItem> items, List<Day> days) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.items = items;
		this.days = days;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		if(position == 0){
			// A null or empty full list keeps the old markers, though the adapter selection still
			// moves.
			if(items != null && items.size() != 0){
				fragment.drawMarkers(items);
				fragment.showDay();
			}
		}else{
			fragment.drawMarkers(days.get(position-1).getItineraryItemList());
			fragment.showDay();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With nothing selected, the picker falls back to position 0, the full list.
		parent.setSelection(0);
	}
}
