/*
 * Keeps the user id given at construction and, when run, has the activity load that user's
 * itineraries.
 */
package com.lorsavia.schedule.activity;

class ItineraryOfUserLoadRunnable implements Runnable {
	final ItineraryOfUserActivity activity;
	final String userId;

	ItineraryOfUserLoadRunnable(ItineraryOfUserActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		activity.loadItineraries(userId);
	}
}
