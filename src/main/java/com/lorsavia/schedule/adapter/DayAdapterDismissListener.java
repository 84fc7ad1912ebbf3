/*
 * Dialog button handler whose only effect is closing the dialog; no data or view of the adapter
 * changes.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

class DayAdapterDismissListener implements DialogInterface.OnClickListener {
	final ItineraryDayAdapter adapter;

	DayAdapterDismissListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
