/*
 * Acts as both the loader and its own callback: run builds the follow-list URL for the session
 * user's id and sends it with this object as the callback, so the reply comes back to onSuccess or
 * onFailure here. Either way the activity is handed a list: the users, or null.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import java.util.List;

/**
 * Loads the friends to pick from: the users the session user follows.
 */
class FriendLoadRunnable extends HttpCallback<List<User>> implements Runnable {
	final FriendActivity activity;

	FriendLoadRunnable(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = ApiUrls.getFollowListUrl(UserPrefs.getUserId(activity), 0, 200);
		HttpHelper.request(activity, url, true, this);
	}

	@Override
	protected void onSuccess(List<User> users) {
		activity.setUserList(users);
	}

	@Override
	protected void onFailure(String message) {
		// null replaces any earlier list before the server's message is shown as a toast.
		activity.setUserList(null);
		CommonUtil.showToast(activity, message);
	}
}
