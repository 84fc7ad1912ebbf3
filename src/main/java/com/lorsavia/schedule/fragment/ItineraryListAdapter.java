package com.lorsavia.schedule.fragment;

import android.content.Context;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.block.ItineraryGridView;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * The rows of the travel tab: the grid of the itineraries the user created, then the grid of those
 * the user joined. A tap on an itinerary goes to the fragment.
 */
class ItineraryListAdapter extends BaseListAdapter<ItineraryHelper> {
    final UserFragment_Travel fragment;

    ItineraryListAdapter(UserFragment_Travel fragment, Context context, List<ItineraryHelper> items, int layoutId) {
        super(context, items, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void bindHolder(ViewHolder holder, ItineraryHelper entity) {
        ItineraryGridView grid = holder.getView(R.id.itinerary_grid);
        // The fragment handles the taps of every row's grid. Rows are reused, so the listener is
        // set again on each bind.
        grid.setOnItemClickListener(fragment);
        // Each row holds one grid: the created list or the joined list.
        grid.showItineraries(entity.getmList(), "没有活动");
    }
}
