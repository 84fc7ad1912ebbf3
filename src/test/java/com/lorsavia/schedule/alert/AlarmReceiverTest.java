/*
 * Checks the home screen's minute tick against reminders that are due. Two schedules start at the
 * same whole minute, five minutes from now, with different reminder lists, and their alarm times
 * come from CommonUtil.buildAlarmTimes. The test fires the repeating 60-second alarm by hand, then
 * expects exactly one notification, titled with a count of one, that opens HomeActivity.
 */
package com.lorsavia.schedule.alert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.fragment.HomeScreen;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The home screen's minute tick posts one reminder for the alarms due in that minute. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	/**
	 * The id is the start plus the list's text, e.g. "2027-03-09 10:28:00[1, 4]", so schedules
	 * that share a start still get different ids. The date is the first 10 characters,
	 * "2027-03-09".
	 */
	private static void schedule(Context context, String start, List<Integer> reminders) {
		Schedule schedule = new Schedule();
		schedule.setSchedule_id(start + reminders);
		schedule.setUser_id(UserPrefs.getUserId(context));
		schedule.setDate(start.substring(0, 10));
		schedule.setStart_time(start);
		ScheduleDao.saveSchedule(context, schedule, CommonUtil.buildAlarmTimes(start, reminders),
				Collections.<String>emptyList());
	}

	@Test
	public void dueAlarmGivesOneNotification() throws Exception {
		Context context = new HomeScreen().start().context;
		// The tick comes at whatever second it started: leave this test room within the minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
			Thread.sleep(100);
		}
		// Seconds are forced to 00, e.g. 10:23:17 now gives "10:28:00".
		String inFiveMinutes = new SimpleDateFormat("yyyy-MM-dd HH:mm:00")
				.format(new Date(System.currentTimeMillis() + 5 * 60000));
		// Five minutes before is due now; on time and an hour before are not.
		schedule(context, inFiveMinutes, Arrays.asList(1, 4));
		schedule(context, inFiveMinutes, Arrays.asList(0));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// The tick comes from the started home screen, and its 60000 ms interval shows that it
		// repeats every minute.
		ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
		assertEquals(60000L, tick.getIntervalMs());
		tick.operation.send();
		// Lets the work posted by the tick finish before notifications are read.
		ServerRule.settle();

		List<Notification> posted = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The two schedules yield one notification, and its title counts one reminder.
		assertEquals(1, posted.size());
		assertEquals("旅行日历日程提醒(1条新提醒)", shadowOf(posted.get(0)).getContentTitle());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
