/*
 * Sends a tapped row's user to FriendActivity.toggleSelect; whether that user is added or removed
 * is decided there.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.adapter.FriendAdapter;
import com.lorsavia.schedule.entity.User;

class FriendSelectListener implements FriendAdapter.OnSelectListener {
	final FriendActivity activity;

	FriendSelectListener(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(User user) {
		activity.toggleSelect(user);
	}
}
