package com.lorsavia.schedule.activity;

import android.content.Intent;

/**
 * Runs 2 s after the welcome screen starts: the guide on the first run, the home screen on later
 * runs, then the welcome screen closes. isFirstRun was read before the version code was saved.
 */
class SplashDelayRunnable implements Runnable {
	final WelcomActivity activity;

	SplashDelayRunnable(WelcomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Class<?> next = activity.isFirstRun ? GuideActivity.class : HomeActivity.class;
		activity.startActivity(new Intent(activity, next));
		activity.running = false;
		// Finishing after starting the next screen keeps the welcome screen off the back stack, so
		// back does not return to it.
		activity.finish();
	}
}
