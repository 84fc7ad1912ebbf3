/*
 * Checks the stored life of a schedule: save, edit, delete. Three schedules are saved for
 * tomorrow, one of them another user's. The day's list must hold only the current user's two,
 * ordered by sort, with the meeting's two reminders and two pictures. An edit passes one reminder
 * and one picture and lists the dropped picture in Bimp.del; it must remove the nine o'clock alarm
 * and the dropped file. Deleting the meeting must then remove the rest. Bimp.del is static, so it
 * is emptied before each test.
 */
package com.lorsavia.schedule.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A schedule with its reminders and pictures, saved, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Tomorrow, so the alarm times lie in the future.
	 */
	private final String date = ItineraryDaoTest.day(1);

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context);
		// Bimp.del keeps its entries across tests, so stale paths could affect a later update.
		Bimp.del.clear();
	}

	private Schedule schedule(String title, String user, int sort) {
		Schedule schedule = new Schedule();
		schedule.setSchedule_id(UUID.randomUUID().toString());
		schedule.setUser_id(user);
		schedule.setTitle(title);
		schedule.setDate(date);
		schedule.setSort(sort);
		return schedule;
	}

	private static List<String> alarmDates(List<Alarm> alarms) {
		List<String> dates = new ArrayList<String>();
		for (Alarm alarm : alarms) {
			dates.add(alarm.getAlarm_date());
		}
		return dates;
	}

	@Test
	public void aScheduleKeepsItsRemindersAndPicturesUntilEditedOrDeleted() {
		String me = UserPrefs.getUserId(context);
		String picture = FileUtils.getStorageRoot(context) + "/simple/simple2.jpg";
		String nine = date + " 09:00:00", ten = date + " 10:00:00";
		Schedule meeting = schedule("meeting", me, 2);
		// The same source path given twice makes two image rows, each with its own stored file:
		// kept and dropped below.
		ScheduleDao.saveSchedule(context, meeting, Arrays.asList(nine, ten), Arrays.asList(picture, picture));
		ScheduleDao.saveSchedule(context, schedule("breakfast", me, 1), Collections.<String>emptyList(),
				Collections.<String>emptyList());
		// A second schedule, owned by another user, also has a reminder at nine.
		ScheduleDao.saveSchedule(context, schedule("someone's", "u2", 0), Arrays.asList(nine),
				Collections.<String>emptyList());

		List<Schedule> day = ScheduleDao.findSchedulesByDate(context, date);
		// Breakfast, sort 1, comes before meeting, sort 2; the other user's schedule is left out,
		// so the size is 2.
		assertEquals(Arrays.asList("breakfast", "meeting"),
				Arrays.asList(day.get(0).getTitle(), day.get(1).getTitle()));
		assertEquals(2, day.size());
		assertEquals(Arrays.asList(nine, ten), alarmDates(AlarmDao.findAlarmsBySchedule(context, meeting)));
		// Only one of the two nine o'clock reminders is counted. It is the meeting's, since the
		// count falls to zero once the edit drops it.
		assertEquals(1, AlarmDao.findAlarmsByDate(context, nine).size());
		List<ScheduleImage> pictures = ScheduleImageDao.findScheduleImages(context, meeting);
		assertEquals(2, pictures.size());
		String kept = ScheduleImageDao.getImagePath(context, pictures.get(0));
		String dropped = ScheduleImageDao.getImagePath(context, pictures.get(1));
		assertTrue(new File(dropped).exists());

		// The path must be both listed in Bimp.del and missing from the new list for its row and
		// file to go.
		Bimp.del.add(dropped);
		ScheduleDao.updateSchedule(context, meeting, Arrays.asList(ten), Arrays.asList(kept));
		assertEquals(Arrays.asList(ten), alarmDates(AlarmDao.findAlarmsBySchedule(context, meeting)));
		assertTrue(AlarmDao.findAlarmsByDate(context, nine).isEmpty());
		pictures = ScheduleImageDao.findScheduleImages(context, meeting);
		assertEquals(1, pictures.size());
		assertEquals(kept, ScheduleImageDao.getImagePath(context, pictures.get(0)));
		assertFalse(new File(dropped).exists());

		ScheduleDao.deleteSchedule(context, meeting);
		// Only breakfast remains for the day.
		assertEquals(1, ScheduleDao.findSchedulesByDate(context, date).size());
		assertTrue(AlarmDao.findAlarmsByDate(context, ten).isEmpty());
		assertTrue(ScheduleImageDao.findScheduleImages(context, meeting).isEmpty());
		assertFalse(new File(kept).exists());
	}
}
