/*
 * When run, calls the activity's onBack, the same call FollowRequestCallback makes after a follow
 * changes.
 */
package com.lorsavia.schedule.activity;

class FollowFansLoadRunnable implements Runnable {
	final FollowFansActivity activity;

	FollowFansLoadRunnable(FollowFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onBack();
	}
}
