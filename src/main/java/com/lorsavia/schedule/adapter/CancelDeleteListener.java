package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

/**
 * Dismisses the delete dialog without touching data.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	final TodoDeleteListener deleteListener;

	CancelDeleteListener(TodoDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
