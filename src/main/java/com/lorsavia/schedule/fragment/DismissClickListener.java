/*
 * Dialog button for ItineraryGreatShowFragment that only closes the dialog it belongs to and
 * changes no other state.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissClickListener implements OnClickListener {
	/** 外部类  */
	final ItineraryGreatShowFragment fragment;
	
	DismissClickListener(ItineraryGreatShowFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
