/*
 * Cancel button of ItineraryAddScheduleFragment's delete prompt; it closes the dialog and keeps
 * the itinerary item.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 删除取消点击监听器
 * default
 * 
 */
class DeleteCancelListener implements OnClickListener {
	/** 外部类  */
	final ItineraryAddScheduleFragment fragment;
	
	DeleteCancelListener(ItineraryAddScheduleFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
