/*
 * Application object that, after AppContext's own setup, copies the BASEURL meta-data entry into
 * ApiConfig.baseUrl and registers AppNotificationClickHandler with the Umeng push agent. It also
 * decides whether the app is in the foreground by comparing the package name with the class name
 * of the top activity of the most recent running task. The push message handed over by the click
 * handler is kept in pendingMessage until it is read or replaced.
 */
package com.lorsavia.schedule.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.base.AppContext;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class MyApplication extends AppContext {
	private static final String TAG = MyApplication.class.getName();
	/**
	 * Last push message set by AppNotificationClickHandler; null until the first custom-action
	 * click.
	 */
	private UMessage pendingMessage;

	@Override
	public void onCreate() {
		// AppContext sets up xUtils, the image loader and the theme preferences first.
		super.onCreate();
		ApplicationInfo ai;
		try {
			ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// An absent BASEURL entry makes getString return null, and that null is stored in
			// ApiConfig.baseUrl.
			String baseUrl = bundle.getString("BASEURL");
			ApiConfig.baseUrl = baseUrl;
		} catch (NameNotFoundException e) {
			// A failed lookup of the app's own package is only printed; baseUrl then keeps
			// whatever value it already had.
			e.printStackTrace();
		}
		PushAgent agent = PushAgent.getInstance(this);
		UmengNotificationClickHandler handler = new AppNotificationClickHandler(
				this);
		agent.setNotificationClickHandler(handler);
	}

	public boolean isAppInForeground() {
		String packageName = getPackageName();
		String topActivityClassName = getTopActivityClassName(this);
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		boolean isRuning = false;
		// Foreground means the top class name begins with the package name:
		// com.lorsavia.schedule.activity.HomeActivity under com.lorsavia.schedule counts as
		// foreground, while another app's activity on top or a null name counts as background.
		if (packageName != null && topActivityClassName != null
				&& topActivityClassName.startsWith(packageName)) {
			isRuning = true;
			System.out.println("---> isRunningForeGround");
		} else {
			System.out.println("---> isRunningBackGround");
		}
		return isRuning;
	}

	public String getTopActivityClassName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// getRunningTasks(1) asks for at most one task, the most recent, and its topActivity
		// supplies the class name.
		List<RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	public UMessage getPendingMessage() {
		return pendingMessage;
	}

	public void setPendingMessage(UMessage pendingMessage) {
		this.pendingMessage = pendingMessage;
	}
	
}
