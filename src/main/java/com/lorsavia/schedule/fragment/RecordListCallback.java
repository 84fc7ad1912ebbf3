/*
 * Deletes a record from the device store through CurrencyDao, then has the record fragment load
 * its lists again.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.adapter.ItineraryRecordAdapter;
import com.lorsavia.schedule.dao.CurrencyDao;
import com.lorsavia.schedule.entity.ItineraryRecord;

/**
 * A record deleted in edit mode.
 */
class RecordListCallback implements ItineraryRecordAdapter.Callback {
    final ItineraryRecordFragment fragment;

    RecordListCallback(ItineraryRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(ItineraryRecord record) {
        CurrencyDao.delete(fragment.aty, record);
        // Runs after the delete, so the reload reads the store without the record.
        fragment.initChildDatas();
    }
}
