/*
 * Posts a reminder notification when a broadcast arrives at the saved remind time. onReceive
 * compares the current time string from DateUtils with the value stored in UserPrefs. On a match,
 * showNotification builds a notification that opens MainActivity.
 */
package com.lorsavia.schedule.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DateUtils.currentMinute() % 15 == 0) {
		}
		String user_id = DateUtils.currentTime();
		// The match is exact string equality, so both values must share one format.
		if (user_id.equals(UserPrefs.getRemindTime(context))) {
			showNotification(context, user_id);
		}

	}

	private void showNotification(Context context, String user_id) {
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 100, intent, 0);
		// The matched time string becomes the content text. Tapping the notification opens
		// MainActivity, and auto-cancel removes it once tapped.
		Notification notification = new Notification.Builder(context)
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.icon)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.emoji_11))
				.setWhen(System.currentTimeMillis()).setTicker("旅行日历提醒")
				.setAutoCancel(true).setContentTitle("旅行日历日程提醒")
				.setContentText(user_id).getNotification();

		// 用notificationManager的notify方法通知用户生成标题栏消息通知
		notification.defaults = Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		// With the fixed id 1, a later reminder replaces one still showing instead of adding a
		// second.
		notificationManager.notify(1, notification);
	}
}
