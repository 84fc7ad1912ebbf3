/*
 * Array adapter for weekday header cells, which render as centered text that can't be clicked.
 */
package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import java.util.List;

public class WeekTitleAdapter extends ArrayAdapter<String> {
	public WeekTitleAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * Together with areAllItemsEnabled, returning false means no cell responds to taps.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * A new view is inflated from calendar_week_title on every call, not from the constructor's
	 * resource id; "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");

		TextView textView = (TextView) inflater.inflate(
				R.layout.calendar_week_title, null);
		textView.setText((CharSequence) getItem(position));

		textView.setGravity(Gravity.CENTER);
		return textView;
	}
}
