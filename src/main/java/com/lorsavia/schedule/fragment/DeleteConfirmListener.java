/*
 * Deletes the itinerary item being edited in ItineraryAddScheduleFragment once the user confirms,
 * then asks the activity for a picture refresh and returns to the itinerary view.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemDao;

/**
 * 删除确认点击监听器
 * default
 * 
 */
class DeleteConfirmListener implements OnClickListener {
	/** 外部类  */
	final ItineraryAddScheduleFragment fragment;
	
	DeleteConfirmListener(ItineraryAddScheduleFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		try {
			// With no item loaded, the click only closes the dialog.
			if (null != fragment.itItem) {
				ItineraryItemDao.deleteItineraryItem(fragment.context, fragment.itItem);
				fragment.context.setPictureRefresh(true);
				fragment.context.showFragment(HomeActivity.itineraryShowTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
