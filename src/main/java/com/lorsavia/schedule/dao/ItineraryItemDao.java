/*
 * Static helpers that store and query itinerary items through xUtils DbUtils. Each call opens the
 * database with DbMigration.initDbUtils and calls SyncManager.saveUpdateTime after each successful
 * write. Saving, updating and deleting an item write the item row first, then hand its pictures to
 * ItineraryItemImageDao and its alarms to ItineraryItemAlarmDao. Deletion is soft: the row gets
 * status -1, and both queries here exclude status -1. A DbException is printed and swallowed, so
 * callers see failure only as a null result or an unchanged row.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ItineraryItemDao {

    public static void saveItineraryItem(Context context, ItineraryItem itineraryItem, List<String> alarmList, List<String> imageList) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            // The item row is saved before its pictures and alarms. If this save throws, the loop
            // and the alarm call are skipped, so no picture rows are written for an item that was
            // never stored.
            db.save(itineraryItem);
            syncManager.saveUpdateTime();

            for (String imagePath : imageList) {
                ItineraryItemImageDao.saveItineraryItemImage(context, itineraryItem, imagePath);
            }

            ItineraryItemAlarmDao.saveItemAlarms(context, itineraryItem, alarmList);


        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the itinerary's live items ordered by date, then sort, or null when the query
     * throws. A logged-in user gets only rows with their own user_id. When logged out, rows whose
     * user_id is the session id or "0" are both returned.
     */
    public static List<ItineraryItem> findItineraryItems(Context context, Itinerary itinerary) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<ItineraryItem> itineraryItemList = null;
        try {

            if (UserPrefs.isLoggedIn(context)) {
                itineraryItemList = db.findAll(Selector.from(ItineraryItem.class)
                        .where("user_id", "=", UserPrefs.getUserId(context))
                        .and("source_id", "=", itinerary.getItinerary_id())
                        .and("status", "!=", -1)
                        .orderBy("date,sort"));
            } else {
                itineraryItemList = db.findAll(Selector.from(ItineraryItem.class)
                        .where("source_id", "=", itinerary.getItinerary_id())
                        .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))
                                .or("user_id","=","0"))
                        .and("status", "!=", -1)
                        .orderBy("date,sort"));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return itineraryItemList;

    }

    /**
     * Uses the same user and status filters as findItineraryItems, plus an exact string match on
     * the date column, so date must be in the format the rows were stored with. Results are
     * ordered by sort alone.
     */
    public static List<ItineraryItem> findItineraryItemsByDate(Context context, Itinerary itinerary, String date) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<ItineraryItem> itineraryItemList = null;
        try {

            if (UserPrefs.isLoggedIn(context)) {
                itineraryItemList = db.findAll(Selector.from(ItineraryItem.class)
                        .where("user_id", "=", UserPrefs.getUserId(context))
                        .and("source_id", "=", itinerary.getItinerary_id())
                        .and("date", "=", date)
                        .and("status", "!=", -1)
                        .orderBy("sort"));
            } else {
                itineraryItemList = db.findAll(Selector.from(ItineraryItem.class)
                        .where("source_id", "=", itinerary.getItinerary_id())
                        .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))
                                .or("user_id","=","0"))
                        .and("date", "=", date)
                        .and("status", "!=", -1)
                        .orderBy("sort"));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return itineraryItemList;

    }

    /**
     * The item row is written first, then the pictures are reconciled in two passes: paths in the
     * static Bimp.del list are soft-deleted, then imageList is applied. Alarms are saved last.
     * Bimp.del is read here but not cleared.
     */
    public static void updateItineraryItem(Context context,ItineraryItem itineraryItem, List<String> alarmList, List<String> imageList) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            db.update(itineraryItem);
            syncManager.saveUpdateTime();

            for (int i = 0; i < Bimp.del.size(); i++) {
                String path = Bimp.del.get(i);

                // The file name without its extension is looked up as the image id. This matches
                // because saveItineraryItemImage names each file after its row id, so a path
                // ending in 3f2a.JPEG finds row 3f2a; a path whose stem matches no row is skipped.
                ItineraryItemImage itineraryItemImage = ItineraryItemImageDao.findItineraryItemImageByFile(context, new File(path));

                if (itineraryItemImage != null) {
                    ItineraryItemImageDao.deleteItineraryItemImage(context, itineraryItemImage);
                }

            }

            for (int i = 0; i < imageList.size(); i++) {
                String path = imageList.get(i);

                // A stem that matches a stored image only refreshes that row's update_time. Any
                // other path is resized and copied in as a new picture with a fresh id.
                ItineraryItemImage itineraryItemImage = ItineraryItemImageDao.findItineraryItemImageByFile(context, new File(path));

                if (itineraryItemImage != null) {
                    ItineraryItemImageDao.updateItineraryItemImage(context, itineraryItemImage);
                } else {
                    ItineraryItemImageDao.saveItineraryItemImage(context, itineraryItem, path);
                }

            }

            ItineraryItemAlarmDao.saveItemAlarms(context, itineraryItem, alarmList);


        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the row but sets status -1 and a new update_time, which hides it from the finders
     * above. Pictures and alarms are cleared only if this row update succeeds.
     */
    public static void deleteItineraryItem(Context context, ItineraryItem itineraryItem) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            itineraryItem.setStatus(-1);

            itineraryItem.setUpdate_time(new Date().getTime());
            db.update(itineraryItem);
            syncManager.saveUpdateTime();
            ItineraryItemImageDao.deleteItineraryItemImages(context, itineraryItem);
            ItineraryItemAlarmDao.deleteItemAlarms(context, itineraryItem);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
     * 新版界面 (G2)
     */

    /** Keeps a new item as the session user's; the next sync sends it. */
    public static void save(Context context, ItineraryItem item) {
        DbUtils db = DbMigration.initDbUtils(context);
        // The session user id replaces any user_id the caller set, and update_time is stamped
        // before the write. Unlike saveItineraryItem, no pictures or alarms are stored.
        item.setUser_id(UserPrefs.getUserId(context));
        item.setUpdate_time(new Date().getTime());
        try {
            db.save(item);
            new SyncManager(context).saveUpdateTime();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
