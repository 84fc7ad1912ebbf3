package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.entity.MomentImage;
import com.lorsavia.schedule.util.UserPrefs;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments made on this device, with their pictures (MomentImageDao).
 */
public class MomentDao {

    /** Keeps a new moment as the session user's. */
    public static void save(Context context, Moment moment) {
        // The user id is always replaced by the session user's before the save.
        moment.setUser_id(UserPrefs.getUserId(context));
        LocalDb.save(context, moment);
    }

    /** Keeps the moments, replacing those of the same id. */
    public static void saveMoments(Context context, List<Moment> moments) {
        try {
            // Rows are matched by id: an existing moment is updated, a new one inserted.
            LocalDb.get(context).saveOrUpdate(moments);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The user's moments, newest first, each with its pictures. */
    public static List<Moment> getMoments(Context context, String userId) {
        List<Moment> moments = null;
        try {
            moments = LocalDb.get(context).selector(Moment.class).where("user_id", "=", userId)
                    .orderBy("create_date", true).findAll();
            if (moments != null) {
                for (Moment moment : moments) {
                    // One more query per moment, to attach its pictures.
                    moment.setMomentImages(MomentImageDao.getImages(context, moment.getMoment_id()));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null when the query fails and whenever findAll finds nothing, so callers must check.
        return moments;
    }

    /** Deletes the moment and its pictures. */
    public static void delete(Context context, Moment moment) {
        try {
            // Both deletes share one try: if the moment's delete throws, its pictures stay.
            LocalDb.get(context).deleteById(Moment.class, moment.getMoment_id());
            LocalDb.get(context).delete(MomentImage.class, WhereBuilder.b("moment_id", "=", moment.getMoment_id()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The moments by day ("yyyy-MM-dd" of the moment's date), in their order. */
    public static List<MomentHelper> toMomentHelpers(List<Moment> moments) {
        List<MomentHelper> helpers = new ArrayList<MomentHelper>();
        MomentHelper day = null;
        for (Moment moment : moments) {
            // Only neighbouring moments are grouped, so the list must come sorted by date: dates
            // A, A, B, A give three groups.
            if (day == null || !day.getmDate().equals(moment.getDate())) {
                day = new MomentHelper(moment.getDate(), new ArrayList<Moment>());
                helpers.add(day);
            }
            day.getmList().add(moment);
        }
        return helpers;
    }
}
