/*
 * Lets the user pick a location on an AMap map and returns it to the caller. On the first location
 * fix, the camera zooms to 19 over that point. A marker is then placed at the map view's center
 * pixel, and the point is reverse-geocoded. After each camera move, the marker's current position
 * is geocoded again. The formatted address goes into a lazily built TextView that serves as the
 * info window, and it is also stored in address. The Confirm button returns that address and the
 * marker's coordinates with RESULT_OK; back closes the screen with no data. The fields marker,
 * address and windowInfoView are shared by the map, geocode and navigation callbacks.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.managers.LocationManager;

public class MapPickActivity extends BackNavigationActivity implements LocationSource {

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        locationManager = new LocationManager();
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        setUpMap();
        setUpUISetting();
        // Search results arrive asynchronously in onGeocodeSearchListener.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        addRightItems(new NavigationItem(getString(R.string.confirm), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                // Confirm does nothing until the first location fix has created the marker;
                // address can still be null if no geocode result has come back yet.
                if (marker == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(RESULT_ADDRESS, address);
                // Coordinates are read from the marker when Confirm is pressed, not from the last
                // geocoded point.
                data.putExtra(RESULT_LATITUDE, marker.getPosition().latitude);
                data.putExtra(RESULT_LONGITUDE, marker.getPosition().longitude);
                dismiss(data, Activity.RESULT_OK);
            }
        }));
    }

    private MapView mapView;
    private AMap aMap;
    private LocationManager locationManager;
    private OnLocationChangedListener onLocationChangedListener;
    private GeocodeSearch geocodeSearch;
    private TextView windowInfoView;
    private Marker marker;

    /**
     * Only the first location fix moves the camera and adds the marker; later fixes are still
     * forwarded to the map.
     */
    private boolean needAddMarker = true;

    /**
     * Keys of the result Intent: the address as a string, and latitude and longitude as doubles.
     */
    public static final String RESULT_ADDRESS = "result_address";
    public static final String RESULT_LATITUDE = "result_latitude";
    public static final String RESULT_LONGITUDE = "result_longitude";

    private String address;

    /**
     * Creates a single TextView and reuses it for every info window request, so text set later by
     * the geocode callback shows in the window already on screen.
     */
    private TextView getInWindowView() {
        if (windowInfoView == null) {
            windowInfoView = new TextView(this);
            windowInfoView.setTextSize(14);
            windowInfoView.setTextColor(getResources().getColor(R.color.black));
        }
        return windowInfoView;
    }


    private void setUpMap() {
        aMap = mapView.getMap();
        aMap.showIndoorMap(true);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnCameraChangeListener(onCameraChangeListener);
    }

    private void setUpUISetting() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
    }

    private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Camera moves before the marker exists, including the first zoom, start no search.
            if (marker == null) {
                return;
            }
            LatLonPoint point = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            searchLocation(point);
        }
    };

    private void searchLocation(LatLonPoint point) {
        // Reverse-geocodes within a radius of 200 around the point, with the point given in AMap
        // coordinates; the result is delivered to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void addMarker(final LatLng latLng) {
        if (needAddMarker) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // Posting puts this work after the pending camera moves and layout, so getWidth and
            // getHeight reflect the laid-out view.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    marker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLng)
                            .draggable(false)
                            .title(""));
                    // Centers the marker on the view with integer division; for example, a
                    // 1080×1920 view gives the pixel (540, 960).
                    marker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
                    LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
                    searchLocation(point);
                }
            });
            // Set right away rather than inside the Runnable, so a second fix that comes before
            // the Runnable runs cannot queue a second marker.
            needAddMarker = false;
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_map_pick;
    }

    @Override
    public void pressBack(int reqeustCode) {
        super.pressBack(reqeustCode);
        dismiss(null, reqeustCode);
    }

    @Override
    public String title() {
        return getString(R.string.pick_location);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        locationManager.getCurrentLocation(new LocationManager.OnLocationComplete() {
            @Override
            public void complete(AMapLocation location) {
                // A null fix is ignored, so the marker waits for a real location.
                if (location == null) {
                    return;
                }
                MapPickActivity.this.onLocationChangedListener.onLocationChanged(location);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                addMarker(latLng);
            }

            @Override
            public void error(String errorMessage) {
            }
        }, false);
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
        locationManager.onDestory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return getInWindowView();
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // Only a result that has an address updates the window text and the stored address.
            // The result code i is not checked, and an empty result leaves the previous address in
            // place.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                getInWindowView().setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };
}
