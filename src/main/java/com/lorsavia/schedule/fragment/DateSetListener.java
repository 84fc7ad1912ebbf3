/*
 * Handles a date picked for a schedule in ItineraryAddScheduleFragment: it formats the date and
 * rejects it if it is later than the itinerary end date. Otherwise it shows the date and rebuilds
 * the time block with the current start and end times moved onto that date.
 */
package com.lorsavia.schedule.fragment;

import android.widget.DatePicker;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.view.DatePickerDialog;

import java.util.Calendar;

/**
 * 日期设置监听器
 * default
 * 
 */
class DateSetListener implements DatePickerDialog.DatePickerCallback {
	/** 外部类  */
	final ItineraryAddScheduleFragment fragment;
	
	DateSetListener(ItineraryAddScheduleFragment fragment) {
		this.fragment=fragment;
	}



	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar=Calendar.getInstance();
		// Calendar.set changes only year, month and day, so the current time of day stays;
		// DatePicker months are zero-based, as Calendar expects.
		calendar.set(year, monthOfYear, dayOfMonth);
		String date=fragment.yyyyMMddFormat.format(calendar.getTime());
		// The check compares formatted strings, so it relies on the format ordering like dates; on
		// rejection the previous date and times stay as they were.
		if (date.compareTo(fragment.it.getEnd_date())>0) {
			CommonUtil.showToast(fragment.context, "选择的日期不能大于行程的结束日期");
			return;
		}
		fragment.dateTv.setText(date);
		// With startTimeTv showing 09:30 this yields the date, a space and 09:30:00.
		String startTime=date+" "+fragment.myTimeBlock.startTimeTv.getText().toString()+":00";
		String endTime=date+" "+fragment.myTimeBlock.endTimeTv.getText().toString()+":00";
		// Only in edit mode is the existing item's time passed on to the block.
		if (fragment.isEdit) {
			fragment.myTimeBlock.init(fragment.context, startTime, endTime, fragment.itItem.getTime(), fragment.isEdit);
		} else {
			fragment.myTimeBlock.init(fragment.context, startTime, endTime, null, fragment.isEdit);
		}
	}

}
