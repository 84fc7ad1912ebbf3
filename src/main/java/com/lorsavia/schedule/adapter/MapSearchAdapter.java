/*
 * Lists map search results (PoiItem) as map_search_item rows. Each row shows a marker numbered
 * from the position, the place's title and snippet, and a click listener bound to that item. A tap
 * hands the item to MapPoiClickListener, which stores it and returns to the previous fragment
 * through the activity kept here.
 */
package com.lorsavia.schedule.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.ItineraryImageLoader;

import java.util.List;

public class MapSearchAdapter extends BaseAdapter {
    HomeActivity activity;
    private LayoutInflater inflater;
    private List<PoiItem> poiItems;

    public MapSearchAdapter(HomeActivity activity, List<PoiItem> poiItems) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent with attach false keeps the row's layout params without
            // adding it to the list yet.
            convertView = inflater.inflate(R.layout.map_search_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.markerView = (ImageView) convertView.findViewById(R.id.location_marker_iv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.location_name_tv);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.location_address_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = poiItems.get(position);
        //draw marker
        Bitmap defaultMarker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_normal);
        // Numbers start at 1, so the first result (position 0) carries marker 1.
        viewHolder.markerView.setImageBitmap(ItineraryImageLoader.createNumberedMarker(activity, defaultMarker, position + 1));
        //draw content
        viewHolder.nameView.setText(item.getTitle());
        viewHolder.addressView.setText(item.getSnippet());
        //select location
        convertView.setOnClickListener(new MapPoiClickListener(this, item));
        return convertView;
    }

    class ViewHolder {
        ImageView markerView;
        TextView nameView;
        TextView addressView;
    }

}
