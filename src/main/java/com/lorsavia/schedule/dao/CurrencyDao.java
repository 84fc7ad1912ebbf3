package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lorsavia.schedule.entity.ItineraryRecord;

/**
 * The records of itineraries: texts, photos and spendings with their price.
 */
public class CurrencyDao {

    public static void save(Context context, ItineraryRecord record) {
        LocalDb.save(context, record);
    }
}
