/*
 * Adds colored placeholder views behind translucent system bars: the constructor adds a hidden
 * View to the window's decor view at the top, sized to the status bar, and another at the bottom
 * for the navigation bar; callers then show them and give both one color.
 */
package com.syrarel.yuetu.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏(和透明导航栏)下, 在系统栏后面垫一块着色的View
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        // Window flags must be set before construction, since the translucent-navigation flag is
        // read only here.
        mStatusBarTintView = addTintView(decorView, ScreenUtil.getStatusBarHeight(activity), Gravity.TOP);
        // 只有透明导航栏时才需要垫导航栏
        if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            Resources res = activity.getResources();
            int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // A missing dimen resource gives a zero-height view.
            mNavBarTintView = addTintView(decorView, resId > 0 ? res.getDimensionPixelSize(resId) : 0, Gravity.BOTTOM);
        }
    }

    private static View addTintView(ViewGroup decorView, int height, int gravity) {
        View view = new View(decorView.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.gravity = gravity;
        view.setLayoutParams(lp);
        // The views start GONE and appear only once enabled, so constructing alone changes nothing
        // on screen.
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // Without translucent navigation there is no navigation view, and this call does nothing.
        if (mNavBarTintView != null) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
        if (mNavBarTintView != null) {
            mNavBarTintView.setBackgroundColor(color);
        }
    }
}
