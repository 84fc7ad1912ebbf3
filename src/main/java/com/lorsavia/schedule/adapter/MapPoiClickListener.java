/*
 * Picks a place from the map search results. It writes the place's longitude, latitude and title
 * as text into the shared Bimp.map, flags the schedule as changed and returns to the fragment that
 * was shown before.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.lorsavia.schedule.entity.Bimp;

class MapPoiClickListener implements View.OnClickListener {
    final MapSearchAdapter adapter;
    final PoiItem poiItem;

    MapPoiClickListener(MapSearchAdapter adapter, PoiItem poiItem) {
        this.adapter = adapter;
        this.poiItem = poiItem;
    }

    @Override
    public void onClick(View v) {
        // Clearing first ensures no keys from an earlier pick remain next to the new values.
        Bimp.map.clear();
        Bimp.map.put("lng", poiItem.getLatLonPoint().getLongitude() + "");
        Bimp.map.put("lat", poiItem.getLatLonPoint().getLatitude() + "");
        Bimp.map.put("position_name", poiItem.getTitle());
        adapter.activity.setScheduleChanged(true);
        String previousTag = adapter.activity.getPreviousTag();
        adapter.activity.showFragment(previousTag);
    }
}
