/*
 * Geometry helpers that turn a view's screen position and size into the rectangle and radius used
 * for the guide's transparent holes.
 */
package com.zaltaria.tourism.components.guide;

import android.graphics.Rect;
import android.view.View;

/**
 * BlurViewUtil
 * 工具类
 */
public class BlurViewUtil
{
    /**
     * 获取视图的矩形边框
     */
    public static Rect getClearRect(View targetView, View activeView)
    {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int left   = location[0];
        // Moves screen coordinates up by the status bar: a target at screen (100, 300), 80×40,
        // with a 72 px bar gives Rect(100, 228, 180, 268).
        int top    = location[1] - stateBarHeight(activeView);
        int right  = left + targetView.getWidth();
        int bottom = top + targetView.getHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * 获取状态栏高度
     */
    public static int stateBarHeight(View view)
    {
        int stateBarId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero means the platform dimen was not found.
        if (stateBarId > 0)
            return view.getResources().getDimensionPixelOffset(stateBarId);
        return 0;
    }

    /**
     * 获取视图半径
     */
    public static int getCircleR(View targetView)
    {
        int w = targetView.getWidth();
        int h = targetView.getHeight();
        // Half the longer side, rounded down: 81×40 gives 40.
        return w > h ? w / 2 : h / 2;
    }
}
