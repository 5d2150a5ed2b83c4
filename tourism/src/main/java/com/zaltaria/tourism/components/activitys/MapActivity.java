/*
 * Shows one fixed place, passed in through Intent extras, as a marker on an AMap map, and lets the
 * user open that place in an external map app by tapping its info window. viewDidLoad builds the
 * map, sets its controls and adds the marker. Because the activity is the map's location source,
 * the map then calls activate; the first location fix is passed to the map and moves the camera
 * onto the marker. A segmented control switches between normal and satellite map types, and the
 * activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.managers.LocationManager;
import com.zaltaria.tourism.utils.OpenAppUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MapActivity extends BackNavigationActivity implements LocationSource {

    /**
     * Extra keys a caller sets: the marker title as a string, and latitude and longitude as
     * doubles.
     */
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_LATITUDE = "param_latitude";
    public static final String PARAM_LONGITUDE = "param_longitude";

    private MapView mapView;
    private AMap aMap;
    private LatLng latLng;

    private LocationManager locationManager;
    private OnLocationChangedListener onLocationChangedListener;
    private SegmentedGroup segmentedGroup;
    /**
     * Cleared after the first location fix, so later fixes never move the camera again.
     */
    private boolean needMove = true;

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        locationManager = new LocationManager();
        segmentedGroup = (SegmentedGroup) findViewById(R.id.sg_map);
        // The option is checked before the listener is attached, so this first selection does not
        // call setMapType.
        segmentedGroup.check(R.id.rb_map);
        segmentedGroup.setOnCheckedChangeListener(checkedChangeListener);
        mapView = (MapView) findViewById(R.id.view_map);
        // mapView.onCreate must run before setUpMap calls getMap, and addMarker needs aMap, so
        // these steps must stay in this order.
        mapView.onCreate(savedInstanceState);
        setUpMap();
        setUpUISetting();
        addMarker();
    }

    private void setUpMap() {
        aMap = mapView.getMap();
        aMap.showIndoorMap(true);
        // Together with setMyLocationEnabled, this makes the map call activate and deactivate on
        // this activity.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    private void setUpUISetting() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
    }

    private void addMarker() {
        // A missing extra defaults to 0, so with no coordinates the marker is placed at latitude
        // 0, longitude 0.
        Double latitude = getIntent().getDoubleExtra(PARAM_LATITUDE, 0);
        Double longitude = getIntent().getDoubleExtra(PARAM_LONGITUDE, 0);
        latLng = new LatLng(latitude, longitude);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .draggable(false)
                .title(getIntent().getStringExtra(PARAM_TITLE)));
        // Opens the info window right away; its view comes from infoWindowAdapter.
        marker.showInfoWindow();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        locationManager.getCurrentLocation(new LocationManager.OnLocationComplete() {
            @Override
            public void complete(AMapLocation location) {
                if (needMove) {
                    // Only the first fix does anything: it gives the map the user's position, but
                    // the camera centers on the marker's latLng rather than on that position.
                    MapActivity.this.onLocationChangedListener.onLocationChanged(location);
                    // Zoom and center are applied as two separate camera updates, first zoom level
                    // 19 and then the marker position.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    needMove = false;
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        }, false);
    }

    @Override
    public void deactivate() {
        // Dropping the listener here matters because activate's callback reads it through
        // MapActivity.this.
        onLocationChangedListener = null;
        locationManager.onDestory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void pressBack(int reqeustCode) {
        super.pressBack(reqeustCode);
        // Closes the screen with no result data, passing on the request code it was given.
        pop(null, reqeustCode);
    }

    @Override
    public String title() {
        return getString(R.string.position);
    }

    @Override
    public int contentView() {
        return R.layout.activity_map;
    }

    /**
     * Keeps one InfoWindowView and sets its title only when the view is created, so the title
     * comes from the first marker the adapter is asked about; this screen adds only one marker.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        private InfoWindowView infoWindowView;

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindowView == null) {
                infoWindowView = new InfoWindowView(MapActivity.this);
                infoWindowView.setTitle(marker.getTitle());
            }
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow returns a view, so the whole window is custom and this method returns
            // null.
            return null;
        }
    };

    private AMap.OnInfoWindowClickListener onInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Passes the marker's title and coordinates to OpenAppUtil.openAmap.
            OpenAppUtil.openAmap(MapActivity.this, marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude);
        }
    };

    private class InfoWindowView extends LinearLayout {

        private TextView titleView;

        public InfoWindowView(Context context) {
            this(context, null);
        }

        public InfoWindowView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Inflates view_info_window into this layout itself, so the title TextView can be
            // found on this view.
            LayoutInflater.from(context).inflate(R.layout.view_info_window, this);
            titleView = (TextView) findViewById(R.id.tv_marker_title);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than these two leaves the map type as it is.
            switch (checkedId) {
                case R.id.rb_map: {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    break;
                }
                case R.id.rb_satellite_map: {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    break;
                }
            }
        }
    };
}
