/*
 * Shows the items of the current itinerary as numbered markers on an AMap 2D map, joined in list
 * order by lines, with a gallery of day entries. init takes the itinerary from the hosting
 * HomeActivity. It reads the items from the disk cache, which a network request fills on a miss,
 * when the activity's menu is visible, and from the local DAO otherwise. It then groups
 * consecutive items by date into Day objects and gallery labels. drawMarkers rebuilds markerList,
 * which the marker click handler and the previous/next buttons share through markerPostion.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.GalleryAdapter;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.Day;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DiskCache;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is also the map's marker-click, map-click and info-window listener; setUpMap
 * registers it for all three.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class MapShowFragment extends Fragment implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter {
	@ViewInject(R.id.map)
	private MapView mapView;
	@ViewInject(R.id.gallery)
	private Gallery gallery;
	private AMap aMap;
	
	// Markers in the order drawMarkers added them; the previous/next buttons step through this
	// list by index.
	private List<Marker> markerList;
	// Maps each drawn marker to its index in markerList, so a tapped marker can set markerPostion.
	private Map<Marker, Integer> markerIntegerMap;
    private Marker currentMarker;
    // Index in markerList of the selected marker; -1 means none, so the next button first selects
    // index 0.
    private int markerPostion = -1;

    private HomeActivity context;
	private View rootView;
	
	public MapShowFragment(){
		
	}
	// The only constructor that sets context, which init and most handlers dereference.
	public MapShowFragment(HomeActivity context){
		this.context = context;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.map_show, container, false);

	        // Must run before mapView or gallery is touched, since injection is what fills them
	        // from rootView.
	        ViewUtils.inject(this, rootView);
		// MapView needs its onCreate before init calls getMap.
		mapView.onCreate(savedInstanceState);
		init();
		return rootView;
	}
	
    // 每天的行程按钮
 	private List<String> galleryList;
 	// 所有的行程列表
 	private List<ItineraryItem> iiList;
 	
 	Itinerary itinerary;
 	// Three cases: with no cache entry, a GET for the items starts and iiList keeps its current
 	// value; an empty cached string does nothing; any other string is parsed at once.
 	private void setCacheList() {
 		DiskCache cache = DiskCache.getInstance(context);
 		String itineraryJson = cache.get(itinerary.getItinerary_id());
 		if (itineraryJson == null) {
 			HttpUtils httpUtil = new HttpUtils();
 			String url = ApiConfig.baseUrl + "api/getItineraryItems" + "?itinerary_id="
 					+ itinerary.getItinerary_id();
 			httpUtil.send(HttpRequest.HttpMethod.GET, url, new MapShowRequestCallback(this, cache));
 		} else if (!"".equals(itineraryJson)) {
 			parseJson(itineraryJson); 			
 		}
 	}
 	// Expects an object with a boolean "success" and an array "itineraryItems"; this.iiList is
 	// replaced only when success is true and the array yields a non-null list, so a failed
 	// response keeps the previous list.
 	final void parseJson(String json){
 		Gson gson = new Gson();
 		JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
 		boolean success = jsonObject.getAsJsonPrimitive("success").getAsBoolean();
 		JsonArray iisJson = jsonObject.getAsJsonArray("itineraryItems");
 		Type type = new ItineraryItemListTypeToken(this).getType();
 		List<ItineraryItem> iiList = null;
 		if(success) {
 			iiList = gson.fromJson(iisJson, type);
 		}
 		if(iiList != null) {
 			this.iiList = iiList;
 		}
 	}
	
	private void init() {
		itinerary = context.getItinerary();
		// setCacheList runs first so that a cache hit has already filled this.iiList before it is
		// read below.
		setCacheList();
		markerList = new ArrayList<Marker>();
		markerIntegerMap = new HashMap<Marker, Integer>();
		
		// Gallery
		galleryList = new ArrayList<String>();
		// Gallery position 0 stands for the whole itinerary; day labels follow from position 1.
		galleryList.add("全部");
		List<ItineraryItem> iiList;
		if(context.isMenuVisible()) {
			iiList = this.iiList;
			// Null on a cache miss: the items are being fetched into the cache for the next visit.
			if (iiList == null) {
				iiList = new ArrayList<ItineraryItem>();
			}
			// The grouping loop below starts a new Day at every change of date, so it relies on
			// items of one date being adjacent in this list.
			Collections.sort(iiList);
		} else {
			iiList = ItineraryItemDao.findItineraryItems(context, itinerary);
		}
		
		Day day = null;
		List<Day> list = new ArrayList<Day>();
		String currentDay = null;
		// Worked example: dates A, A, B give Day A holding two items when B arrives, then Day B
		// holding one, added after the loop; labels become "全部", then "Day" plus daysBetween(date,
		// start date) + 1 for A and for B.
		for (ItineraryItem itineraryItem : iiList) {
			if(currentDay == null) {
				currentDay = itineraryItem.getDate();
				day = new Day(currentDay);
				day.setItineraryItemList(new ArrayList<ItineraryItem>());
			}
			if (itineraryItem.getDate().equals(currentDay)) {
				day.getItineraryItemList().add(itineraryItem);
			} else {
				list.add(day);
				long mills = CommonUtil.daysBetween(currentDay, itinerary.getStart_date()) + 1;
				galleryList.add("Day" + mills);
				// 重设day
				currentDay = itineraryItem.getDate();
				day = new Day(currentDay);
				day.setItineraryItemList(new ArrayList<ItineraryItem>());
				day.getItineraryItemList().add(itineraryItem);
			}
		}
		// The last date's Day is added only here, and only when at least one date change happened;
		// if every item has the same date, no Day and no day label are added.
		if(list.size() != 0){
			list.add(day);
			long mills = CommonUtil.daysBetween(currentDay, itinerary.getStart_date()) + 1;
			galleryList.add("Day" + mills);
		}
		GalleryAdapter galleryAdapter = new GalleryAdapter(context, galleryList);
		gallery.setAdapter(galleryAdapter);
		// The listener gets the full item list and the per-day list, whose index i matches gallery
		// position i + 1.
		gallery.setOnItemSelectedListener(new DaySelectedListener(this, galleryAdapter, iiList, list));

		// The map is set up and drawn only on the first init, while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			aMap.clear(); // 清除所有Marker等覆盖物
			drawMarkers(iiList);
		}
	}
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		
		CameraUpdateFactory.zoomTo(5.0F);

	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		// Only the marker last selected by a tap or a button has its info window hidden.
		if(currentMarker != null) {
			currentMarker.hideInfoWindow();	
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Keeps markerPostion in step so the previous/next buttons continue from the tapped
		// marker.
		markerPostion  = markerIntegerMap.get(marker);
		currentMarker = marker;
		marker.showInfoWindow();
		// Returning false leaves the map's default marker handling in place as well.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh view per call shows the marker's title (the position name) and snippet (the item
		// title) set in drawMarkers.
		View view = context.getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);
		((TextView)view.findViewById(R.id.title)).setText(marker.getTitle());
		((TextView)view.findViewById(R.id.snippet)).setText(marker.getSnippet());
		return view;
	}
	public void startAMapNavi(Marker marker) {
		// 构造导航参数
		NaviPara naviPara = new NaviPara();
		// 设置终点位置
		naviPara.setTargetPoint(marker.getPosition());
		// 设置导航策略
		naviPara.setNaviStyle(4);

		// 调起amap地图导航
		try {
			AMapUtils.openAMapNavi(naviPara, context);
		} catch (AMapException e) {
			// 如果amap地图没安装会进入异常，调起下载页面
			AMapUtils.getLatestAMapApp(context);
		}

	}

	// Judges installation by getPackageInfo returning a result rather than throwing
	// NameNotFoundException.
	public boolean getAppIn() {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();// 没有安装地图软件
		}
		if (info == null)
			return false;
		else
			return true;
	}

	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	// Each call clears the map and markerList; markerIntegerMap keeps its earlier entries and
	// gains the new ones.
	public void drawMarkers(List<ItineraryItem> iiList) {
		markerList = new ArrayList<Marker>();
		aMap.clear(); // 清除所有Marker等覆盖物
		Resources resource = context.getResources();
		// j counts the markers actually placed, so it is each marker's index in markerList, while
		// i is the item's index in iiList.
		int j=0;
		for (int i = 0; i < iiList.size(); i++) {
			ItineraryItem currItem = iiList.get(i);
			ItineraryItem nextItem = null;
			if (i+1<iiList.size()){
				nextItem = iiList.get(i+1);
			}
			Bitmap markerBitmap = BitmapFactory.decodeResource(resource, R.drawable.marker_normal);
			String currPositionName = currItem.getPosition_name();
			LatLng currLatLng = null;
			if (currPositionName != null){
				// Items with a null or empty position name get no marker and no connecting line.
				if (!"".equals(currPositionName)){					
					currLatLng = new LatLng(Double.valueOf(currItem.getLat()), Double.valueOf(currItem.getLng()));		       
					// The marker's number is i + 1, the item's place in the list, so numbers skip
					// unplaced items: if only items 1 and 3 have positions, the markers read 1 and
					// 3 while their markerList indices are 0 and 1.
					Marker marker = aMap.addMarker(new MarkerOptions().position(currLatLng)
							.icon(BitmapDescriptorFactory.fromBitmap(ItineraryImageLoader.createNumberedMarker(context, markerBitmap, i+1)))
							.title(currItem.getPosition_name())
							.snippet(currItem.getTitle()));
					markerList.add(marker);
					markerIntegerMap.put(marker, j++);
				}		       				
			}
			if (nextItem != null){
				String nextPositionName = nextItem.getPosition_name();
				LatLng nextLatLng = null;
				if (nextPositionName != null){
					if (!"".equals(nextPositionName)){
						nextLatLng = new LatLng(Double.valueOf(nextItem.getLat()), Double.valueOf(nextItem.getLng()));
						// Only neighbouring items that both have positions are joined; an item
						// without one breaks the path instead of being bridged.
						if (currLatLng != null && nextLatLng != null){		       	
							aMap.addPolyline(new PolylineOptions().add(currLatLng, nextLatLng).geodesic(true).color(context.getResources().getColor(R.color.yellow)).width(15.0F));
						}
					}
				}
			}
		}
	}
	
	@OnClick(R.id.next_position_btn)
	private void nextPosition(View view){
		// From -1 (nothing selected) this moves to marker 0; on the last marker it does nothing.
		if(markerPostion < markerList.size() - 1){
			movePositon(markerList.get(++markerPostion));
		}
	}
	@OnClick(R.id.prev_position_btn)
	private void prevPositon(View view){
		// Needs an earlier marker, so it does nothing while nothing or the first marker is
		// selected.
		if(markerPostion > 0){
			movePositon(markerList.get(--markerPostion));
		}
	}
	@OnClick(R.id.prev_day_btn)
	private void prevDayPosition(View view){
		// Stops at position 0, the whole-itinerary entry.
		if(gallery.getSelectedItemPosition() != 0){
			gallery.setSelection(gallery.getSelectedItemPosition() - 1);
		}
	}
	@OnClick(R.id.next_day_btn)
	private void nextDayPosition(View view){
		// Stops at the last gallery entry.
		if(gallery.getSelectedItemPosition() != galleryList.size() - 1){
			gallery.setSelection(gallery.getSelectedItemPosition() + 1); 
		}
	}
	
	// Clears the selection so the next button starts again at the first marker, then fits the
	// camera around every marker in markerList with a padding of 10.
	final void showDay(){
		currentMarker = null;
		markerPostion = -1;
     	LatLngBounds.Builder builder = new LatLngBounds.Builder();
     	for( Marker marker: markerList){
		    builder = builder.include(marker.getPosition());
     	}
     	LatLngBounds bounds = builder.build();
     	aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}
	
	private void movePositon(Marker marker){
		// Going through onMarkerClick keeps markerPostion, currentMarker and the info window the
		// same as after a tap.
		onMarkerClick(marker);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15.0F));	 			
	}

	/**
	 * fragment显示和隐藏时的页面统计
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			MobclickAgent.onPageStart(this.getClass().getName());
		}else{
			MobclickAgent.onPageEnd(this.getClass().getName());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MapView must receive the fragment's resume, pause and destroy calls; these three methods
		// forward them.
		mapView.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@OnClick(R.id.back_btn)
	private void onBackClick(View view){
		// Goes back to whichever fragment tag the activity recorded as previous.
		String tag = context.getPreviousTag();
 		context.showFragment(tag);
	}
}
