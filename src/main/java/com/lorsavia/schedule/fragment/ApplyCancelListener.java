/*
 * Dialog button handler for ItineraryShowFragment's apply prompt whose only action is to close the
 * dialog, leaving local schedules untouched.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 应用取消监听器
 * default
 * 
 */
class ApplyCancelListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	ApplyCancelListener(ItineraryShowFragment fragment) {
		this.fragment=fragment;
	}
	
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
