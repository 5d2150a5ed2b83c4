// Stand-in for the AMap location SDK (its client asks AMap's positioning service, unreachable here).
// 改用 Android 的 LocationManager：先给出 GPS/网络定位的最近一次位置（没有则回调错误），
// 连续定位时再按定位模式请求位置更新。回调都在主线程。
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AMapLocationClient {
    /** 缺少定位权限 */
    private static final int ERROR_PERMISSION = 12;
    /** 没有可用的定位结果 */
    private static final int ERROR_NO_FIX = 13;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = location -> deliver(new AMapLocation(location));
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        stopLocation();
        try {
            Location last = null;
            for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                Location l = manager.getAllProviders().contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            // Where AMap's own client asks its positioning service for a new position, this one
            // first reports only the newest fix Android has already stored from GPS or network,
            // however old it is, or error 13 when neither has one; with a once-only option, that
            // stored fix or error is the whole answer.
            deliver(last != null ? new AMapLocation(last) : error(ERROR_NO_FIX, "暂时没有定位结果"));
            if (option.isOnceLocation()) {
                return;
            }
            for (String provider : providers()) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            deliver(error(ERROR_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        if (started) {
            manager.removeUpdates(updates);
            started = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        switch (option.getLocationMode()) {
            case Battery_Saving:
                return Arrays.asList(LocationManager.NETWORK_PROVIDER);
            case Device_Sensors:
                return Arrays.asList(LocationManager.GPS_PROVIDER);
            default:
                return Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
        }
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
