/*
 * Keeps the HuoDongRecommendActivity it was built with, so the title bar's left-button click ends
 * that activity.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * The back button closes the screen.
 */
class HuoDongTitleDelegate extends TitleView.Delegate {
	final HuoDongRecommendActivity activity;

	HuoDongTitleDelegate(HuoDongRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
