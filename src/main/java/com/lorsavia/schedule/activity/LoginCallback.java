package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;
import com.lorsavia.schedule.util.UserPrefs;

/**
 * A login that succeeded keeps the user as the session's, then syncs; a refused one tells why.
 */
class LoginCallback extends HttpCallback<User> {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(User user) {
		// The login and the stored user are saved before onBack, so later reads see this user.
		UserPrefs.saveLogin(activity, user);
		UserHelper.saveUser(activity, user);
		activity.onBack();
	}

	@Override
	protected void onFailure(String message) {
		// The loading dialog is closed here only on failure; on success it stays up through
		// onBack.
		activity.loadingDialog.dismiss();
		CommonUtil.showToast(activity, message);
	}
}
