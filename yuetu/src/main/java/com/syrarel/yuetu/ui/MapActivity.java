/*
 * Shows one location passed in through the launching intent on a map, with a marker at that point
 * and two radio buttons that switch between normal and satellite map types. Creation binds the
 * views, fetches the map controller and places the camera and marker. The lifecycle hooks below
 * forward each stage to the map view.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.syrarel.yuetu.R;

public class MapActivity extends BaseCanBackActivity implements CompoundButton.OnCheckedChangeListener {
    private MapView mapView;
    private AMap aMap;
    private RadioButton rb2dMap;
    private RadioButton rbSatelliteMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mapView = (MapView) findViewById(R.id.map);
        // The map view gets onCreate with the saved state before its map is fetched or used.
        mapView.onCreate(savedInstanceState);

        rb2dMap = (RadioButton) findViewById(R.id.rb_2d_map);
        rbSatelliteMap = (RadioButton) findViewById(R.id.rb_satellite_map);
        rb2dMap.setOnCheckedChangeListener(this);
        rbSatelliteMap.setOnCheckedChangeListener(this);

        // aMap is null on a fresh instance, so the camera and marker are set up once per creation.
        if (aMap == null) {//初始化地图控制器对象
            aMap = mapView.getMap();
            initMap();
        }
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    /**
     * 初始化地图信息。
     */
    private void initMap() {
        Intent mapIntent = getIntent();
        if (mapIntent != null) {
            // A missing extra defaults to 0, so an intent without coordinates puts the marker at
            // latitude 0, longitude 0.
            double lat = mapIntent.getDoubleExtra("param_lat", 0);
            double lng = mapIntent.getDoubleExtra("param_lng", 0);
            String name = mapIntent.getStringExtra("param_marker_name");
            mapIntent.getStringExtra("param_poiid");
            LatLng centerPos = new LatLng(lat, lng);

            // The zoom level is fixed at 18 whatever the intent carries.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPos, 18));
            // An anchor of 0.5, 0.5 centres the marker icon on the point; the title is the name
            // extra, which is null if it was not supplied.
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(centerPos).title(name).draggable(false));
            marker.showInfoWindow();
        }
    }

    @Override
    protected void doClickEvent(int id) {
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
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
        // The map's own state goes into the same bundle that later reaches mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        mapView.onDestroy();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked sets the map type; calls for a button being
        // unchecked are ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_2d_map:
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    break;
                case R.id.rb_satellite_map:
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
        }
    }
}
