/*
 * Handles the reply to a follow or unfollow request: success calls the activity's onBack, as
 * FollowFansLoadRunnable does; failure only shows the server's message.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

/**
 * Loads the list again, with the changed follow.
 */
class FollowRequestCallback extends HttpCallback<String> {
	final FollowFansActivity activity;

	FollowRequestCallback(FollowFansActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String entity) {
		// The response text is ignored; only the fact of success matters here.
		activity.onBack();
	}

	@Override
	protected void onFailure(String message) {
		CommonUtil.showToast(activity, message);
	}
}
