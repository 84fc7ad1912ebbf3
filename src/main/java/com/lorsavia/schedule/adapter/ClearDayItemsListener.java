/*
 * Confirm handler that deletes each itinerary item of the adapter's current day, then marks the
 * activity for a picture refresh, reports the itinerary as updated and shows the itinerary show
 * fragment.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AccountUtils;

class ClearDayItemsListener implements DialogInterface.OnClickListener{
	final ItineraryDayAdapter adapter;

	ClearDayItemsListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Any exception stops the remaining steps: items already deleted stay deleted and the
		// screen does not switch.
		try {
			for (ItineraryItem itineraryItem : adapter.day
					.getItineraryItemList()) {
				ItineraryItemDao.deleteItineraryItem(adapter.activity, itineraryItem);
			}
			adapter.activity.setPictureRefresh(true);
			AccountUtils.onItineraryUpdated(adapter.activity, adapter.itinerary);
			adapter.activity.showFragment(HomeActivity.itineraryShowTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
