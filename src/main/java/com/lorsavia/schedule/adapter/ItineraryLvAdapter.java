/*
 * Binds each itinerary found by the search to a row that shows its title and its start date only.
 */
package com.lorsavia.schedule.adapter;

import android.app.Activity;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.SearchActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Rows of the activities found by the search: title and dates.
 */
public class ItineraryLvAdapter extends BaseListAdapter<Itinerary> {
    final SearchActivity searchActivity;

    /**
     * The rows are inflated with the given activity, and the search screen is kept in a separate
     * field.
     */
    public ItineraryLvAdapter(SearchActivity searchActivity, Activity activity, List<Itinerary> items, int layoutId) {
        super(activity, items, layoutId);
        this.searchActivity = searchActivity;
    }

    @Override
    public void bindHolder(ViewHolder holder, Itinerary itinerary) {
        holder.setText(R.id.title_tv, itinerary.getTitle());
        holder.setText(R.id.date_tv, itinerary.getStart_date());
    }
}
