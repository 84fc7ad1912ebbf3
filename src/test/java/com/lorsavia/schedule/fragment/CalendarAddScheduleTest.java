/*
 * Drives the started home screen through the add, edit and delete paths of a schedule. The add
 * form is filled with title, emoji, start time, reminders, a map place and a picture. The map and
 * picture picker results are handed back through the static Bimp.map and Bimp.drr and a changed
 * flag before returning to the previous tag. The test then checks the day row and the stored
 * schedule, alarms and image. The other tests cover an all-day schedule that keeps its done mark
 * through an edit and is then deleted, and a form with an empty title that is refused.
 */
package com.lorsavia.schedule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.AlarmDao;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Adding, editing and deleting a schedule from the calendar tab's "+" and the day's rows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAddScheduleTest {
	private static final Class<CalendarAddScheduleFragment> FORM = CalendarAddScheduleFragment.class;
	/**
	 * JUnit makes a new instance for each test, so every test starts its own home screen.
	 */
	private final HomeScreen screen = new HomeScreen().start();
	private final String today = DateUtils.formatDate(DateUtils.today());

	private List<Schedule> todays() {
		return ScheduleDao.findSchedulesByDate(screen.context, today);
	}

	/**
	 * Clicks the given ids in order on the newest dialog, then lets the resulting work settle.
	 */
	private static void tapDialog(int... ids) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : ids) {
			dialog.findViewById(id).performClick();
		}
		ServerRule.settle();
	}

	@Test
	public void addedScheduleShowsInTheDayAgenda() throws Exception {
		screen.tap(CalendarFragment.class, R.id.add_circle_view);
		screen.type(FORM, R.id.title_et, "看海");
		screen.tap(FORM, R.id.add_emoji_iv_rl);
		screen.tap(FORM, R.id.emoji_12);
		screen.tap(FORM, R.id.start_time_tv);
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setCurrentHour(9);
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setCurrentMinute(30);
		// Confirms 09:30 as the start.
		tapDialog(R.id.picker_ok);
		screen.tap(FORM, R.id.alarm_time_layout);
		// On-time and one-hour-before reminders are chosen; they become the 09:30 and 08:30 alarms
		// checked below.
		tapDialog(R.id.alert_ontime_tv, R.id.alert_1hour_tv, R.id.picker_ok);

		// The position comes from the map search, which hands back the place it was given.
		screen.tap(FORM, R.id.position_tv);
		assertEquals(HomeActivity.mapTag, screen.home.getCurrentTag());
		Bimp.map.put("lng", "116.39");
		Bimp.map.put("lat", "39.90");
		Bimp.map.put("position_name", "天安门");
		// The place goes into Bimp.map and the change is flagged before the form's tag is shown
		// again.
		screen.home.setScheduleChanged(true);
		screen.home.showFragment(screen.home.getPreviousTag());
		screen.waitFor(FORM);
		// The add slot of the pictures opens the picker, which hands back the chosen files.
		GridView pictures = (GridView) screen.shown(FORM).findViewById(R.id.block_picture_gridview);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		assertEquals(HomeActivity.pictureImageGridTag, screen.home.getCurrentTag());
		File picture = new File(screen.context.getFilesDir(), "sea.jpg");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		Bimp.drr.add(picture.getPath());
		// The chosen file goes into Bimp.drr and the change is flagged before returning.
		screen.home.setItineraryChanged(true);
		screen.home.showFragment(screen.home.getPreviousTag());
		screen.waitFor(FORM);
		// The one chosen picture plus the add slot make 2.
		assertEquals(2, ((GridView) screen.shown(FORM).findViewById(R.id.block_picture_gridview)).getCount());

		screen.tap(FORM, R.id.add_finish_btn);
		screen.waitFor(CalendarFragment.class);
		assertEquals("看海", screen.dayText(R.id.schedule_title_tv));
		assertEquals("09:30", screen.dayText(R.id.schedule_starttime_tv));
		// The end is shown one hour after the 09:30 start.
		assertEquals("10:30", screen.dayText(R.id.schedule_endtime_tv));
		assertEquals("天安门", screen.dayText(R.id.schedule_position_tv));
		assertEquals(View.VISIBLE, screen.dayRow().findViewById(R.id.schedule_expand_rl).getVisibility());
		Schedule saved = todays().get(0);
		assertEquals(1, saved.getType());
		assertEquals("39.90", saved.getLat());
		assertEquals(1, ScheduleImageDao.findScheduleImages(screen.context, saved).size());
		List<String> alarms = new ArrayList<String>();
		for (Alarm alarm : AlarmDao.findAlarmsBySchedule(screen.context, saved)) {
			alarms.add(alarm.getAlarm_date());
		}
		Collections.sort(alarms);
		// The time block's day is that of its default start, the next whole hour (tomorrow after 23:00).
		String startDay = DateUtils.dateFormat.format(new Date(System.currentTimeMillis() + 3600000L));
		// Sorted, the one-hour-before reminder (08:30) comes before the on-time one (09:30).
		assertEquals("[" + startDay + " 08:30:00, " + startDay + " 09:30:00]", alarms.toString());
		// Opened again, the form shows the reminders that the alarms stand for.
		screen.tapRow(R.id.schedule_edit_rl);
		screen.waitFor(FORM);
		// Each reminder name is followed by "、", the last one included.
		assertEquals("正点提醒、提前1小时、", ((TextView) screen.shown(FORM).findViewById(R.id.alarm_time_tv)).getText().toString());
	}

	@Test
	public void editKeepsTheDoneMarkAndDeleteTakesTheScheduleOff() {
		screen.tap(CalendarFragment.class, R.id.add_circle_view);
		screen.type(FORM, R.id.title_et, "看海");
		// Switches to a rough period, which is shown as 全天 once saved.
		screen.tap(FORM, R.id.dagai_time_tv);
		screen.tap(FORM, R.id.add_finish_btn);
		screen.waitFor(CalendarFragment.class);
		assertEquals("全天", screen.dayText(R.id.schedule_starttime_tv));
		// Marks the schedule done before the edit, so the edit must keep the mark, as checked
		// below.
		screen.tapRow(R.id.schedule_complete_rl);

		screen.tapRow(R.id.schedule_edit_rl);
		screen.waitFor(FORM);
		View form = screen.shown(FORM);
		// This label is visible when the form edits an existing schedule.
		assertEquals(View.VISIBLE, form.findViewById(R.id.schedule_modify_tv).getVisibility());
		// An all-day schedule has no reminders.
		assertEquals(View.GONE, form.findViewById(R.id.alarm_time_block).getVisibility());
		screen.type(FORM, R.id.title_et, "看山");
		screen.tap(FORM, R.id.add_finish_btn);
		screen.waitFor(CalendarFragment.class);
		assertEquals("看山", screen.dayText(R.id.schedule_title_tv));
		assertTrue(screen.dayRow().findViewById(R.id.schedule_complete_iv).isSelected());
		assertEquals(1, todays().size());

		screen.tapRow(R.id.schedule_edit_rl);
		screen.waitFor(FORM);
		screen.tap(FORM, R.id.delete_btn);
		// Confirms the delete in the dialog.
		tapDialog(R.id.positiveButton);
		screen.waitFor(CalendarFragment.class);
		// The day row falls back to its empty-state text.
		assertEquals(View.VISIBLE, screen.dayRow().findViewById(R.id.nothingTv).getVisibility());
		assertTrue(todays().isEmpty());
	}

	@Test
	public void emptyTitleIsRefused() {
		screen.tap(CalendarFragment.class, R.id.add_circle_view);
		screen.tap(FORM, R.id.add_finish_btn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// The form stays the current tag, nothing is stored, and no success toast appears.
		assertEquals(HomeActivity.calendarAddScheduleTag, screen.home.getCurrentTag());
		assertTrue(todays().isEmpty());
		assertFalse(ShadowToast.showedToast("保存成功"));
	}
}
