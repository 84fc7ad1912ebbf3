/*
 * Cancel button of ItineraryShowFragment's leave-participation prompt: it closes the dialog and
 * sends no request.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 退出参与取消监听器
 * default
 * 
 */
class ExitCancelListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	ExitCancelListener(ItineraryShowFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
