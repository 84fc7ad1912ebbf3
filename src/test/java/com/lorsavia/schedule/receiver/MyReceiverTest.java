/*
 * Tests the minute alarm that the splash screen schedules, and the sync service. The first test
 * lets the splash run, takes the scheduled repeating alarm and sets the daily reminder to the
 * current time. It then fires the alarm's PendingIntent twice, with the reminder off and then on,
 * and counts the notifications. The second test saves a dirty itinerary for a logged-in user and
 * sends the app's broadcast. It then builds the service from the intent that was started and
 * checks that the upload reached the server store and that the service stopped itself.
 */
package com.lorsavia.schedule.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.activity.SplashActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.service.MyService;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Calendar;

/** The minute tick set at start reminds at the daily time, while the reminder is on; a local change starts the sync service. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void tickAtTheReminderTimeNotifiesOnlyWhileTheReminderIsOn() throws Exception {
		AppSetupHelper.saveVersionCode(context);
		Robolectric.setupActivity(SplashActivity.class);
		// Two seconds of looper time let the splash screen's delayed work run and schedule the
		// alarm.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class))
				.peekNextScheduledAlarm();
		// The alarm repeats every 60000 ms.
		assertEquals(60000L, tick.getIntervalMs());
		// It first fires on a whole minute, so the trigger time leaves no remainder modulo 60000.
		assertEquals(0, tick.getTriggerAtMs() % 60000);
		// The tick checks the minute it comes in: leave this test room within the minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			// Past second 55 the test waits, so the reminder time set next and both sends fall in
			// the same minute.
			Thread.sleep(100);
		}
		// The reminder time is set to now, so the tick matches it.
		UserPrefs.setAllDayAlarm(context, DateUtils.currentTime());
		ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
		UserPrefs.setAlarmOpen(context, false);
		// Sending the PendingIntent acts as the alarm firing, and idle runs the delivered
		// broadcast.
		tick.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());

		UserPrefs.setAlarmOpen(context, true);
		tick.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// With the reminder on, the same tick gives exactly one notification.
		assertEquals(1, notifications.size());
		// The notification opens MainActivity.
		Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void syncServiceUploadsTheLocalChangeAndStops() {
		AppSetupHelper.initLocalData(context);
		User user = new User();
		user.setUser_id("u1");
		UserPrefs.saveLogin(context, user);
		Itinerary trip = new Itinerary();
		trip.setItinerary_id("i1");
		trip.setUser_id("u1");
		trip.setTitle("海边");
		// The dirty flag marks the itinerary as still to upload.
		trip.setDirty(true);
		ItineraryDao.save(context, trip);

		BroadcastUtil.send(context);
		// The service is built from the intent the broadcast started, with flags 0 and start id 1.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class,
				shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
		ServerRule.settle();
		assertEquals("海边", rule.server.store.get("itinerary", "i1").get("title").getAsString());
		// After the upload the service stops itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
