/*
 * Validates the end date chosen for a new itinerary against the start date shown on screen and
 * writes it back only when it passes both checks.
 */
package com.lorsavia.schedule.fragment;

import android.widget.DatePicker;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.view.DatePickerDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class ItineraryEndDateListener implements DatePickerDialog.DatePickerCallback{
	final ItineraryAddFragment itineraryAddFragment;
	
	ItineraryEndDateListener(ItineraryAddFragment itineraryAddFragment){
		this.itineraryAddFragment = itineraryAddFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		// Hour, minute and second are cleared so the chosen day can be compared with the start
		// date parsed from its text view by the same formatter.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND, 0);
		try {
			Date startDate = itineraryAddFragment.yyyyMMddSdf.parse(itineraryAddFragment.itineraryAddStartDateTv.getText().toString());
			Date endDate = calendar.getTime();
			// An end date earlier than the start date is refused with a toast, and the end text
			// view keeps its old value.
			if(endDate.before(startDate)){
				CommonUtil.showToast(itineraryAddFragment.context, "结束日期不能小于开始日期");
			}
			else if(CommonUtil.daysBetweenDates(startDate, endDate) > 30){
				CommonUtil.showToast(itineraryAddFragment.context, "行程的总天数不能大于30天");
			}
			else{
				itineraryAddFragment.itineraryAddEndDateTv.setText(
					itineraryAddFragment.yyyyMMddSdf.format(calendar.getTime()));
			}
		} catch (ParseException e) {
			// If the start text cannot be parsed, the trace is printed and the end date is not
			// changed.
			e.printStackTrace();
		}
	}
	
	

}
