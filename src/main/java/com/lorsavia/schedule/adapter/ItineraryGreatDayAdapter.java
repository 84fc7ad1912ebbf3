/*
 * Shows one day header (number, date, weekday) followed by one ItineraryGreatTimeAdapter row per
 * ItineraryGreatItem. Unlike ItineraryDayAdapter, the caller passes in the date string, day number
 * and the day's items already grouped, so nothing is loaded, filtered or sorted here. setValue
 * must be called once after inflation, and it injects the views before setting any text.
 */
package com.lorsavia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.ItineraryGreatItem;
import com.lorsavia.schedule.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ItineraryGreatDayAdapter extends LinearLayout {

	private HomeActivity activity;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@ViewInject(R.id.itinerary_show_day_number_tv)
	TextView dayNumberTv;

	@ViewInject(R.id.itinerary_show_day_date_tv)
	TextView dateTv;

	@ViewInject(R.id.itinerary_show_day_week_tv)
	TextView weekTv;

	@ViewInject(R.id.itinerary_show_day_add_time_tv)
	TextView addTimeTv;

	@ViewInject(R.id.itinerary_show_day_timelist_layout)
	LinearLayout timeListLayout;

	@ViewInject(R.id.itinerary_show_day_close_rl)
	private RelativeLayout closeRl;

	public ItineraryGreatDayAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(HomeActivity activity, String date,
			List<ItineraryGreatItem> items, String num) {
		this.activity = activity;

		ViewUtils.inject(this);

		// The number string is shown after a "D" prefix, so "3" displays as D3.
		dayNumberTv.setText("D" + num);
		dateTv.setText(date);
		// The weekday label is derived from the same date string shown above it.
		weekTv.setText(DateUtils.weekdayName(date));

		setList(items);

	}

	/**
	 * 展示
	 */
	public void setList(List<ItineraryGreatItem> items) {

		// A null list leaves only the header; rows are added in list order.
		if (items != null) {
			for (ItineraryGreatItem item : items) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ItineraryGreatTimeAdapter timeAdapter = (ItineraryGreatTimeAdapter) inflater
						.inflate(R.layout.itinerary_server_time_item, null, false);
				timeAdapter.setValue(item, activity);
				// Every row gets its own listener instance holding this day adapter.
				timeAdapter.setOnClickListener(new ItineraryGreatDayClickListener(
						this));

				timeListLayout.addView(timeAdapter);
			}
		}
	}
}
