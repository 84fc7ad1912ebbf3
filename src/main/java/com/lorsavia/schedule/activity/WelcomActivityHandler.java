/*
 * Applies the owning activity's current alpha to its loading image and forces a redraw whenever
 * any message arrives, ignoring the message contents.
 */
package com.lorsavia.schedule.activity;

import android.os.Handler;
import android.os.Message;

class WelcomActivityHandler extends Handler {
	final WelcomActivity activity;

	WelcomActivityHandler(WelcomActivity acitivity) {
		this.activity = acitivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingImage.setAlpha(activity.alpha);
		activity.loadingImage.invalidate();
	}
}
