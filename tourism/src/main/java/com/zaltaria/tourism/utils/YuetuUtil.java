/*
 * Groups small device helpers: a one-shot location fix saved to shared preferences, a resource id
 * turned into an android.resource URI, an iterator drained into a list, a foreground check over
 * running processes, and showing or hiding the soft keyboard. The location helper creates its own
 * LocationManager and destroys it in both callbacks, so each call stands alone.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.managers.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YuetuUtil {

    /**
     * 定位一次，经纬度存入SP的"lat"、"lng"（启动时的版本检查会带上）
     */
    public static void getLocation(Activity activity) {
        // Final so that the anonymous callback can release this same instance when it finishes.
        final LocationManager locationManager = new LocationManager();
        locationManager.getCurrentLocation(new LocationManager.OnLocationComplete() {
            @Override
            public void complete(AMapLocation location) {
                if (location != null) {
                    // Stored as strings such as "30.5"; a null location, or an error, leaves the
                    // values saved earlier in place.
                    SPUtils.saveStringToSP("lat", "" + location.getLatitude());
                    SPUtils.saveStringToSP("lng", "" + location.getLongitude());
                }
                locationManager.onDestory();
            }

            @Override
            public void error(String message) {
                locationManager.onDestory();
            }
        });
    }

    /**
     * 资源id转成 android.resource:// 地址
     */
    public static String getUriToResource(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(resId) + "/"
                + context.getResources().getResourceTypeName(resId) + "/"
                + context.getResources().getResourceEntryName(resId);
    }

    /**
     * clazz is never read and only fixes T at the call site; a null iterator gives an empty list.
     */
    public static <T> List<T> iteratorToList(Class<T> clazz, Iterator<T> iterator) {
        List<T> list = new ArrayList<>();
        while (iterator != null && iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground() {
        Context context = AppUtils.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package counts, and IMPORTANCE_FOREGROUND
                // excludes the separate visible-but-not-foreground level.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void showSoftInput(View view) {
        // The view takes focus first, since the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token identifies the window whose keyboard is hidden; flags 0 put
            // no condition on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
