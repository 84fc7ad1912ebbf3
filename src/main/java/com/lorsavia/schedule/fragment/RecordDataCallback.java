/*
 * Merges the records of one type kept on this device for the itinerary with the server's records
 * and skips server records whose id is already present. It then hands the adapter the helpers that
 * CurrencyDao.toRecordHelpers builds from the result. The one-argument constructor uses type 1;
 * the two-argument one lets another fragment choose the type.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.dao.CurrencyDao;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

/**
 * The records on the server and those made on this device, by day.
 */
class RecordDataCallback extends HttpCallback<List<ItineraryRecord>> {
    final ItineraryDetailFragment fragment;
    /** 1: texts and photos, 2: spendings. */
    final int type;

    RecordDataCallback(ItineraryRecordFragment fragment) {
        this(fragment, 1);
    }

    RecordDataCallback(ItineraryDetailFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    protected void onSuccess(List<ItineraryRecord> records) {
        // Server records are added to the list CurrencyDao returns, so local records come first
        // and win on a duplicate id.
        List<ItineraryRecord> all = CurrencyDao.getRecords(fragment.aty, fragment.itinerary.getItinerary_id(), type);
        if (records != null) {
            for (ItineraryRecord record : records) {
                if (!contains(all, record)) {
                    all.add(record);
                }
            }
        }
        fragment.adapter.setData(CurrencyDao.toRecordHelpers(all));
    }

    /**
     * A linear scan comparing itinerary record ids.
     */
    private static boolean contains(List<ItineraryRecord> records, ItineraryRecord record) {
        for (ItineraryRecord kept : records) {
            if (kept.getItinerary_record_id().equals(record.getItinerary_record_id())) {
                return true;
            }
        }
        return false;
    }
}
