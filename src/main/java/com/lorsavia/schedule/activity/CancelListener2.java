package com.lorsavia.schedule.activity;

import android.content.DialogInterface;

/**
 * "否" of the discard question: the user stays on the screen.
 */
class CancelListener2 implements DialogInterface.OnClickListener {
	final AddRecordMomentActivity.TitleDelegate delegate;

	CancelListener2(AddRecordMomentActivity.TitleDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the activity and the unsaved record stay as they are.
		dialog.dismiss();
	}
}
