/*
 * Starts GPS location updates as soon as it is built. Each reported fix is turned into an address
 * by an asynchronous reverse-geocode search, and that address is shown in a text view. The latest
 * coordinates and place name are kept as strings for callers to read through the getters. Updates
 * stop when the view leaves the window and start again when it is attached once more, with
 * locating recording whether they are running.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class PositionBlock extends LinearLayout implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{

    private TextView positionView;
    private String lng = "";
    private String lat = "";
    private String positionName = "";
    private Context context;
    /**
     * Points of interest from the latest reverse-geocode result; the first entry names the place
     * when no formatted address comes back.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * True while updates are requested, so the first attach after construction does not request
     * them a second time.
     */
    private boolean locating;

    public PositionBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_position, this);
        positionView = (TextView) this.findViewById(R.id.position_tv);
        startLocation();
    }

    public PositionBlock(Context context) {
        this(context,null);
    }

    public PositionBlock(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void startLocation() {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        // Asks for GPS updates at most every 5000 ms or every 10 m of movement, with this view as
        // the listener; onDetachedFromWindow stops them.
        mLocationManagerProxy.requestLocationData("gps", 5000L, 10.0F, this);
        locating = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!locating) {
            startLocation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LocationManagerProxy.getInstance(context).removeUpdates(this);
        // Cleared here so the next attach requests updates again.
        locating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix starts a new search, and the address shown is whichever search answer arrives
        // last.
        requestGeocode(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    /**
     * 响应逆地理编码
     */
    public void requestGeocode(Double latitude, Double longitude) {
        // 位置
        lat = latitude+"";
        // Coordinates are kept as decimal text, so 39.9 becomes "39.9". They are updated before
        // the address arrives, so the getters can briefly return new coordinates with the previous
        // place name.
        lng = longitude+"";
        // 设置逆编码的查询条件
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // This view receives the answer in onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // The query runs asynchronously, so this method returns before any address is known.
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200.0F, "autonavi"));
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        try {
            // A null result or address throws inside the try and is only printed, which leaves the
            // previous name and text in place.
            positionName = result.getRegeocodeAddress().getFormatAddress();
            result.getRegeocodeAddress().getCity();
            poiItems = result.getRegeocodeAddress().getPois();
            // When the formatted address is empty, the first point of interest supplies the name;
            // if there are no points, get(0) throws and the catch leaves the view unchanged.
            if (TextUtils.isEmpty(positionName)) {
                positionView.setText(poiItems.get(0).getTitle());
                positionName = poiItems.get(0).getTitle();
            } else {
                positionView.setText(positionName);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    public String getLng() {
        return lng;
    }

    /**
     * Values set through these setters are overwritten by the next location result.
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPosition_name() {
        return positionName;
    }

    public void setPosition_name(String position_name) {
        this.positionName = position_name;
    }
}
