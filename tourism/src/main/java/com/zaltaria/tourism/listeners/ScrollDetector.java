/*
 * A touch listener that reports the vertical direction of the finger. Once a move goes beyond the
 * system touch slop from the last reference point, it fires onScrollDown when the finger moves
 * down and onScrollUp when it moves up, then makes that point the new reference. It always returns
 * false, so the view still handles the touch itself.
 */
package com.zaltaria.tourism.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 根据手指滑动判断列表滚动方向：手指下滑为onScrollDown，上滑为onScrollUp。不消费触摸事件
 */
public abstract class ScrollDetector implements View.OnTouchListener {

    private float lastY;
    private int touchSlop = -1;

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The slop is read lazily from the first touched view's context; -1 marks that it has not
        // been read yet.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0) {
                        onScrollDown();
                    } else {
                        onScrollUp();
                    }
                    // Example: with a slop of 8 and a reference y of 100, a move to y 112 gives dy
                    // 12 and fires onScrollDown, and the reference then becomes 112.
                    lastY = event.getY();
                }
                break;
        }
        return false;
    }
}
