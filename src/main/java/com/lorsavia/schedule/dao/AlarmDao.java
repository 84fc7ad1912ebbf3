/*
 * Stores schedule reminders as Alarm rows. Removal is soft: status is set to -1 and the update
 * time is refreshed. After each successful write, SyncManager records an update timestamp. Both
 * queries filter by the session user id and skip rows marked -1.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AlarmDao {

	/**
	 * 为新建或者被编辑的日程保存提醒信息
	 */
	public static void saveAlarms(Context context, Schedule schedule,
			List<String> alarmDateTimes) {
		// Replaces a schedule's reminders in two phases: first it marks every existing one -1,
		// then it inserts the new ones. Passing null for the list only clears them.
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		// 首先将这个日程所有已有提醒删除
		List<Alarm> oldAlarms = AlarmDao.findAlarmsBySchedule(context, schedule);
		if (oldAlarms != null) {
			for (Alarm alarm : oldAlarms) {
				try {
					// 将现有提醒标记为删除
					alarm.setStatus(-1);
					alarm.setUpdate_time(new Date().getTime());
					db.update(alarm);
					// The timestamp is recorded per row, so a row that throws leaves no timestamp
					// of its own.
					sm.saveUpdateTime();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		if (alarmDateTimes == null)
			return;
		// 再将新的提醒添加进数据库
		for (String t : alarmDateTimes) {
			Alarm alarm = new Alarm();
			// Each reminder gets a random UUID id. The user id is copied from the schedule, while
			// findAlarmsBySchedule filters by the session user id.
			alarm.setAlarm_id(UUID.randomUUID().toString());
			alarm.setUser_id(schedule.getUser_id());
			alarm.setSchedule_id(schedule.getSchedule_id());
			alarm.setAlarm_date(t);
			alarm.setUpdate_time(new Date().getTime());
			// dirty=true together with status 0 marks the row as active and not yet sent.
			alarm.setDirty(true);
			alarm.setStatus(0);
			try {
				db.save(alarm);
				sm.saveUpdateTime();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static List<Alarm> findAlarmsBySchedule(Context context,
			Schedule schedule) {
		DbUtils db = DbMigration.initDbUtils(context);
		// Starts as an empty list, so a DbException returns empty. Callers still check for null
		// because findAll's result replaces this list.
		List<Alarm> list = new ArrayList<Alarm>();
		try {
			list = db.findAll(Selector
					.from(Alarm.class)
					.where("user_id", "=", UserPrefs.getUserId(context))
					.and("schedule_id", "=", schedule.getSchedule_id())
					.and("status", "!=", -1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据提醒时间找到所有符合条件的提醒
	 */
	public static List<Alarm> findAlarmsByDate(Context context, String alarmDate) {
		DbUtils db = DbMigration.initDbUtils(context);
		List<Alarm> list = new ArrayList<Alarm>();
		try {
			list = db.findAll(Selector
					.from(Alarm.class)
					.where("user_id", "=", UserPrefs.getUserId(context))
					.and("alarm_date", "=", alarmDate)
					.and("status", "!=", -1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Performs the same soft delete as the first phase of saveAlarms, without inserting anything.
	 */
	public static void cancelAlarms(Context context, Schedule schedule) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		List<Alarm> list = AlarmDao.findAlarmsBySchedule(context, schedule);
		if (list != null) {
			for (Alarm a : list) {
				try {
					a.setStatus(-1);
					a.setUpdate_time(new Date().getTime());
					db.update(a);
					sm.saveUpdateTime();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
