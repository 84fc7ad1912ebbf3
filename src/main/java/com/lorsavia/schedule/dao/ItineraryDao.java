/*
 * Reads and writes Itinerary rows. Every write records a sync timestamp through SyncManager, and
 * deletion marks the row -1 after deleting its items. A logged-in user sees only rows with their
 * own id. A guest sees rows with their id or the guest id "0". The date queries compare stored
 * date strings with today formatted by DateFormats.dateFormat. Lists are ordered by start_date
 * with xUtils' descending flag set.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ItineraryDao {

	public static void saveItinerary(Context context, Itinerary itinerary) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		try {
			// db.save inserts the row. If it throws, the timestamp is not recorded.
			db.save(itinerary);
			//保存成功的情况下更新时间戳
			sm.saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static List<Itinerary> findAllItineraries(Context context) {
		DbUtils db = DbMigration.initDbUtils(context);
		// Stays null when the query throws.
		List<Itinerary> list = null;
		try {
			if (UserPrefs.isLoggedIn(context)) {
				//登录用户，查自己的行程
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("user_id", "=", UserPrefs.getUserId(context))
						.and("status", "!=", -1).orderBy("start_date", true));
			} else {
				//未登录用户，查自己和游客的行程
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("status", "!=", -1)
						.and(WhereBuilder.b("user_id", "=",
								UserPrefs.getUserId(context)).or("user_id",
								"=", "0")).orderBy("start_date", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 取得数据库中对应的行程
	 */
	public static Itinerary findItineraryById(Context context,
			String itineraryId) {
		DbUtils db = DbMigration.initDbUtils(context);
		Itinerary itinerary = null;
		try {
			// Looks up by primary key with no status filter, so a row marked -1 is still returned.
			itinerary = db.findById(Itinerary.class, itineraryId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return itinerary;
	}

	public static List<Itinerary> findCurrentItineraries(Context context) {
		DbUtils db = DbMigration.initDbUtils(context);
		Calendar cal = Calendar.getInstance();
		// Today is a string, so the comparisons below follow date order only when the stored dates
		// use this same format.
		String today = DateFormats.dateFormat.format(cal.getTime());
		List<Itinerary> list = null;
		try {
			if (UserPrefs.isLoggedIn(context)) {
				// Current means start_date <= today <= end_date, with both ends inclusive. For
				// example, a trip ending today is still current.
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("user_id", "=", UserPrefs.getUserId(context))
						.and("status", "!=", -1)
						.and(WhereBuilder.b("start_date", "<=", today).and(
								"end_date", ">=", today)).orderBy("start_date",
								true));
			} else {
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("status", "!=", -1)
						.and(WhereBuilder.b("user_id", "=",
								UserPrefs.getUserId(context)).or("user_id",
								"=", "0"))
						.and(WhereBuilder.b("start_date", "<=", today).and(
								"end_date", ">=", today)).orderBy("start_date",
								true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Itinerary> findUpcomingItineraries(Context context) {
		DbUtils db = DbMigration.initDbUtils(context);
		Calendar cal = Calendar.getInstance();
		String today = DateFormats.dateFormat.format(cal.getTime());
		List<Itinerary> list = null;
		try {
			if (UserPrefs.isLoggedIn(context)) {
				// Upcoming requires a start strictly after today, and past requires an end
				// strictly before today. For rows with start <= end, the current, upcoming and
				// past lists never overlap.
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("user_id", "=", UserPrefs.getUserId(context))
						.and("status", "!=", -1)
						.and("start_date", ">", today)
						.orderBy("start_date", true));
			} else {
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("status", "!=", -1)
						.and(WhereBuilder.b("user_id", "=",
								UserPrefs.getUserId(context)).or("user_id",
								"=", "0"))
						.and("start_date", ">", today)
						.orderBy("start_date", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Itinerary> findPastItineraries(Context context) {
		DbUtils db = DbMigration.initDbUtils(context);
		Calendar cal = Calendar.getInstance();
		String today = DateFormats.dateFormat.format(cal.getTime());
		List<Itinerary> list = null;
		try {
			if (UserPrefs.isLoggedIn(context)) {
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("user_id", "=", UserPrefs.getUserId(context))
						.and("status", "!=", -1)
						.and("end_date", "<", today)
						.orderBy("start_date", true));
			} else {
				list = db.findAll(Selector
						.from(Itinerary.class)
						.where("status", "!=", -1)
						.and(WhereBuilder.b("user_id", "=",
								UserPrefs.getUserId(context)).or("user_id",
								"=", "0"))
						.and("end_date", "<", today)
						.orderBy("start_date", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新行程（一般编辑保存时使用）
	 */
	public static void updateItinerary(Context context, Itinerary itinerary) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		try {
			db.update(itinerary);
			//保存成功的情况下更新时间戳
			sm.saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除行程
	 */
	public static void deleteItinerary(Context context, Itinerary itinerary) {
		DbUtils db = DbMigration.initDbUtils(context);
		SyncManager sm = new SyncManager(context);
		try {
			// Items are found by source_id regardless of their status, and each is deleted through
			// ItineraryItemDao.
			List<ItineraryItem> list = db.findAll(Selector
					.from(ItineraryItem.class)
					.where("source_id", "=", itinerary.getItinerary_id()));
			//如果这个行程下面有安排条目
			if (list != null) {
				for (ItineraryItem i : list) {
					ItineraryItemDao.deleteItineraryItem(context, i);
				}
			}
			//标记为已删除同时touch当前行程
			itinerary.setStatus(-1);
			itinerary.setUpdate_time(new Date().getTime());
			db.update(itinerary);
			//保存成功的情况下更新时间戳
			sm.saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 新版界面 (G2)
	 */

	/** Keeps the itinerary as the session user's, replacing the row of the same id; the next sync sends it. */
	public static void save(Context context, Itinerary itinerary) {
		DbUtils db = DbMigration.initDbUtils(context);
		// Any user id already on the itinerary is replaced by the session user's id.
		itinerary.setUser_id(UserPrefs.getUserId(context));
		itinerary.setUpdate_time(new Date().getTime());
		try {
			// saveOrUpdateAll with a one-element list inserts the row or replaces the row that has
			// the same id.
			db.saveOrUpdateAll(Collections.singletonList(itinerary));
			new SyncManager(context).saveUpdateTime();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The user's itinerary created last, or null. */
	public static Itinerary getNewestItinerary(Context context, String userId) {
		DbUtils db = DbMigration.initDbUtils(context);
		try {
			// Ordered by create_date with the descending flag, so index 0 is the most recently
			// created row that is not marked -1.
			List<Itinerary> list = db.findAll(Selector.from(Itinerary.class)
					.where("user_id", "=", userId).and("status", "!=", -1)
					.orderBy("create_date", true));
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The itinerary's creator as kept here, else as the server's itinerary row names them. */
	public static User getCreator(Context context, Itinerary itinerary) {
		// If there is no local User for the id, a User is assembled from the nickname and
		// head-image fields copied onto the itinerary.
		User user = UserHelper.getUser(context, itinerary.getUser_id());
		if (user == null) {
			user = new User();
			user.setUser_id(itinerary.getUser_id());
			user.setNickname(itinerary.getUser_nickname());
			user.setAvatar(itinerary.getUser_headimage());
		}
		return user;
	}
}
