/*
 * Stores and finds the pictures attached to itinerary items. A new picture is resized with
 * Bimp.revitionImageSize and written as a JPEG into the item directory, named after a random UUID
 * that is also the row id; the by-file lookup depends on that match to get from a path back to its
 * row. Deletes set status -1, stamp update_time and remove the stored file, and the list query
 * skips status -1 rows. Each successful write is followed by SyncManager.saveUpdateTime, and a
 * DbException is printed and swallowed.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemImage;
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

public class ItineraryItemImageDao {

    /**
     * The picture takes the owning item's user_id, its source_id as the itinerary id and its item
     * id. It starts with an empty url, status 0 and the dirty flag set.
     */
    public static void saveItineraryItemImage(Context context, ItineraryItem itineraryItem, String imagePath) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {


            ItineraryItemImage image = new ItineraryItemImage();

            String id = UUID.randomUUID().toString();

            image.setItinerary_item_image_id(id);
            image.setUser_id(itineraryItem.getUser_id());

            Bitmap bitmap = null;

            // An IOException here is printed and nothing is saved.
            try {
                bitmap = Bimp.revitionImageSize(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The row id doubles as the file stem: id 3f2a gives 3f2a.JPEG, which
            // findItineraryItemImageByFile later splits back into 3f2a.
            String fileName = id + ".JPEG";

            String targetImagePath = FileUtils.getItineraryItemDir(context) + fileName;

            // The JPEG is written before db.save, so if the save throws, the file stays on disk
            // with no row pointing at it.
            FileUtils.saveBitmap(context, bitmap, targetImagePath);

            image.setItinerary_id(itineraryItem.getSource_id());
            image.setItinerary_item_id(itineraryItem.getItinerary_item_id());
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
     * Returns the item's live pictures, or null when the query throws. A logged-in user gets only
     * their own rows; when logged out, rows with user_id "0" are included as well.
     */
    public static List<ItineraryItemImage> findItineraryItemImages(Context context, ItineraryItem itineraryItem) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<ItineraryItemImage> itineraryItemImages = null;
        try {

            if (UserPrefs.isLoggedIn(context)) {
                itineraryItemImages = db.findAll(Selector.from(ItineraryItemImage.class)
                        .where("user_id", "=", UserPrefs.getUserId(context))
                        .and("itinerary_item_id", "=", itineraryItem.getItinerary_item_id())
                        .and("status", "!=", -1));
            } else {
                itineraryItemImages = db.findAll(Selector.from(ItineraryItemImage.class)
                        .where("itinerary_item_id", "=", itineraryItem.getItinerary_item_id())
                        .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))
                                .or("user_id","=","0"))
                        .and("status", "!=", -1));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return itineraryItemImages;

    }

    /**
     * Display paths are rebuilt from each row's file name, not taken from its stored path. A
     * stored path containing "simple" maps into the storage root's /simple/ folder; any other maps
     * into the item directory. A null query result yields an empty list.
     */
    public static List<String> getImagePaths(Context context, ItineraryItem itineraryItem) {

        List<String> imageList = new ArrayList<String>();

        List<ItineraryItemImage> list = ItineraryItemImageDao.findItineraryItemImages(context, itineraryItem);
        if (list != null) {
            for (ItineraryItemImage image : list) {


                if (image.getPath().indexOf("simple") != -1) {
                    imageList.add(FileUtils.getStorageRoot(context) + "/simple/" + image.getFile_name());
                } else {
                    String filename = image.getFile_name();
                    imageList.add(FileUtils.getItineraryItemDir(context) + filename);
                }

            }
        }

        return imageList;
    }

    public static String getImagePath(Context context, ItineraryItemImage itineraryItemImage) {
        String imageName = itineraryItemImage.getFile_name();
        return FileUtils.getItineraryItemDir(context) + imageName;
    }

    /**
     * Catches every Exception, not only DbException, so any lookup failure returns null just as a
     * missing id does.
     */
    public static ItineraryItemImage findItineraryItemImageById(Context context,String id) {

        DbUtils db = DbMigration.initDbUtils(context);
        ItineraryItemImage itineraryItemImage = null;
        try {
            itineraryItemImage = db.findById(ItineraryItemImage.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itineraryItemImage;
    }

    public static ItineraryItemImage findItineraryItemImageByFile(Context context,File file) {
        String filename = file.getName();

        // Cuts at the last dot, so photo.v2.JPEG gives photo.v2. A name with no dot makes
        // substring throw StringIndexOutOfBoundsException, which is not caught here.
        String id = filename.substring(0,filename.lastIndexOf("."));

        return findItineraryItemImageById(context,id);
    }

    /**
     * Only update_time changes before the row is written back; the image file on disk is left as
     * it is.
     */
    public static void updateItineraryItemImage(Context context, ItineraryItemImage itineraryItemImage) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {

            itineraryItemImage.setUpdate_time(new Date().getTime());
            db.update(itineraryItemImage);

            syncManager.saveUpdateTime();

        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * The row is kept with status -1. The file, at the path rebuilt from its file name, is deleted
     * only after the row update succeeds.
     */
    public static void deleteItineraryItemImage(Context context, ItineraryItemImage itineraryItemImage) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            itineraryItemImage.setStatus(-1);
            itineraryItemImage.setUpdate_time(new Date().getTime());

            db.update(itineraryItemImage);

            syncManager.saveUpdateTime();

            FileUtils.deleteFile(ItineraryItemImageDao.getImagePath(context, itineraryItemImage));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteItineraryItemImages(Context context, ItineraryItem itineraryItem) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            // Selects by item id alone, with no user or status filter, so pictures already at
            // status -1 are stamped and rewritten again.
            List<ItineraryItemImage> itineraryItemImages = db.findAll(Selector.from(ItineraryItemImage.class)
                    .where("itinerary_item_id", "=", itineraryItem.getItinerary_item_id()));
            if (itineraryItemImages != null) {
                for (ItineraryItemImage itineraryItemImage : itineraryItemImages) {
                    // Each picture has its own try, so one failed update skips only that picture's
                    // file removal and the loop goes on. saveUpdateTime runs once per picture.
                    try {
                        itineraryItemImage.setStatus(-1);
                        itineraryItemImage.setUpdate_time(new Date().getTime());
                        db.update(itineraryItemImage);

                        syncManager.saveUpdateTime();

                        FileUtils.deleteFile(ItineraryItemImageDao.getImagePath(context, itineraryItemImage));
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

    /** Keeps a new picture of an item as the session user's; the next sync sends it. */
    public static void add(Context context, ItineraryItemImage image) {
        DbUtils db = DbMigration.initDbUtils(context);
        // The caller's user_id is overwritten with the session user and update_time is stamped.
        // Nothing is resized or copied, so path and file name are stored exactly as the caller set
        // them.
        image.setUser_id(UserPrefs.getUserId(context));
        image.setUpdate_time(new Date().getTime());
        try {
            db.save(image);
            new SyncManager(context).saveUpdateTime();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
