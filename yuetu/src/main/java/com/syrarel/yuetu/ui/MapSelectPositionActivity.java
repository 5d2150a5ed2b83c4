/*
 * Lets the user view a position on an AMap map, or pick one and return it to the caller. In
 * display mode (1), initMap centers the map on the coordinates passed in the intent and marks
 * them. Location updates and camera stops are ignored in that mode. In select mode (2), the first
 * location fix or the first camera stop creates the marker. Every later camera stop moves the
 * marker to the map center and reverse-geocodes it asynchronously. The confirm button returns the
 * marker's coordinates and title as the activity result. MapView lifecycle calls are forwarded
 * from this activity's lifecycle hooks.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.R;

/**
 * 地图位置选择
 **/
public class MapSelectPositionActivity extends BaseCanBackActivity implements AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    // 地图控件
    private MapView mapView;
    // 地图
    private AMap aMap;
    // 经纬度
    private double lat = 0, lng = 0;
    //地址
    private String title = "";
    // 标记
    private Marker marker = null;
    // 定位监听对象
    private AMapLocationClient locationClient = null;
    // 地理位置查询对象
    private GeocodeSearch geocoderSearch = null;

    /**
     * 地图显示模式（1：显示，2：选择）
     */
    private int mapMode = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_map_select_position;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // 界面控件
        mapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate with the saved state before getMap is called below, or the map
        // has no restored state to draw from.
        mapView.onCreate(savedInstanceState);

        // The activity itself is the listener; the confirm button is handled by its view ID in
        // doClickEvent.
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // 获取地图显示类型
        mapMode = getIntent().getIntExtra("param_map_mode", 1);

        TextView title = (TextView) findViewById(R.id.tv_title);
        // A mode other than 1 or 2 leaves the title text the layout already has.
        if (mapMode == 1) {
            title.setText(getString(R.string.map_title));
        } else if (mapMode == 2) {
            title.setText(getString(R.string.map_title2));
        }

        // 加载地图
        if (aMap == null) {
            // aMap is null only on the first pass, so the map is set up and the camera listener
            // registered once.
            aMap = mapView.getMap();

            initMap();
        }

        // 地址查询对象
        geocoderSearch = new GeocodeSearch(this);
        // 定位服务
        locationClient = new AMapLocationClient(this);
        // Every fix reaches onLocationChanged, which acts only in select mode and only while no
        // marker exists yet.
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 获取地址信息
        locationOption.setNeedAddress(false);
        // 是否仅执行一次
        locationOption.setOnceLocation(false);
        // With setOnceLocation(false), fixes keep arriving until stopLocation in doDestroyEvent.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();


        // 标题栏适配
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // 获取传入的经纬度
        Intent mapIntent = getIntent();
        // The -1 default makes a missing latitude fail the > 0 test, so no preset marker is made;
        // any latitude of zero or below is skipped the same way.
        if (mapIntent != null && mapIntent.getDoubleExtra("param_lat", -1) > 0) {
            lat = mapIntent.getDoubleExtra("param_lat", 0);
            lng = mapIntent.getDoubleExtra("param_lng", 0);
            // The title is null when the caller passes coordinates without a title.
            title = mapIntent.getStringExtra("param_title");

            // 设定显示位置
            LatLng centerPos = new LatLng(lat, lng);
            // Zoom level 18 is the same zoom used when centering on the first location fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPos, 18));

            // A preset marker also stops onLocationChanged from recentering in select mode,
            // because that path needs marker == null.
            marker = createMarker();
            marker.setPosition(centerPos);
            marker.setTitle(title);
            marker.showInfoWindow();
        }

        // 关闭默认可见的按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // This shows the device position on the map while the default locate button stays hidden.
        aMap.setMyLocationEnabled(true);

        aMap.setOnCameraChangeListener(this);
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                // The marker stays null in display mode without preset coordinates, and in select
                // mode until a location fix or a camera stop.
                if (marker != null) {
                    // 跳回数据
                    Intent mapIntent = new Intent();
                    mapIntent.putExtra("param_lat", marker.getPosition().latitude);
                    mapIntent.putExtra("param_lng", marker.getPosition().longitude);
                    // The result uses the same three extra keys that initMap reads, so a returned
                    // result can be passed straight back into this screen to show it again.
                    mapIntent.putExtra("param_title", marker.getTitle());
                    setResult(RLT_CODE_SET_LOCATION, mapIntent);

                    finish();
                } else {
                    MessageKit.showToast(getString(R.string.msg_no_location));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // In display mode, location updates never move the camera or the marker.
        if (mapMode != 1 && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Only the first successful fix centers the map; later fixes are ignored so they
                // do not undo the user's panning.
                if (marker == null) {
                    // 设置第一次回显的位置
                    LatLng centerPos = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // 设定显示位置
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPos, 18));
                    marker = createMarker();
                    marker.setPosition(centerPos);
                    marker.showInfoWindow();

                    // 查询地址信息
                    searchLocationName(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                }
            } else {
                // A failed fix is only logged; the map keeps its current view and no marker is
                // made.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("yuetu.app", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    private Marker createMarker() {
        // The marker is anchored at its center and cannot be dragged, so it moves only through
        // setPosition calls in this class; it starts with a placeholder title until an address
        // arrives.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).title("查询中").draggable(false));

        return marker;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // In select mode each finished camera move puts the marker at the new center and starts a
        // fresh address lookup for it.
        if (mapMode != 1) {
            if (marker == null) {
                marker = createMarker();
            }
            marker.setPosition(cameraPosition.target);

            // 查询地址信息
            searchLocationName(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
    }

    /**
     * 查询地址信息
     */
    private void searchLocationName(double lat, double lng) {
        // The placeholder title stays visible until onRegeocodeSearched replaces it; callers must
        // have created the marker first.
        marker.setTitle("查询中");
        marker.showInfoWindow();
        geocoderSearch.setOnGeocodeSearchListener(this);

        // onRegeocodeSearched places the marker at these fields, and only a result for the
        // most recently requested point is drawn.
        this.lat = lat;
        this.lng = lng;
        LatLonPoint p = new LatLonPoint(lat, lng);
        // The lookup searches within 50 meters of the point; "autonavi" is the coordinate-type
        // argument of the query.
        RegeocodeQuery query = new RegeocodeQuery(p, 50f, "autonavi");
        // The call returns at once; the address comes back later through onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 0 is handled as success; any other code is logged and the placeholder title
        // stays.
        if (i == 0) {
            if (marker != null && regeocodeResult.getRegeocodeAddress() != null) {
                LatLonPoint queryPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                // Exact double equality holds because the query point was built from the same
                // values stored in lat and lng. Example: the user pans to A, then to B, and A's
                // reply arrives after lat and lng hold B; the test fails and A's address is
                // dropped.
                if (queryPoint.getLatitude() != lat || queryPoint.getLongitude() != lng) {
                    return;
                }
                LatLng centerPos = new LatLng(lat, lng);

                // The formatted address replaces the placeholder and becomes the title that
                // confirm returns.
                marker.setTitle(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                marker.setPosition(centerPos);
                marker.showInfoWindow();

            } else {
                Log.i("yuetu.app", "未查询到地址");
            }
        } else {
            Log.e("yuetu.app", "查询地址异常：errorCode=" + i);
        }
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // The map view is resumed and paused together with the activity so it stops drawing while
        // hidden.
        mapView.onResume();
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved into the same bundle that mapView.onCreate reads on recreation.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();

        // Any exception from the location client is swallowed so mapView.onDestroy below still
        // runs.
        try {
            locationClient.stopLocation();
            locationClient.onDestroy();
        } catch (Exception ex) {
        }
        mapView.onDestroy();
    }
}
