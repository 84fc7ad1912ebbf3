/*
 * In edit mode a tap on a record line passes that record to the adapter's delete callback, read at
 * tap time. With no callback set the tap does nothing.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.entity.ItineraryRecord;

class RecordDeleteListener implements View.OnClickListener {
    final ItineraryRecordAdapter adapter;
    final ItineraryRecord record;

    RecordDeleteListener(ItineraryRecordAdapter adapter, ItineraryRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onDelete(record);
        }
    }
}
