/*
 * On a successful reply, hands the users to the activity's list view with its flag and adapter;
 * flag 0 gets the empty text for followed users, any other flag the one for fans.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

class FollowFansListCallback extends HttpCallback<List<User>> {
	final FollowFansActivity activity;

	FollowFansListCallback(FollowFansActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(List<User> users) {
		activity.listView.setFollowData(activity.flag, users, activity.flag == 0 ? "还没有关注的人" : "还没有粉丝", activity.adapter);
	}
}
