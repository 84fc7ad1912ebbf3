package com.lorsavia.schedule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorsavia.schedule.util.SyncManager;

public class MyService extends Service {

	private static final String TAG = "SyncService";

	@Override
	public void onCreate() {
		Log.i(TAG, "服务:onCreate()");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "服务启动：onStart()=>Intent" + intent + ",startID=" + startId);
		final Context context = this.getApplicationContext();

		// The sync manager reads the session and the last sync time when it is made.
		SyncManager task = new SyncManager(context);
		task.setListener(new SyncCallback(this, context));
		task.startSync();

		// One sync for each start; the service stops itself when the sync is done.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "服务:onDestroy()");
	}
}
