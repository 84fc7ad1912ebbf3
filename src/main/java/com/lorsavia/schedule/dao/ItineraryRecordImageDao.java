/*
 * Stores a record's image row through LocalDb.save, which also stores the local update time for
 * syncing.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.entity.ItineraryRecordImage;

public class ItineraryRecordImageDao {

    public static void save(Context context, ItineraryRecordImage image) {
        LocalDb.save(context, image);
    }
}
