/*
 * Keeps the ItineraryDetailActivity it was built with, so the title bar's left-button click ends
 * that activity.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * The back button closes the screen.
 */
class ItineraryDetailTitleDelegate extends TitleView.Delegate {
	final ItineraryDetailActivity activity;

	ItineraryDetailTitleDelegate(ItineraryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
