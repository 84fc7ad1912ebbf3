/*
 * Sends every click of the view it is set on to AddHuoDongActivity.togglePermission; the clicked
 * view is ignored.
 */
package com.lorsavia.schedule.activity;

import android.view.View;

class AddHuoDongClickListener implements View.OnClickListener {
	final AddHuoDongActivity activity;

	AddHuoDongClickListener(AddHuoDongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePermission();
	}
}
