package com.lorsavia.schedule.service;

import android.content.Context;

import com.lorsavia.schedule.util.SyncManager;

/**
 * Stops the sync service once the sync is done.
 */
class SyncCallback implements SyncManager.SyncCallback {
	final MyService service;
	final Context context;

	SyncCallback(MyService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void onSyncFinished() {
		// Stops the service once the sync is done, whatever the sync's result.
		service.stopSelf();
	}
}
