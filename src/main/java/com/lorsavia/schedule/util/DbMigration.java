/*
 * Manages the app's xUtils SQLite database, named "db" under the internal files directory, and its
 * schema upgrades. initDbUtils opens the database and stores the handle in a static field, which
 * migrateScheduleAlarms and assignUserId reuse, so it must run before them. upgradeDatabase
 * compares the stored and current version codes from AppSetupHelper, runs each upgrade step
 * between them in order, and then saves the version. Database errors are caught and printed, so a
 * failed step does not stop the version steps after it.
 */
package com.lorsavia.schedule.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;

public class DbMigration {

    /**
     * Shared handle, replaced on each initDbUtils call.
     */
    private static DbUtils dbUtils;

    public static DbUtils initDbUtils(Context context) {
        dbUtils = DbUtils.create(context, context.getFilesDir()
                .getAbsolutePath() + "/", "db");
        return dbUtils;
    }

    public static int countItinerary(Context context, Itinerary itinerary) {
        int count = 0;
        return count;
    }

    /**
     * Counts the itinerary's items that have a non-empty position name and a status other than -1.
     */
    public static long countItineraryItems(Context context, Itinerary itinerary) {
        long count = 0;
        try {
            Selector selector_item = Selector.from(ItineraryItem.class).where(
                    "source_id", "=", itinerary.getItinerary_id());
            selector_item.and("position_name", "!=", null).and("position_name",
                    "!=", "");
            selector_item.and("status", "!=", -1);
            // The handle is taken anew, since a sync may have closed the one kept in dbUtils.
            count = initDbUtils(context).count(selector_item);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    public static void upgradeDatabase(Context context) {

        DbUtils dbUtils = initDbUtils(context);
        int old_version = AppSetupHelper.getVersionCode(context);
        int version_code = AppSetupHelper.getCurrentVersionCode(context);

        // Nothing runs when the versions match or on the first run.
        if (old_version != version_code && !AppSetupHelper.isFirstRun(context)) {
            boolean done = true;
            // Cases fall through, so every step from the stored version up to the current one runs
            switch (old_version) {
                case 1:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 2:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 3:
                    if (done && old_version != version_code) {
                        try {
                            // The column add has its own try, so if it fails the alarm copy still
                            // runs.
                            dbUtils.execNonQuery("alter table alarm add "
                                    + "user_id TEXT ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Must follow the column add, because the copy writes user_id into alarm.
                        migrateScheduleAlarms();
                        old_version++;

                    } else {
                        done = false;
                    }
                case 4:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 5:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 6:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 7:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }
                case 8:
                    if (done && old_version != version_code) {
                        try {
                            // Both columns share one try, so if the first add fails, the second is
                            // not attempted.
                            dbUtils.execNonQuery("alter table todo add "
                                    + "todo_pid TEXT ");
                            dbUtils.execNonQuery("alter table todo add "
                                    + "remark TEXT ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        old_version++;

                    } else {
                        done = false;
                    }
                case 9:
                    if (done && old_version != version_code) {
                        old_version++;
                    } else {
                        done = false;
                    }

                // Stored versions outside 1 to 9 run no step but still reach saveVersionCode.
                default:
                    break;

            }

            AppSetupHelper.saveVersionCode(context);
        }

    }

    /**
     * Copies every schedule_alarm row into alarm, with schedule_alarm_id becoming alarm_id. It
     * uses the static handle, so initDbUtils must have run first.
     */
    public static void migrateScheduleAlarms() {
        try {
            dbUtils.execNonQuery("insert into alarm(alarm_id, schedule_id, alarm_date, status, "
                    + "update_time, dirty, user_id)"
                    + "select schedule_alarm_id, schedule_id, alarm_date, status,"
                    + "update_time, dirty, user_id"
                    + " from schedule_alarm");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void assignUserId(Context context, String user_id) {

        try {
            dbUtils.execNonQuery(new SqlInfo("update schedule set user_id = ? where user_id = 0", user_id));
            dbUtils.execNonQuery(new SqlInfo("update schedule_image set user_id = ? where user_id = 0", user_id));
            dbUtils.execNonQuery(new SqlInfo("update alarm set user_id = ? where user_id = 0", user_id));

            dbUtils.execNonQuery(new SqlInfo("update todo set user_id = ? where user_id = 0", user_id));

            dbUtils.execNonQuery(new SqlInfo("update itinerary set user_id = ? where user_id = 0 and itinerary_id not like 'simple%'", user_id));
            dbUtils.execNonQuery(new SqlInfo("update itinerary_image set user_id = ? where user_id = 0", user_id));
            dbUtils.execNonQuery(new SqlInfo("update itinerary_item set user_id = ? where user_id = 0 and source_id not like 'simple%'", user_id));
            dbUtils.execNonQuery(new SqlInfo("update itinerary_item_image set user_id = ? where user_id = 0 and itinerary_id not like 'simple%'", user_id));

            dbUtils.execNonQuery(new SqlInfo("update itinerary_item_alarm set user_id = ? where user_id = 0", user_id));
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

}
