package com.lorsavia.schedule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.SyncTask;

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

		SyncTask task = new SyncTask(context);
		// DateUtils is initialised before the sync task is prepared and started.
		DateUtils.init(context);
		task.prepare();

		task.start(new SyncCallback(this, context));

		// Returns the raw start-mode value 15 rather than a named START_ constant.
		return 15;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "服务:onDestroy()");
	}
}
