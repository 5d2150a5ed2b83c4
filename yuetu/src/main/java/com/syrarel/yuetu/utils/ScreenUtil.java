/*
 * Screen measurements in pixels: the status bar height from the system dimen resource and the
 * window's visible frame, plus a wrapper for unique view ids.
 */
package com.syrarel.yuetu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 屏幕相关的公共处理方法
 */
public class ScreenUtil {

    /**
     * 宽高(像素)
     */
    public static class Dimension {
        public int mWidth;
        public int mHeight;
    }

    /**
     * 状态栏高度(像素)
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the resource does not exist, and the height is then 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 生成不与aapt生成的id冲突的View id
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * 窗口的可绘制区域(除去状态栏等)
     */
    public static Dimension getDrawAreaDimension(Activity activity) {
        Rect rect = new Rect();
        // The visible frame leaves out the area covered by system decorations such as the status
        // bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Dimension dimension = new Dimension();
        dimension.mWidth = rect.width();
        dimension.mHeight = rect.height();
        return dimension;
    }
}
