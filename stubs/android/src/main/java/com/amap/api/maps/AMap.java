// Stand-in for the AMap 3D map SDK (the served com.amap.api:3dmap needs its native renderer): keeps the camera and markers; a marker's info window is shown as a plain View over the map.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** 镜头移动后，停稳才回调 onCameraChangeFinish。 */
    private static final long CAMERA_SETTLE_MS = 250;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private View infoWindow;

    /**
     * Both listener calls fire once, back to back, only after the camera has stayed still for
     * CAMERA_SETTLE_MS, unlike the AMap SDK, which calls onCameraChange repeatedly while the
     * camera is still moving.
     */
    private final Runnable cameraSettled = () -> {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        mapView.removeCallbacks(cameraSettled);
        mapView.postDelayed(cameraSettled, CAMERA_SETTLE_MS);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Empty body: the flag is ignored and no indoor floor plans are ever drawn, unlike the AMap
     * SDK, which toggles them.
     */
    public void showIndoorMap(boolean enabled) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** 打开时向定位源要位置（activate），关闭或地图销毁时 deactivate；定位点不绘制。 */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                // Locations the source pushes into this empty listener are dropped, while the AMap
                // SDK uses them to draw the my-location dot.
                locationSource.activate(location -> { });
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** 由 Marker.showInfoWindow 调用：信息窗作为普通 View 显示在地图中央，点击回调 OnInfoWindowClickListener。 */
    public void showInfoWindow(final Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getTitle());
            view = title;
        }
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindow = view;
    }

    void destroy() {
        mapView.removeCallbacks(cameraSettled);
        setMyLocationEnabled(false);
    }
}
