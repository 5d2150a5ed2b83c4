/*
 * ViewPager subclass that adds no behavior; its constructors only delegate, so it works from code
 * and from XML layouts.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 兼容用的ViewPager(子页面中可横向滑动的View先滑动, 由support库的ViewPager处理)
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
