/*
 * Reads app resources and display metrics through the context that AppUtils.getContext() returns,
 * so callers need no Context of their own. Every method fetches that context again on each call.
 */
package com.zaltaria.tourism.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.InputStream;

public class ResourcesUtils {

    public static InputStream getRawResource(int id) {

        return AppUtils.getContext().getResources().openRawResource(id);
    }


    public static String getString(int id) {

        return AppUtils.getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {

        return AppUtils.getContext().getResources().getStringArray(id);
    }

    public static Drawable getDrawable(int id) {

        // The one-argument getDrawable, getColor and getColorStateList forms resolve the resource
        // without any theme applied.
        return AppUtils.getContext().getResources().getDrawable(id);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int id) {

        return AppUtils.getContext().getResources().getColor(id);
    }

    /**
     * 获取颜色选择器
     */
    public static ColorStateList getColorStateList(int id) {

        return AppUtils.getContext().getResources().getColorStateList(id);
    }

    /**
     * 获取尺寸
     */
    public static int getDimen(int id) {

        // Converts the dimension to whole pixels, and a nonzero size never comes out below one
        // pixel.
        return AppUtils.getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取布局文件
     */
    public static View inflate(int id) {
        // Inflates with no parent, so the root element's XML layout parameters take effect only
        // once the view is added to a parent.
        return View.inflate(AppUtils.getContext(), id, null);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = AppUtils.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = AppUtils.getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int dp2px(float dpValue) {
        final float scale = AppUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dp(float pxValue) {
        final float scale = AppUtils.getContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 5px at density 1.5 gives 3.33 + 0.5, which
        // truncates to 3dp.
        return (int) (pxValue / scale + 0.5f);
    }

}
