/*
 * Binds each row of ItineraryListView_User: the itinerary picture loads into bg_iv, the title and
 * start date are set, and the row gets a new click listener carrying this itinerary.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.widget.ImageView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.ViewHolder;
import java.util.List;

/**
 * Rows of a user's itineraries: picture, title and dates; a tap goes to the list's listener.
 */
class UserItineraryAdapter extends BaseListAdapter<Itinerary> {
    final ItineraryListView_User view;

    UserItineraryAdapter(ItineraryListView_User view, Context context, List<Itinerary> items, int layoutId) {
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, Itinerary itinerary) {
        ImageDisplayUtil.displayImage(itinerary.getImg(), holder.<ImageView>getView(R.id.bg_iv));
        holder.setText(R.id.title_tv, itinerary.getTitle());
        // Only the start date is shown in date_tv.
        holder.setText(R.id.date_tv, itinerary.getStart_date());
        // A fresh listener on every bind keeps a recycled row from opening the itinerary it showed
        // before.
        holder.getConvertView().setOnClickListener(new UserItineraryClickListener(view, itinerary));
    }
}
