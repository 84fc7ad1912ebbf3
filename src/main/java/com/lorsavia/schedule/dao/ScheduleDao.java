/*
 * Saves, finds, updates and soft-deletes schedule entries, handing pictures to ScheduleImageDao
 * and alarms to AlarmDao. Each write stores the schedule row and calls SyncManager.saveUpdateTime
 * before touching pictures or alarms, so a DbException on the row skips the rest. Deleted
 * schedules keep their row with status -1 and are excluded from the date query.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleDao {

    public static void saveSchedule(Context context, Schedule schedule, List<String> alarmList, List<String> imageList) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            db.save(schedule);
            syncManager.saveUpdateTime();

            for (String imagePath : imageList) {
                ScheduleImageDao.saveScheduleImage(context, schedule, imagePath);
            }

            AlarmDao.saveAlarms(context, schedule, alarmList);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches only the session user id, with no logged-out case. If the query throws, the empty
     * list created here is returned instead of null.
     */
    public static List<Schedule> findSchedulesByDate(Context context, String date) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<Schedule> scheduleList = new ArrayList<Schedule>();
        try {
            scheduleList = db.findAll(Selector.from(Schedule.class)
                            .where("user_id", "=", UserPrefs.getUserId(context))
                            .and("date", "=", date)
                            .and("status", "!=", -1)
                            .orderBy("sort")
            );

        } catch (DbException e) {
            e.printStackTrace();
        }

        return scheduleList;

    }

    /**
     * Stamps update_time on the schedule, then reconciles pictures in order. Paths in Bimp.del are
     * soft-deleted first. Then each imageList path whose file stem is a known image id is
     * re-stamped, and any other path is stored as a new picture. Alarms are saved last.
     */
    public static void updateSchedule(Context context, Schedule schedule, List<String> alarmList, List<String> imageList) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            schedule.setUpdate_time(new Date().getTime());

            db.update(schedule);
            syncManager.saveUpdateTime();

            for (int i = 0; i < Bimp.del.size(); i++) {
                String path = Bimp.del.get(i);

                ScheduleImage scheduleImage = ScheduleImageDao.findScheduleImageByFile(context, new File(path));

                if (scheduleImage != null) {
                    ScheduleImageDao.deleteScheduleImage(context, scheduleImage);
                }

            }

            for (int i = 0; i < imageList.size(); i++) {
                String path = imageList.get(i);

                ScheduleImage scheduleImage = ScheduleImageDao.findScheduleImageByFile(context, new File(path));

                if (scheduleImage != null) {
                    ScheduleImageDao.updateScheduleImage(context, scheduleImage);
                } else {
                    ScheduleImageDao.saveScheduleImage(context, schedule, path);
                }

            }

            AlarmDao.saveAlarms(context, schedule, alarmList);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public static void deleteSchedule(Context context, Schedule schedule) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            schedule.setStatus(-1);
            schedule.setUpdate_time(new Date().getTime());
            db.update(schedule);
            syncManager.saveUpdateTime();

            ScheduleImageDao.deleteScheduleImages(context, schedule);
            // The pictures are soft-deleted first and the alarms cancelled after; both run only if
            // the schedule row update succeeded.
            AlarmDao.cancelAlarms(context, schedule);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
