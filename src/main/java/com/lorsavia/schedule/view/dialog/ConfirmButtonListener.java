/*
 * Click handler for a dialog button: with a listener it calls that listener with the dialog and
 * the button's which code and leaves dismissing to it; without one it only dismisses the dialog.
 */
package com.lorsavia.schedule.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	ConfirmButtonListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(dialog, which);
		} else {
			dialog.dismiss();
		}
	}
}
