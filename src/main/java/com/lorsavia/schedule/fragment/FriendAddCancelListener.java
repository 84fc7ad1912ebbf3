/*
 * Negative button of the add-friend dialog: it only closes the dialog and sends no request.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class FriendAddCancelListener implements DialogInterface.OnClickListener {
	final FriendSearchItemClickListener parent;
	
	FriendAddCancelListener(FriendSearchItemClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
