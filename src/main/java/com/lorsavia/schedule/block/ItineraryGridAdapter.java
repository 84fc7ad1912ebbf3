package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.TextUtils;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Cells of an itinerary grid: the picture and the title; an itinerary without id is the "add" cell
 * (a "+").
 * A tap goes to the grid's listener.
 */
class ItineraryGridAdapter extends BaseListAdapter<Itinerary> {
    final ItineraryGridView view;

    ItineraryGridAdapter(ItineraryGridView view, Context context, List<Itinerary> items, int layoutId) {
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, Itinerary itinerary) {
        // A null or empty id marks the add cell, which shows a fixed title, the plus button and no
        // picture.
        boolean add = TextUtils.isEmpty(itinerary.getItinerary_id());
        holder.setText(R.id.title_tv, add ? "添加活动" : itinerary.getTitle());
        holder.setVisible(R.id.add_btn, add);
        ImageDisplayUtil.displayImage(add ? null : itinerary.getImg(), holder.getView(R.id.bg_iv));
        // Every cell, the add cell included, gets a listener that holds its own itinerary.
        holder.getConvertView().setOnClickListener(new ItineraryCellClickListener(view, itinerary));
    }
}
