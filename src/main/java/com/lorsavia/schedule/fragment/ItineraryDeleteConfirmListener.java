/*
 * Deletes the itinerary shown in ItineraryShowFragment after confirmation. It then records a
 * status for it through AccountUtils, based on where today falls relative to the itinerary's start
 * and end dates, and goes back to the itinerary list.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.util.AccountUtils;

import java.util.Calendar;

/**
 * 删除确认监听器
 * default
 * 
 */
class ItineraryDeleteConfirmListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	ItineraryDeleteConfirmListener(ItineraryShowFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ItineraryDao.deleteItinerary(fragment.context, fragment.itinerary);
		int status = 0;
		Calendar calendar=Calendar.getInstance();
		// Dates are compared as formatted strings, so the stored start and end dates must use the
		// same format as DateFormats.dateFormat.
		String now = DateFormats.dateFormat.format(calendar.getTime());
		// Today inside the range gives 1, before the start gives 2, and after the end gives 3; one
		// of these branches is always taken, so the initial 0 is replaced.
		if (now.compareTo(fragment.itinerary.getStart_date()) >= 0 && now.compareTo(fragment.itinerary.getEnd_date()) <= 0) {
			status = 1;
		} else if (now.compareTo(fragment.itinerary.getStart_date()) < 0) {
			status = 2;
		} else if (now.compareTo(fragment.itinerary.getEnd_date()) > 0) {
			status = 3;
		}
		AccountUtils.setItineraryStatus(fragment.context, fragment.itinerary, status);
		fragment.context.showFragment(HomeActivity.itineraryTag);
	}
}
