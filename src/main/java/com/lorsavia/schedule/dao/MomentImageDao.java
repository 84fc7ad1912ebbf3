/*
 * Adds moment pictures to the local database and reads back those of one moment by its id.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.entity.MomentImage;

import org.xutils.ex.DbException;

import java.util.List;

public class MomentImageDao {

    public static void add(Context context, MomentImage image) {
        LocalDb.save(context, image);
    }

    /** The pictures of the moment, or null. */
    public static List<MomentImage> getImages(Context context, String momentId) {
        try {
            // Unlike the other readers, this may return null, both when no rows match and on a
            // database error, so callers must check.
            return LocalDb.get(context).selector(MomentImage.class).where("moment_id", "=", momentId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
