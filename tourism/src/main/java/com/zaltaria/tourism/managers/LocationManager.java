/*
 * Gets locations from the Android location service and wraps them in AMapLocation. Each request
 * first cancels any running updates, then posts to the main thread the newest last-known fix among
 * the enabled providers. A one-shot request stops there if such a fix exists; otherwise it
 * registers for updates every two seconds on the main looper, from the network provider, or from
 * GPS when network is off. One-shot updates unregister on the first fix, while continuous ones run
 * until onDestory.
 */
package com.zaltaria.tourism.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.utils.AppUtils;

/**
 * 定位（系统定位服务），结果转成AMapLocation。先（在主线程稍后）回调最近一次的位置；
 * 单次定位拿到位置即停止，连续定位每次位置变化都回调，直到 onDestory
 */
public class LocationManager {

    /**
     * The minimum time between updates, in milliseconds.
     */
    private static final long INTERVAL = 2000;

    public interface OnLocationComplete {

        void complete(AMapLocation location);

        void error(String message);
    }

    private android.location.LocationManager systemManager;
    private LocationListener listener;

    public LocationManager() {
        systemManager = (android.location.LocationManager) AppUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 单次定位
     */
    public void getCurrentLocation(OnLocationComplete complete) {
        getCurrentLocation(complete, true);
    }

    public void getCurrentLocation(final OnLocationComplete complete, final boolean onceLocation) {
        // Only one listener is kept, so a new request ends the previous one.
        onDestory();
        try {
            Location last = null;
            for (String provider : systemManager.getProviders(true)) {
                Location location = systemManager.getLastKnownLocation(provider);
                // The newest fix is chosen by its time across providers; for example, a network
                // fix from 10 seconds ago beats a GPS fix from 5 minutes ago.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                // 和高德定位一样在主线程稍后回调，调用方此时已做完自己的初始化
                final AMapLocation lastLocation = new AMapLocation(last);
                // Posting the callback instead of calling it directly delivers it only after the
                // caller has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        complete.complete(lastLocation);
                    }
                });
                if (onceLocation) {
                    return;
                }
            }
            String provider = systemManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
                    ? android.location.LocationManager.NETWORK_PROVIDER : android.location.LocationManager.GPS_PROVIDER;
            // When the chosen provider is off, an error is reported only if no last fix was
            // posted, so a caller never gets both a fix and this error.
            if (!systemManager.isProviderEnabled(provider)) {
                if (last == null) {
                    complete.error("定位服务未开启");
                }
                return;
            }
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (onceLocation) {
                        // Unregistering before the callback runs means that a new request started
                        // inside the callback keeps its listener.
                        onDestory();
                    }
                    complete.complete(new AMapLocation(location));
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
            };
            systemManager.requestLocationUpdates(provider, INTERVAL, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            complete.error("没有定位权限");
        }
    }

    public void onDestory() {
        if (listener != null) {
            systemManager.removeUpdates(listener);
            listener = null;
        }
    }
}
