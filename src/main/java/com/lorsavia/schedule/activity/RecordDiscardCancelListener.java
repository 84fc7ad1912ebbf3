package com.lorsavia.schedule.activity;

import android.content.DialogInterface;

/**
 * "否" of the discard question: the user stays on the screen.
 */
class RecordDiscardCancelListener implements DialogInterface.OnClickListener {
	final AddRecordMomentActivity.TitleDelegate delegate;

	RecordDiscardCancelListener(AddRecordMomentActivity.TitleDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes. The screen and its unsaved input stay as they are.
		dialog.dismiss();
	}
}
