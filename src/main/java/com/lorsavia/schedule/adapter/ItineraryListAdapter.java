/*
 * Binds each itinerary to a row with its picture, title and date range. It also gives the row a
 * listener that passes the itinerary to the adapter's ItemClickListener.
 */
package com.lorsavia.schedule.adapter;

import android.content.Context;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Rows of an itinerary list: picture, title and dates; a tap goes to the item listener.
 */
public class ItineraryListAdapter extends BaseListAdapter<Itinerary> {

    public interface ItemClickListener {
        void onItemClick(Itinerary itinerary);
    }

    /**
     * Read when a row is tapped, not when it is bound, so a listener set later still gets taps.
     */
    ItemClickListener listener;

    public ItineraryListAdapter(Context context, List<Itinerary> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindHolder(ViewHolder holder, Itinerary itinerary) {
        ImageDisplayUtil.displayImage(itinerary.getImg(), holder.getView(R.id.cover_iv));
        holder.setText(R.id.title_tv, itinerary.getTitle());
        // Shows the dates as "start ~ end". A null date becomes the text "null" through string
        // concatenation.
        holder.setText(R.id.date_tv, itinerary.getStart_date() + " ~ " + itinerary.getEnd_date());
        holder.getConvertView().setOnClickListener(new ItineraryRowClickListener(this, itinerary));
    }
}
