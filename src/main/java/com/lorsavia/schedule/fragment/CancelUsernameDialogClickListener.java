/*
 * Click handler that dismisses the dialog it was given; nothing in the fragment is read or
 * changed.
 */
package com.lorsavia.schedule.fragment;

import android.app.Dialog;
import android.view.View;

class CancelUsernameDialogClickListener implements View.OnClickListener {

	final MeInfoFragment fragment;
	final Dialog dialog;

	CancelUsernameDialogClickListener(MeInfoFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
