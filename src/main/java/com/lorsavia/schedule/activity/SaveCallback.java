package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

/**
 * The invitations of a new activity; only a failure is told.
 */
class SaveCallback extends HttpCallback<String> {
	final AddHuoDongActivity activity;

	SaveCallback(AddHuoDongActivity activity) {
		this.activity = activity;
	}

	/**
	 * A success does nothing here.
	 */
	@Override
	protected void onFailure(String message) {
		// The failure message is shown unchanged, as a toast on AddHuoDongActivity.
		CommonUtil.showToast(activity, message);
	}
}
