/*
 * Opens the map app named by AMAP_PACKAGE at a given point with a label, or shows a toast when
 * that app is not installed.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class OpenAppUtil {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * 打开高德地图显示该位置，未安装时提示
     */
    public static void openAmap(Activity activity, String title, double latitude, double longitude) {
        // Uri.encode escapes the title so that spaces or "&" cannot break the query; a null title
        // becomes an empty poiname.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication="
                + activity.getPackageName() + "&poiname=" + Uri.encode(title == null ? "" : title)
                + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
        intent.setPackage(AMAP_PACKAGE);
        // setPackage limits the intent to that one app, so resolveActivity returns null when it is
        // missing and startActivity is never called without a target.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            MessageUtil.showToast("未安装高德地图");
        }
    }
}
