package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.adapter.FollowFansAdapter;
import com.lorsavia.schedule.entity.User;

/**
 * The follow button of a row follows the user, or stops following a followed one.
 */
class FollowFansClickHandler implements FollowFansAdapter.OnItemListener {
	final FollowFansActivity activity;

	FollowFansClickHandler(FollowFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFollowClick(User user) {
		// The row's current follow state picks the request: followed users are unfollowed, others
		// followed.
		if (user.isFollowed()) {
			activity.unfollowUser(user);
		} else {
			activity.followUser(user);
		}
	}
}
