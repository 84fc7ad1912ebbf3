/*
 * Cancel button of ItineraryShowFragment's delete prompt; it closes the dialog and leaves the
 * itinerary and its stored status as they are.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 删除取消选项监听器
 * default
 * 
 */
class ItineraryDeleteCancelListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	ItineraryDeleteCancelListener(ItineraryShowFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
