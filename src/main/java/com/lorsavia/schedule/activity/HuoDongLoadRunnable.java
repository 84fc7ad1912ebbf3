/*
 * When run, calls the activity's onBack; nothing else happens here.
 */
package com.lorsavia.schedule.activity;

class HuoDongLoadRunnable implements Runnable {
	final HuoDongRecommendActivity activity;

	HuoDongLoadRunnable(HuoDongRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onBack();
	}
}
