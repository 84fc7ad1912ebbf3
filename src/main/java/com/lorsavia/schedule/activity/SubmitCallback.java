package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

/**
 * The reply to the registration (or the new password): the user, or why not.
 */
class SubmitCallback extends HttpCallback<User> {
	final RegisterActivity activity;

	SubmitCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(User user) {
		// onSubmitted gets the user the server sent back.
		activity.onSubmitted(user);
	}

	@Override
	protected void onFailure(String message) {
		// The server's reason is shown as a toast, and the screen stays open.
		CommonUtil.showToast(activity, message);
	}
}
