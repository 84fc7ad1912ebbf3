/*
 * Negative-button handler of the add-friend dialog; it only dismisses the dialog and sends no
 * request.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

class CancelAddFriendListener implements DialogInterface.OnClickListener {
	final AddFriendListener listener;

	CancelAddFriendListener(AddFriendListener listener2) {
		this.listener = listener2;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
