/*
 * Confirm handler that deletes the adapter's itinerary from the database, works out from today's
 * date whether it was ongoing, planned or finished, reports that status through AccountUtils and
 * switches to the fragment tagged itineraryTag.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AccountUtils;

import java.util.Calendar;

class DeleteItineraryListener implements DialogInterface.OnClickListener {
	final ItineraryDayAdapter adapter;

	DeleteItineraryListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only DbException is caught; if the delete throws, no status is reported and the fragment
		// stays.
		try {
			adapter.dbUtils.delete(adapter.itinerary);
			// 根据时间判断行程当前状态：1-进行中，2-计划中，3-已完成
			int itineraryStatus = 0;
			Calendar now = Calendar.getInstance();
			String currentDate = DateFormats.dateFormat.format(now
					.getTime());

			// The in-memory itinerary keeps its dates after the row is deleted; with string
			// comparison, today within start and end inclusive gives 1, before start 2, after end
			// 3.
			if (currentDate.compareTo(adapter.itinerary.getStart_date()) >= 0
					&& currentDate
							.compareTo(adapter.itinerary.getEnd_date()) <= 0) {
				itineraryStatus = 1;
			} else if (currentDate.compareTo(adapter.itinerary
					.getStart_date()) < 0) {
				itineraryStatus = 2;
			} else if (currentDate.compareTo(adapter.itinerary.getEnd_date()) > 0) {
				itineraryStatus = 3;
			}

			AccountUtils.onItineraryDeleted(adapter.activity, adapter.itinerary,
					itineraryStatus);

			adapter.activity.showFragment(HomeActivity.itineraryTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
