/*
 * Dialog button handler that just dismisses the dialog; nothing is deleted and the adapter is not
 * touched.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final ItineraryDayAdapter adapter;

	DeleteCancelListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
