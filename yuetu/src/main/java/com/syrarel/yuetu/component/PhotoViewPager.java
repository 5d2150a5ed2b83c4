/*
 * A ViewPager whose touch handling turns any IllegalArgumentException from the base class into a
 * false return, so the event counts as not handled instead of crashing.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放置可缩放图片(PhotoView)的ViewPager: 双指缩放时ViewPager可能抛出的
 * IllegalArgumentException(pointerIndex out of range)被忽略
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take the gesture, so it stays with the child view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
