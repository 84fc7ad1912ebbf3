/*
 * Manages reminders for itinerary items using the same scheme as schedule alarms: status -1 for
 * removal, a fresh update time, and a sync timestamp recorded after each successful write. New
 * rows are always stored under the session user id. findItemAlarms returns only that user's rows
 * that are not marked -1.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ItineraryItemAlarmDao {

	/**
	 * 为新建或者被编辑的条目保存提醒信息
	 */
	public static void saveItemAlarms(Context context, ItineraryItem i,
			List<String> alarmDateTimes) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		// 首先将这个条目所有已有提醒删除
		List<ItineraryItemAlarm> oldAlarms = null;
		try {
			// Matches by item id alone. Rows already marked -1, and rows of other users, are
			// marked again and get a new update time.
			oldAlarms = db.findAll(Selector
					.from(ItineraryItemAlarm.class)
					.where("itinerary_item_id", "=", i.getItinerary_item_id()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (oldAlarms != null) {
			for (ItineraryItemAlarm alarm : oldAlarms) {
				try {
					// 将现有条目提醒标记为删除
					alarm.setStatus(-1);
					alarm.setUpdate_time(new Date().getTime());
					db.update(alarm);
					sm.saveUpdateTime();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		// A null list only clears the existing reminders.
		if (alarmDateTimes == null)
			return;
		// 再将新的提醒添加进数据库
		for (String t : alarmDateTimes) {
			// Each new reminder gets a random UUID id and is flagged dirty with status 0.
			ItineraryItemAlarm alarm = new ItineraryItemAlarm();
			alarm.setItinerary_item_alarm_id(UUID.randomUUID().toString());
			alarm.setUser_id(i.getUser_id());
			alarm.setItinerary_item_id(i.getItinerary_item_id());
			alarm.setAlarm_date(t);
			alarm.setUpdate_time(new Date().getTime());
			alarm.setDirty(true);
			// Overwrites the item's user id set above, so the row is stored as the session user's
			// and findItemAlarms can find it.
			alarm.setUser_id(UserPrefs.getUserId(context));
			alarm.setStatus(0);
			try {
				db.save(alarm);
				sm.saveUpdateTime();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static List<ItineraryItemAlarm> findItemAlarms(Context context,
			ItineraryItem i) {
		DbUtils db = DbMigration.initDbUtils(context);
		// Stays null when the query throws, so callers must handle null.
		List<ItineraryItemAlarm> list = null;
		try {
			list = db.findAll(Selector
					.from(ItineraryItemAlarm.class)
					.where("user_id", "=", UserPrefs.getUserId(context))
					.and("itinerary_item_id", "=", i.getItinerary_item_id())
					.and("status", "!=", -1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void deleteItemAlarms(Context context, ItineraryItem i) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		// The outer catch covers a failed lookup. The inner catch lets one failed update go past
		// without stopping the remaining rows.
		try {
			List<ItineraryItemAlarm> alarms = db
					.findAll(Selector
							.from(ItineraryItemAlarm.class)
							.where("itinerary_item_id", "=",
									i.getItinerary_item_id()));
			if (alarms != null) {
				for (ItineraryItemAlarm a : alarms) {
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
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 新版界面 (G2)
	 */

	/** Keeps a new alarm of an item as the session user's; the next sync sends it. */
	public static void save(Context context, ItineraryItemAlarm alarm) {
		// Uses db.save, so it only inserts; if the row's id already exists and the insert throws,
		// the exception is printed and no timestamp is recorded.
		DbUtils db = DbMigration.initDbUtils(context);
		alarm.setUser_id(UserPrefs.getUserId(context));
		alarm.setUpdate_time(new Date().getTime());
		try {
			db.save(alarm);
			new SyncManager(context).saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
