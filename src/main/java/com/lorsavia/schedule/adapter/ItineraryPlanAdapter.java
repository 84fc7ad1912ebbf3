/*
 * Turns each day into one row: the day's date, then one line per item in list order.
 */
package com.lorsavia.schedule.adapter;

import android.app.Activity;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemHelper;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * The plan of an itinerary, one row a day: the date, then each item's time and title.
 */
public class ItineraryPlanAdapter extends BaseListAdapter<ItineraryItemHelper> {

    public ItineraryPlanAdapter(Activity activity, List<ItineraryItemHelper> days, int layoutId) {
        super(activity, days, layoutId);
    }

    @Override
    public void bindHolder(ViewHolder holder, ItineraryItemHelper day) {
        holder.setText(R.id.date_tv, day.getmDate());
        StringBuilder items = new StringBuilder();
        for (ItineraryItem item : day.getmList()) {
            // An item with no time falls back to its start time.
            String time = item.getTime() != null ? item.getTime() : item.getStart_time();
            // A newline goes only between items. Items at 09:00 "Museum" and 13:00 "Lunch" give
            // "09:00  Museum\n13:00  Lunch", and a day with no items gives empty text.
            items.append(items.length() == 0 ? "" : "\n").append(time).append("  ").append(item.getTitle());
        }
        holder.setText(R.id.items_tv, items.toString());
    }
}
