/*
 * Reads and writes itinerary records in the local database through LocalDb, and groups them by day
 * for display. getRecords filters by itinerary id and type and does not return null;
 * toRecordHelpers puts the records into day groups ordered latest first and adds up each day's
 * prices, which getPrice parses from the record's JSON.
 */
package com.lorsavia.schedule.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.entity.Price;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of itineraries: texts, photos and spendings with their price.
 */
public class CurrencyDao {

    public static void save(Context context, ItineraryRecord record) {
        // LocalDb.save also stores the local update time, so the next sync sees the change.
        LocalDb.save(context, record);
    }

    /** The records of the itinerary made on this device, of type 1 (texts, photos) or 2 (spendings). */
    public static List<ItineraryRecord> getRecords(Context context, String itineraryId, int type) {
        try {
            List<ItineraryRecord> records = LocalDb.get(context).selector(ItineraryRecord.class)
                    .where("itinerary_id", "=", itineraryId).and("type", "=", type).findAll();
            // findAll can give null when nothing matches; an empty list spares callers the check.
            return records == null ? new ArrayList<ItineraryRecord>() : records;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<ItineraryRecord>();
        }
    }

    public static void delete(Context context, ItineraryRecord record) {
        try {
            LocalDb.get(context).deleteById(ItineraryRecord.class, record.getItinerary_record_id());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The records by day, latest day first, each day with the sum of its spendings. */
    public static List<ItineraryRecordHelper> toRecordHelpers(List<ItineraryRecord> records) {
        List<ItineraryRecordHelper> days = new ArrayList<ItineraryRecordHelper>();
        for (ItineraryRecord record : records) {
            ItineraryRecordHelper day = null;
            // Looks for an existing group with the same date text; new groups are only added when
            // none matches, so each date has one group.
            for (ItineraryRecordHelper helper : days) {
                if (helper.getmDate().equals(record.getDate())) {
                    day = helper;
                }
            }
            if (day == null) {
                int at = 0;
                // Dates compare as strings, descending: with groups C and A, a record dated B goes
                // in at index 1. This is time order only when the date text sorts like time.
                while (at < days.size() && days.get(at).getmDate().compareTo(record.getDate()) > 0) {
                    at++;
                }
                day = new ItineraryRecordHelper(record.getDate(), new ArrayList<ItineraryRecord>());
                days.add(at, day);
            }
            day.getmList().add(record);
            Price price = getPrice(record);
            if (price != null) {
                // currency_value is parsed as a float; prices of 12.5 and 7 give a day total of
                // 19.5, and a value that is not a number throws NumberFormatException out of this
                // method.
                day.setmPrice(day.getmPrice() + Float.parseFloat(price.getCurrency_value()));
            }
        }
        return days;
    }

    /** The price of a spending, or null. */
    public static Price getPrice(ItineraryRecord record) {
        String json = record.getmPrice();
        // Null or empty JSON means no price; anything else is parsed by Gson into Price.
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, Price.class);
    }
}
