package com.lorsavia.schedule.activity;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * "是" of the discard question: the edit is dropped and the screen closes.
 */
class RecordDiscardConfirmListener implements DialogInterface.OnClickListener {
	final AddRecordMomentActivity.TitleDelegate delegate;

	RecordDiscardConfirmListener(AddRecordMomentActivity.TitleDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes first. It must be a Dialog whose owner activity is set, since that
		// activity is the one finished.
		dialog.dismiss();
		((Dialog) dialog).getOwnerActivity().finish();
	}
}
