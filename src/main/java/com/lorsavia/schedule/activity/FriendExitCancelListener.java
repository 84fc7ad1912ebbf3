package com.lorsavia.schedule.activity;

import android.content.DialogInterface;

/**
 * "否" of the discard question: the user stays on the screen.
 */
class FriendExitCancelListener implements DialogInterface.OnClickListener {
	final FriendActivity.TitleListener delegate;

	FriendExitCancelListener(FriendActivity.TitleListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the activity and its selection stay as they are.
		dialog.dismiss();
	}
}
