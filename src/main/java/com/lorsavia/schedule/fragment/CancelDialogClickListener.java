/*
 * Click handler that only dismisses the dialog it was built with and leaves the fragment
 * untouched.
 */
package com.lorsavia.schedule.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	final MeInfoFragment fragment;
	final Dialog dialog;

	CancelDialogClickListener(MeInfoFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
