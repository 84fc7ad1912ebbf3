/*
 * Keeps the FollowFansActivity it was built with, so the title bar's left-button click ends that
 * activity and nothing else.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * The back button closes the screen.
 */
class FollowFansTitleDelegate extends TitleView.Delegate {
	final FollowFansActivity activity;

	FollowFansTitleDelegate(FollowFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
