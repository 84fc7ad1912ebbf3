package com.lorsavia.schedule.activity;

/**
 * Loads the list again, without the user no longer followed.
 */
class UnfollowRequestCallback extends FollowRequestCallback {

	/**
	 * Behaves exactly as FollowRequestCallback, since nothing is overridden.
	 */
	UnfollowRequestCallback(FollowFansActivity activity) {
		super(activity);
	}
}
