package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.fragment.AddFragment;

/**
 * Closing the Add tab shows the tab the user came from.
 */
class AddBackListener implements AddFragment.OnBackListener {
	final MainActivity activity;

	AddBackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		// previousTab holds the tab shown before Add, so closing Add returns there.
		activity.showTab(activity.previousTab);
	}
}
