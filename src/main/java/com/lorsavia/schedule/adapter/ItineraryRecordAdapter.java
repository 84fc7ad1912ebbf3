package com.lorsavia.schedule.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * The records of an itinerary, one row a day: the date, then each record's text and place. In edit
 * mode a tap on a record asks the callback to delete it. The picture mode (NineGridlayout's
 * PIC_SMALL or PIC_BIG) is kept for the pictures of the records.
 */
public class ItineraryRecordAdapter extends BaseListAdapter<ItineraryRecordHelper> {

    public interface Callback {
        void onDelete(ItineraryRecord record);
    }

    Callback callback;
    private boolean editMode;
    /**
     * Starts as PIC_SMALL; setting it redraws the list.
     */
    private String picMode = "PIC_SMALL";

    public ItineraryRecordAdapter(Activity activity, List<ItineraryRecordHelper> days, int layoutId) {
        super(activity, days, layoutId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Redraws, so each line gains or loses its delete prefix and its tap.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public String getPicMode() {
        return picMode;
    }

    public void setPicMode(String picMode) {
        this.picMode = picMode;
        notifyDataSetChanged();
    }

    /** The line of one record. */
    protected String recordText(ItineraryRecord record) {
        String place = record.getPosition_name();
        // The place is left out when it is null or empty, e.g. "Lunch  @Harbour" or just "Lunch".
        return record.getTitle() + (place == null || place.isEmpty() ? "" : "  @" + place);
    }

    @Override
    public void bindHolder(ViewHolder holder, ItineraryRecordHelper day) {
        holder.setText(R.id.date_tv, day.getmDate());
        LinearLayout records = holder.getView(R.id.records_layout);
        // Rows are reused, so the lines of the last day bound here are cleared before this day's
        // are added.
        records.removeAllViews();
        for (ItineraryRecord record : day.getmList()) {
            TextView line = new TextView(context);
            line.setText(editMode ? "删除  " + recordText(record) : recordText(record));
            // A tap deletes only in edit mode, where the 删除 prefix shows it.
            line.setOnClickListener(editMode ? new RecordDeleteListener(this, record) : null);
            records.addView(line);
        }
    }
}
