/*
 * ViewPager that ignores touch: both touch handlers return false, so events go to children and
 * parents rather than paging. The one-argument setCurrentItem switches pages with no scroll
 * animation.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，只能由代码切换页面
 */
public class NoSlideViewPager extends ViewPager {

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden and still honors its smoothScroll
        // flag.
        super.setCurrentItem(item, false);
    }
}
