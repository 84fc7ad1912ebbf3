/*
 * Shows the current itinerary item from HomeActivity on a map as one numbered marker at its
 * latitude and longitude, with its position name in a text view and the camera centred on it at
 * zoom 15. init reads the item, resets the marker collections, sets up the map once, clears it,
 * draws the marker and moves the camera. It runs when the view is created and again on every hide
 * or show change, so the map follows whichever item the activity holds at that moment. Tapping the
 * marker records its index and opens a custom info window, tapping the map hides it, and the back
 * button asks the activity to navigate back using this class's simple name.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图上显示当前行程点
 */
@SuppressLint({"SimpleDateFormat", "NewApi", "ValidFragment"})
public class MapItemShowFragment extends Fragment implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter {

    @ViewInject(R.id.map)
    private MapView mapView;//地图控件
    private AMap aMap;
    @ViewInject(R.id.position_text)
    private TextView positionTv;//当前行程点名称

    private View rootView;
    // Simple class name passed to navigateBack as this fragment's tag.
    private String TAG = getClass().getSimpleName();

    private List<Marker> markerList;//行程点标记列表
    // Filled by drawMarkers; onMarkerClick reads a marker's index from it.
    private Map<Marker, Integer> markerIntegerMap;//每个标记点和序号的map
    // Stays -1 until a marker is clicked.
    private int markerPostion = -1;//当前点击的Mark

    private Marker currentMarker;//当前点击的Marker
    private List<String> galleryList;

    // Only the one-argument constructor sets this; init dereferences it at once.
    private HomeActivity context;

    public MapItemShowFragment() {
    }

    public MapItemShowFragment(HomeActivity context) {
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup pager, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.map_item_show, pager, false);
        ViewUtils.inject(this, rootView);
        // 创建地图
        mapView.onCreate(savedInstance);
        init();
        return rootView;
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        context.getItinerary();
        markerList = new ArrayList<Marker>();
        markerIntegerMap = new HashMap<Marker, Integer>();
        galleryList = new ArrayList<String>();
        galleryList.add("全部");
        // The activity must hold an item here, because its name, latitude and longitude are read
        // right away.
        ItineraryItem item = context.getItineraryItem();
        positionTv.setText(item.getPosition_name());
        // aMap is fetched and configured only once; later init calls just clear and redraw.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        aMap.clear();
        drawMarkers(item);
        // Runs even when drawMarkers returned early for an empty name, so the camera still moves
        // to the item's coordinates.
        movePositon(item);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 创建缩放更新，返回值未使用
        CameraUpdateFactory.zoomTo(5.0F);
    }

    /**
     * 对地图的点击事件进行监听
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Only the last clicked marker is hidden; nothing happens before any marker click.
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * marker点击事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers added by drawMarkers are in the map, and each gets index 0, so a click
        // stores 0.
        markerPostion = markerIntegerMap.get(marker);
        currentMarker = marker;
        marker.showInfoWindow();
        // Returning false leaves the map's own click handling in place after the window is shown.
        return false;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view per window; the marker from drawMarkers has a title but no snippet.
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
        // NameNotFoundException leaves packageInfo null, so the method returns false.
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

    // Returns the label of this app's own package.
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
     * 在地图上用marker显示当前行程点
     */
    public void drawMarkers(ItineraryItem item) {
        // The list is rebuilt and the map cleared so only the current item's marker remains.
        markerList = new ArrayList<Marker>();
        aMap.clear();
        //设置MarkerOptions(每个标记点上显示内容设置)
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_normal);
        MarkerOptions markerOptions = null;
        String name = item.getPosition_name();
        // A null or empty name draws nothing, leaving the map cleared.
        if (name == null || "".equals(name)) {
            return;
        }
        // Latitude and longitude are stored as strings; for example lat "31.2" and lng "121.5"
        // give LatLng(31.2, 121.5), while non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        LatLng latLng = new LatLng(Double.valueOf(item.getLat()), Double.valueOf(item.getLng()));
        markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(ItineraryImageLoader.createNumberedMarker(context, bitmap, 1)))
                .title(name);// 设置marker标题
        Marker marker = aMap.addMarker(markerOptions);
        markerList.add(marker);//将Marker加入 集合
        // Index 0 matches the marker's position in markerList.
        markerIntegerMap.put(marker, 0);//marker和序号建立映射关系


    }

    private void movePositon(ItineraryItem item) {
        LatLng latLng = new LatLng(Double.valueOf(item.getLat()), Double.valueOf(item.getLng()));
        // Centres on the item at zoom level 15 without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
    }

    /**
     * 当HomeActivity中开启和关闭此fragment时执行的代码
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the marker and camera are refreshed from the activity's
        // current item each time.
        init();
        if (!hidden) {
            MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        } else {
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

    @OnClick(R.id.btn_location)
    private void onBackClick(View view) {
        // The activity decides where to go back to, given this fragment's simple class name.
        context.navigateBack(TAG);
    }


}
