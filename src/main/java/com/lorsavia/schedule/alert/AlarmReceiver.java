/*
 * Each broadcast opens the database, then may start a sync, then registers a user id for an
 * unregistered guest, and finally posts one notification for the alarms due this minute. Sync runs
 * only when the clock minute is a multiple of 15, the user is logged in, Wi-Fi sync is enabled and
 * Wi-Fi is connected. Alarms are matched by rebuilding the current minute as a string with ":00"
 * seconds and asking AlarmDao for rows with exactly that date.
 */
package com.lorsavia.schedule.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.AlarmDao;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fires regularly. It starts a Wi-Fi sync at each quarter hour and posts a notification for alarms
 * that are due this minute.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public static SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Drops the seconds. For example, a tick at 14:30:42 becomes "... 14:30", and ":00" is then
	 * appended to form the lookup key.
	 */
	public static SimpleDateFormat minuteDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * Holds the result of the latest query. It is overwritten on every broadcast.
	 */
	public List<Alarm> alarms;

	@Override
	public void onReceive(Context context, Intent intent) {
		DbMigration.initDbUtils(context);
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		// The tick comes once a minute at whatever second it started, so alarms (stored as
		// "yyyy-MM-dd HH:mm:00") are matched on the minute.
		String dateString = minuteDateFormat.format(d) + ":00";
		// 每15分钟执行一次同步
		if (d.getMinutes() % 15 == 0) {
			// 若用户已登录，且开启了自动同步
			if (UserPrefs.isLoggedIn(context)
					&& UserPrefs.isWifiSyncEnabled(context)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// This checks that a Wi-Fi interface exists and is connected.
				if (networkInfo != null && networkInfo.isConnected()) {
					// Reached only at minutes 0, 15, 30 and 45. If no tick lands in such a minute,
					// that quarter's sync is skipped.
					SyncManager sm = new SyncManager(context);
					sm.startSync();
				}
			}
		}
		// 如果用户未登录，且用户id未取得，则取得用户id
		if (!(UserPrefs.isLoggedIn(context)) && !(UserPrefs.isIdCommitted(context))) {
			// Called on every tick until the user logs in or an id has been committed.
			UserPrefs.registerUser(context);
		}
		// The date is compared as an exact string against rows of the current user id that are not
		// marked -1.
		alarms = AlarmDao.findAlarmsByDate(context, dateString);
		if (alarms != null && alarms.size() > 0) {
			// 提醒通知
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent i = new Intent(context, HomeActivity.class);
			// The request code is 100 and the flags are 0, so every reminder shares the same
			// pending intent, which opens HomeActivity.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					100, i, 0);
			// The title carries the count. For example, three alarms due this minute give
			// "(3条新提醒)". The text shows the minute key.
			Notification notification = new Notification.Builder(context)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.icon)
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.emoji_11))
					.setWhen(System.currentTimeMillis()).setTicker("旅行日历提醒")
					.setAutoCancel(true)
					.setContentTitle("旅行日历日程提醒(" + alarms.size() + "条新提醒)")
					.setContentText(dateString).getNotification();
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
			// The fixed id 1 makes each new reminder replace the previous notification instead of
			// stacking.
			notificationManager.notify(1, notification);
		}
	}

	private void prepare(Context context) {
	}
}
