/*
 * Feeds a list of strings to an adapter view and shows the row at the selected position in larger
 * text. setSelectedPosition redraws only when the position actually changes.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private HomeActivity activity;
	private List<String> items;
	/**
	 * Starts at 0, so the first item is drawn large until another position is chosen.
	 */
	private int selectedPosition;

	public GalleryAdapter(HomeActivity activity, List<String> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no row carries
		// over the enlarged size from an earlier binding.
		View view = activity.getLayoutInflater().inflate(
				R.layout.gallery_item, null);
		TextView tv = (TextView) view.findViewById(R.id.gallery_tv);
		tv.setText(items.get(position));
		// Only the selected row is set to size 20; every other row keeps the size from
		// gallery_item.
		if (selectedPosition == position) {
			tv.setTextSize(20);
		}
		return view;
	}
}
