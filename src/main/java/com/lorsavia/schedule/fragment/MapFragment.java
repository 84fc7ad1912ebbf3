/*
 * Shows a map that follows the device location and lets the user search for points of interest by
 * keyword, drawing numbered markers and a result list. Creating the view injects the views, starts
 * the MapView and registers this fragment as the location source and as the marker, info-window
 * and text listener. The first location fix puts the current city into keyWord and runs
 * doSearchQuery, and later searches come from the search button. The query type depends on the tag
 * and itinerary read from the HomeActivity. Results arrive asynchronously in onPoiSearched and are
 * ignored unless their query equals the stored query field; pausing or hiding stops location
 * updates through deactivate.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.MapSearchAdapter;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.lorsavia.schedule.util.TextInputUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 地图与搜索界面
 */
@SuppressLint({"SimpleDateFormat", "NewApi", "ValidFragment"})
public class MapFragment extends Fragment implements TextWatcher,
        AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
        LocationSource, PoiSearch.OnPoiSearchListener {

    // Filled by ViewUtils.inject in onCreateView, so it is null until that call has run.
    @ViewInject(R.id.map)
    private MapView mapView;//地图控件
    private AMap aMap;
    // Callback the map hands over in activate and that deactivate sets back to null; location
    // fixes are forwarded only while it is set.
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    // Lets only the first fix after the map is created start a city search; it is set back to true
    // only when init creates aMap.
    private boolean isFirstLocation = true;
    // Shared by doSearchQuery and the progress dialog text; it comes either from the input box or
    // from the located city.
    private String keyWord = "";//搜索关键词
    // Latest query sent; onPoiSearched compares each incoming result's query with it.
    private PoiSearch.Query query;// 查询条件

    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果

    private View rootView;
    private ProgressDialog progDialog = null;// 搜索时进度条
    @ViewInject(R.id.keyWord)
    AutoCompleteTextView searchText;//搜索关键词输入框
    @ViewInject(R.id.search_list)
    private ListView mSearchResultList;//查询结果列表显示

    // doSearchQuery sets it to 0 on every call, so only the first page is ever requested.
    private int currentPage = 0;// 当前页面，从0开始计数

    // Only the one-argument constructor sets this; after the no-argument constructor it stays
    // null, although most methods dereference it.
    HomeActivity context;

    public MapFragment() {
    }

    public MapFragment(HomeActivity context) {
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup pager, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.map_search, pager, false);
        // Injection must come first, because mapView is null until ViewUtils assigns it from the
        // inflated layout.
        ViewUtils.inject(this, rootView);
        // 创建地图
        mapView.onCreate(savedInstance);

        // Runs after mapView.onCreate so that getMap returns a map ready to configure.
        init();
        return rootView;
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // On a later onCreateView in the same instance aMap is already set, so the listeners and
        // style are not registered twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            isFirstLocation = true;
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0F);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this as location source makes the map call activate and deactivate; enabling
        // the location layer on the next lines can then start location through activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Every keystroke now reaches onTextChanged, which requests input tips.
        searchText.addTextChangedListener(this);// 添加文本输入框监听事件
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Passing the fix to the map's callback is what draws the location dot.
        if (mListener != null && amapLocation != null) {
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }
        // On the first fix, for example one whose getCity returns a city name, that name becomes
        // keyWord and one search runs; later fixes only move the dot.
        if (mListener != null && amapLocation != null && isFirstLocation) {
            isFirstLocation = false;
            keyWord = amapLocation.getCity();
            doSearchQuery();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            // The manager is created only when none exists, so repeated activate calls keep one
            // request; updates come at most every 2000 ms or after 10 m of movement.
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
            // 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
            mAMapLocationManager.requestLocationData("lbs", 2000L, 10.0F, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first means onLocationChanged stops forwarding even if a fix is
        // delivered before removeUpdates takes effect.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        // Setting it to null lets the next activate build a fresh manager.
        mAMapLocationManager = null;
    }

    /**
     * 搜索关键字
     *
     * @param view
     */
    @OnClick(R.id.btn_search_start)
    private void startSearch(View view) {
        // Empty input shows a toast and returns without searching.
        keyWord = TextInputUtil.getText(searchText);
        if ("".equals(keyWord)) {
            CommonUtil.showToast(context, "请输入搜索关键字");
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // The spinner shown here is dismissed only in onPoiSearched, so every path below must
        // reach searchPOIAsyn.
        CommonUtil.hideKeyboard(context);
        showProgressDialog();// 显示进度框
        currentPage = 0;
        String previousTag = context.getPreviousTag();
        Itinerary itinerary = context.getItinerary();
        // Choice of query: the calendar tag or a non-empty keyword gives a nationwide query with
        // no type; otherwise the itinerary tag picks a type from the category, for example an
        // empty keyword with category 2 searches type 酒店. With any other tag and an empty keyword,
        // query is left as it was.
        if (HomeActivity.calendarAddScheduleTag.equals(previousTag) || !TextUtils.isEmpty(keyWord)) {
            query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        } else if (HomeActivity.itineraryAddScheduleTag.equals(previousTag)) {
            // 景区|酒店|餐饮服务
            if (itinerary != null) {
                // Categories other than 1, 2 or 3 assign nothing, and query keeps its previous
                // value, or stays null on the very first search, which makes setPageSize throw.
                switch (itinerary.getCategory()) {
                    case 1:
                        query = new PoiSearch.Query(keyWord, "景区", "");
                        break;
                    case 2:
                        query = new PoiSearch.Query(keyWord, "酒店", "");
                        break;
                    case 3:
                        query = new PoiSearch.Query(keyWord, "餐饮", "");
                        break;
                }
            } else {
                query = new PoiSearch.Query(keyWord, "", "");
            }
        }
        // Ten items per page on page 0, so at most ten POIs are drawn and listed.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        // A new PoiSearch is built on each call, and the listener is set before searchPOIAsyn so
        // the result reaches onPoiSearched.
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches; because it is not cancelable it stays up until the
        // result callback dismisses it.
        if (progDialog == null) {
            progDialog = new ProgressDialog(context);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * marker点击事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map still applies its own marker
        // click handling.
        marker.showInfoWindow();
        return false;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {

        // Returning null here has no effect because getInfoWindow below always returns a full
        // view.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each window; markers from drawMarkers set only a title, so
        // the snippet view gets whatever getSnippet returns for them.
        View view = context.getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = (TextView) view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        return view;
    }

    /**
     * 调起高德地图导航功能，如果没安装高德地图，会进入异常，可以在异常中处理，调起高德地图app的下载页面
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara mNaviPara = new NaviPara();
        // 设置终点位置
        mNaviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略
        mNaviPara.setNaviStyle(4);
        // 调起高德地图导航
        try {
            AMapUtils.openAMapNavi(mNaviPara, context);
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(context);
        }

    }

    /**
     * 判断高德地图app是否已经安装
     *
     * @return true 表示已经安装
     */
    public boolean getAppIn() {
        // If the package lookup throws NameNotFoundException, packageInfo stays null and the
        // method returns false.
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // 传入高德地图APP的包名
            String pkName = "com.autonavi.minimap";
            packageInfo = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return packageInfo != null;
    }

    // Looks up this app's own package and returns its label as a String.
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }


    /**
     * poi结果查询
     */
    @Override
    public void onPoiSearched(PoiResult result,
                              int rCode) {
        // Dismissed before the code is checked, so the spinner closes on success and on every
        // error.
        dissmissProgressDialog();// 隐藏对话框
        // Code 0 takes the result path; 27 shows the network error string, 32 the key error
        // string, and any other code is appended to the error_other string.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // A result for an older query, such as the first of two quick searches, fails this
                // check and is dropped without any message.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 推荐城市
                    //获取到POI项信息列表
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing removes markers from the previous search before the new ones
                        // are drawn.
                        aMap.clear();// 清
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        // The overlay's own markers are removed so that only the numbered markers
                        // from drawMarkers show; the overlay is kept for zoomToSpan.
                        poiOverlay.removeFromMap();
                        drawMarkers(poiItems);
                        // Zooms so the span of all returned POIs fits on screen.
                        poiOverlay.zoomToSpan();
                        //显示查询结果列表
                        MapSearchAdapter listAdapter = new MapSearchAdapter(context, poiItems);
                        // A new adapter replaces the list on each successful search, in the same
                        // order as the marker numbers.
                        mSearchResultList.setAdapter(listAdapter);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // Reached only when no POIs came back but suggested cities did; the
                        // suggestion shows only a fixed toast.
                        showSuggestCity(suggestionCities);
                    } else {
                        CommonUtil.showToast(context, R.string.no_result);
                    }
                }
            } else {
                // A null result or query after code 0 is treated as no result.
                CommonUtil.showToast(context, R.string.no_result);
            }
        } else if (rCode == 27) {
            CommonUtil.showToast(context, R.string.error_network);
        } else if (rCode == 32) {
            CommonUtil.showToast(context, R.string.error_key);
        } else {
            CommonUtil.showToast(context, getString(R.string.error_other) + rCode);
        }
    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        CommonUtil.showToast(context, "未查找到");
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * 当输入框内变化时，发送请求，得到POI提示信息
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed input goes to a nationwide input-tips request on every change, and its answers
        // are delivered to a SuggestionListener built around this fragment.
        String newText = s.toString().trim();
        //利用输入提示类来实现动态搜索
        Inputtips inputTips = new Inputtips(context, new SuggestionListener(this));
        try {
            // 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
            inputTips.requestInputtips(newText, "");
        } catch (com.amap.api.services.core.AMapException e) {
            // A failed tips request is only printed; typing goes on unaffected.
            e.printStackTrace();
        }
    }

    /**
     * POI搜索详情监听回调
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }

    /**
     * 将搜索出来的POI结果在地图上用marker坐标点显示出来
     */
    public void drawMarkers(List<PoiItem> poiList) {
        Resources resources = context.getResources();
        // Marker labels are i + 1, so the third POI in the list is drawn with the number 3,
        // matching its row in the result list.
        for (int i = 0; i < poiList.size(); i++) {
            final PoiItem poiItem = poiList.get(i);//利用索引取出POI项
            if (i + 1 < poiList.size()) {
                PoiItem nextPoiItem = poiList.get(i + 1);
            }
            //设置MarkerOptions(每个标记点上显示内容设置)
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.marker_normal);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(ItineraryImageLoader.createNumberedMarker(context, bitmap, i + 1)))
                    .title(poiItem.getTitle());// 设置marker标题

            //将MarkerOption加入AMap
            aMap.addMarker(markerOptions);
        }
    }


    /**
     * 当HomeActivity中开启和关闭此fragment时执行的代码
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment does not call activate again; location starts again only when the
        // map calls activate.
        if (!hidden) {
            MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        } else {
            // Hiding stops location updates as onPause does.
            deactivate();
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume, pause and destroy calls passed on to it.
        mapView.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop on pause so the manager does not run in the background.
        deactivate();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    // The platform location callbacks do nothing; fixes are handled in the AMapLocation overload
    // above.
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @OnClick(R.id.btn_location)
    private void onBackClick(View view) {
        // Back shows again the fragment whose tag HomeActivity recorded as previous.
        String previousTag = context.getPreviousTag();
        context.showFragment(previousTag);
    }
}
