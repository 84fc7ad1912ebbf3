/*
 * Sets the start date of a new itinerary from the date picker and presets the end date to the
 * following day.
 */
package com.lorsavia.schedule.fragment;

import android.widget.DatePicker;

import com.lorsavia.schedule.view.DatePickerDialog;

import java.util.Calendar;

class ItineraryStartDateListener implements DatePickerDialog.DatePickerCallback{
	final ItineraryAddFragment itineraryAddFragment;
	
	ItineraryStartDateListener(ItineraryAddFragment itineraryAddFragment){
		this.itineraryAddFragment = itineraryAddFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is zero-based, as Calendar expects, so it is passed on unchanged.
		calendar.set(year, monthOfYear, dayOfMonth);
		itineraryAddFragment.itineraryAddStartDateTv.setText(
				itineraryAddFragment.yyyyMMddSdf.format(calendar.getTime()));
		// Adding one day rolls over months and years: a start of December 31 gives an end of
		// January 1 of the next year.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		itineraryAddFragment.itineraryAddEndDateTv.setText(
				itineraryAddFragment.yyyyMMddSdf.format(calendar.getTime()));
	}

}
