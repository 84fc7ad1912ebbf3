/*
 * Keeps the ItineraryOfUserActivity it was built with, so the title bar's left-button click ends
 * that activity.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * The back button closes the screen.
 */
class ItineraryOfUserTitleDelegate extends TitleView.Delegate {
	final ItineraryOfUserActivity activity;

	ItineraryOfUserTitleDelegate(ItineraryOfUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
