/*
 * Confirm handler that removes the current day from an itinerary by moving each later item back
 * one day, then moving the end date back one day and lowering total_days by one. Items on or
 * before the current day keep their dates. After saving it marks a picture refresh, reports the
 * itinerary as updated and shows the itinerary show fragment. A DbException stops the remaining
 * steps, and updates already written stay.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AccountUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

class MoveItineraryDatesListener implements DialogInterface.OnClickListener {
	final ItineraryDayAdapter adapter;
	/**
	 * Raw list cast element by element to ItineraryItem in onClick, so every element must be one.
	 */
	final List items;

	MoveItineraryDatesListener(ItineraryDayAdapter adapter, List items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		try {
			Calendar calendar = Calendar.getInstance();

			String dayDateStr = adapter.day.getDateStr();
			for (ItineraryItem itineraryItem : (List<ItineraryItem>) items) {
				String date = itineraryItem.getDate();
				// Dates compare as strings; with the current day on the 5th, an item on the 7th
				// becomes the 6th and one on the 5th is left as is.
				if (date.compareTo(dayDateStr) > 0) {
					try {
						calendar.setTime(adapter.dateFormat.parse(date));
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						itineraryItem.setDate(adapter.dateFormat
								.format(calendar.getTime()));
						// Only the date column is written, one update per shifted item.
						adapter.dbUtils.update(itineraryItem, "date");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				calendar.setTime(adapter.dateFormat.parse(adapter.endDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			adapter.endDate = adapter.dateFormat.format(calendar.getTime());
			adapter.itinerary.setEnd_date(adapter.endDate);
			adapter.itinerary
					.setTotal_days(adapter.itinerary.getTotal_days() - 1);
			// Only end_date and total_days are written, e.g. a 5-day itinerary becomes 4 days
			// ending a day earlier.
			adapter.dbUtils.update(adapter.itinerary, "end_date", "total_days");
			adapter.activity.setPictureRefresh(true);
			AccountUtils.onItineraryUpdated(adapter.activity, adapter.itinerary);
			adapter.activity.showFragment(HomeActivity.itineraryShowTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
