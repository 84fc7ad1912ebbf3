package com.lorsavia.schedule.dao;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The database of the moments and itinerary records ("records.db" in the app's files), whose
 * entities are mapped for xUtils 3.
 */
class LocalDb {

    static DbManager get(Context context) {
        return x.getDb(new DbManager.DaoConfig().setDbDir(context.getFilesDir()).setDbName("records.db"));
    }

    static void save(Context context, Object entity) {
        try {
            get(context).save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
