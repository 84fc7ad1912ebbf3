/*
 * Keeps the AboutUsActivity it was built with, so a left-button click on the title bar ends that
 * very activity.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * The back button closes the screen.
 */
class AboutUsTitleDelegate extends TitleView.Delegate {
	final AboutUsActivity activity;

	AboutUsTitleDelegate(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
