/*
 * Manages the pictures of schedule entries. A picture is resized and saved as a JPEG in the
 * schedule directory, named after a random UUID that is also its row id, and is found again from
 * its path by stripping the extension. Removal sets status -1, refreshes update_time and deletes
 * the file. The list query filters only on the session user, with no logged-out case.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ScheduleImageDao {

    /**
     * The picture row takes the schedule's user_id and schedule_id, and stores the schedule's
     * source_id as its itinerary_id.
     */
    public static void saveScheduleImage(Context context, Schedule schedule, String imagePath) {

        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {


            ScheduleImage image = new ScheduleImage();

            String id = UUID.randomUUID().toString();

            image.setSchedule_image_id(id);

            image.setUser_id(schedule.getUser_id());

            Bitmap bitmap = null;

            // An IOException here is printed and nothing is saved.
            try {
                bitmap = Bimp.revitionImageSize(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Naming the file after the id, e.g. 3f2a.JPEG, lets findScheduleImageByFile map a
            // path back to this row.
            String fileName = id + ".JPEG";

            String targetImagePath = FileUtils.getScheduleDir(context) + fileName;

            // The bitmap reaches disk before db.save, so a failing save leaves the file with no
            // row.
            FileUtils.saveBitmap(context, bitmap, targetImagePath);

            image.setItinerary_id(schedule.getSource_id());
            image.setSchedule_id(schedule.getSchedule_id());
            image.setPath(targetImagePath);
            image.setFile_name(fileName);
            Date d = Calendar.getInstance().getTime();
            image.setCreate_date(DateUtils.dateTimeFormat.format(d));
            image.setUrl("");
            image.setStatus(0);
            image.setUpdate_time(new Date().getTime());
            image.setDirty(true);

            db.save(image);

            syncManager.saveUpdateTime();


        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the session user's live pictures for the schedule. On a DbException, the empty list
     * created here is returned, so deleteScheduleImages finds nothing to remove.
     */
    public static List<ScheduleImage> findScheduleImages(Context context, Schedule schedule) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<ScheduleImage> scheduleImageList = new ArrayList<ScheduleImage>();
        try {

            scheduleImageList = db.findAll(Selector.from(ScheduleImage.class)
                    .where("user_id", "=", UserPrefs.getUserId(context))
                    .and("schedule_id", "=", schedule.getSchedule_id())
                    .and("status", "!=", -1));

        } catch (DbException e) {
            e.printStackTrace();
        }

        return scheduleImageList;

    }

    public static String getImagePath(Context context, ScheduleImage scheduleImage) {
        String imageName = scheduleImage.getFile_name();
        return FileUtils.getScheduleDir(context) + imageName;
    }

    public static ScheduleImage findScheduleImageById(Context context, String id) {

        DbUtils db = DbMigration.initDbUtils(context);
        ScheduleImage scheduleImageImage = null;
        try {
            // Any Exception, not just DbException, ends in a null return.
            scheduleImageImage = db.findById(ScheduleImage.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleImageImage;
    }

    public static ScheduleImage findScheduleImageByFile(Context context, File file) {
        String filename = file.getName();

        // For a name like 3f2a.JPEG the id is 3f2a. A name with no dot makes substring throw, and
        // that exception reaches the caller.
        String id = filename.substring(0, filename.lastIndexOf("."));

        return findScheduleImageById(context, id);
    }

    public static void updateScheduleImage(Context context, ScheduleImage scheduleImage) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            scheduleImage.setUpdate_time(new Date().getTime());
            db.update(scheduleImage);

            syncManager.saveUpdateTime();

        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static void deleteScheduleImage(Context context, ScheduleImage scheduleImage) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            scheduleImage.setStatus(-1);
            scheduleImage.setUpdate_time(new Date().getTime());

            db.update(scheduleImage);

            syncManager.saveUpdateTime();

            FileUtils.deleteFile(ScheduleImageDao.getImagePath(context, scheduleImage));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works from findScheduleImages, so only the session user's pictures whose status is not -1
     * are marked. Each picture has its own try, so a failed update skips only that picture's file
     * removal.
     */
    public static void deleteScheduleImages(Context context, Schedule schedule) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);

        List<ScheduleImage> scheduleImageList = ScheduleImageDao.findScheduleImages(context, schedule);
        if (scheduleImageList != null) {
            for (ScheduleImage scheduleImage : scheduleImageList) {
                try {
                    scheduleImage.setStatus(-1);
                    scheduleImage.setUpdate_time(new Date().getTime());
                    db.update(scheduleImage);

                    syncManager.saveUpdateTime();

                    FileUtils.deleteFile(ScheduleImageDao.getImagePath(context, scheduleImage));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }


    }


}
