package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.util.SyncManager;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The database of the moments and itinerary records ("records.db" in the app's files), whose
 * entities are mapped for xUtils 3.
 */
public class LocalDb {

    static DbManager get(Context context) {
        return x.getDb(new DbManager.DaoConfig().setDbDir(context.getFilesDir()).setDbName("records.db"));
    }

    /** A kept row is a local edit, which the next sync uploads. */
    static void save(Context context, Object entity) {
        try {
            get(context).save(entity);
            new SyncManager(context).saveUpdateTime();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The rows of the entity's table that match; none when nothing was kept in it yet. */
    public static <T> List<T> findAll(Context context, Class<T> type, WhereBuilder where) {
        try {
            List<T> rows = get(context).selector(type).where(where).findAll();
            return rows == null ? new ArrayList<T>() : rows;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /** Writes the given columns of the row. */
    public static void update(Context context, Object entity, String... columns) {
        try {
            get(context).update(entity, columns);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
