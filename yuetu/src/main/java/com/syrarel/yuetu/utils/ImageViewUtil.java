/*
 * Gives a view pressed feedback through a touch listener: an ImageView gets a gray multiply filter
 * and any other view drops to 60% alpha, both restored on release or cancel.
 */
package com.syrarel.yuetu.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片(按钮)的公共处理方法
 */
public class ImageViewUtil {

    /**
     * 按下时变暗, 松开后恢复; 不影响点击事件
     */
    public static void addTouchDrak(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN;
                if (pressed || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (v instanceof ImageView) {
                        if (pressed) {
                            ((ImageView) v).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        } else {
                            ((ImageView) v).clearColorFilter();
                        }
                    } else {
                        v.setAlpha(pressed ? 0.6f : 1f);
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
