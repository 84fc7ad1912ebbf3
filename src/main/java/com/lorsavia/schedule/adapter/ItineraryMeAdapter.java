/*
 * Binds the user's own itineraries to itinerary_me_item rows, using the inflater, list, context
 * and joinViews inherited from ItineraryBaseAdapter. Each row gets the category icon and bar, a
 * status icon chosen by comparing today's formatted date with the start and end dates, and the
 * title, start date and day count. It also shows a stored item count from DbMigration and a
 * background image, and the row view is recorded in joinViews under the itinerary id.
 */
package com.lorsavia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.ItineraryImageLoader;

import java.util.Calendar;

/**
 * 用于个人行程列表的item adapter
 */
public class ItineraryMeAdapter extends ItineraryBaseAdapter {


    public ItineraryMeAdapter(Context context, int moreAddSchedule) {
        super(context, moreAddSchedule);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItineraryViewHolder viewHolder;
        if (convertView == null) {
            //填充布局
            convertView = inflater.inflate(R.layout.itinerary_me_item, null);
            viewHolder = new ItineraryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // 如果布局存在
            viewHolder = (ItineraryViewHolder) convertView.getTag();
        }
        //bind data
        final Itinerary itinerary = itineraries.get(position);
        int category = itinerary.getCategory();
        ItineraryImageLoader.loadCategoryIcon(context, category, viewHolder.categoryIv);
        ItineraryImageLoader.setCategoryBackground(context, category, viewHolder.nameLayout);
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormats.dateFormat.format(calendar.getTime());
        // The dates are compared as strings, so the order is the text order of
        // DateFormats.dateFormat output against the stored dates. For any dates at least one of
        // the three branches fires: today >= start with today <= end gives going, today > end
        // gives finish, today < start gives plan. A recycled row's old icon is therefore always
        // replaced.
        if (currentDate.compareTo(itinerary.getStart_date()) >= 0 && currentDate.compareTo(itinerary.getEnd_date()) <= 0) {
            viewHolder.statusIv.setBackgroundResource(R.drawable.going_icon);
        }
        if (currentDate.compareTo(itinerary.getStart_date()) < 0) {
            viewHolder.statusIv.setBackgroundResource(R.drawable.plan_icon);
        }
        if (currentDate.compareTo(itinerary.getEnd_date()) > 0) {
            viewHolder.statusIv.setBackgroundResource(R.drawable.finish_icon);
        }
        viewHolder.nameTv.setText(itinerary.getTitle());
        viewHolder.startDateTv.setText(itinerary.getStart_date());
        // Appending "" makes it text; setText with a bare int would be taken as a string resource
        // id.
        viewHolder.totalDaysTv.setText(itinerary.getTotal_days() + "");
        //bind item number
        long count = DbMigration.countItineraryItems(context, itinerary);
        viewHolder.footprintsTv.setText(count + "");
        ItineraryImageLoader.loadBackground(context, itinerary, viewHolder.backgroundIv);
        // The row view is stored against the itinerary id it now shows.
        joinViews.put(itinerary.getItinerary_id(), convertView);
        return convertView;
    }

}
