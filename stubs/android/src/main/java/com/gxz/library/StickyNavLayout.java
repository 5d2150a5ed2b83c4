// Stand-in for StickyNavLayout (com.gxz.library, not served by any registry): a vertical layout of
// top view, navigation bar and content (its first three children). Dragging up first scrolls the top
// view away, so the navigation bar sticks at the top above the content; dragging down brings the top
// view back once the content is scrolled to its start.
package com.gxz.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StickyNavLayout extends LinearLayout {
    private final int mTouchSlop;
    private int mTopHeight;
    private float mLastY;

    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);
    }

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3) return;
        // 内容高度 = 本布局高度 - 导航栏高度，顶部滚走后导航栏 + 内容正好占满
        int contentHeight = getMeasuredHeight() - getChildAt(1).getMeasuredHeight();
        getChildAt(2).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        mTopHeight = getChildAt(0).getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), mTopHeight + getChildAt(1).getMeasuredHeight() + contentHeight);
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mLastY = ev.getRawY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() < 3) return false;
        float dy = ev.getRawY() - mLastY;
        if (Math.abs(dy) <= mTouchSlop) return false;
        if ((dy < 0 && getScrollY() < mTopHeight) || (dy > 0 && getScrollY() > 0 && !canScrollUp(getChildAt(2)))) {
            mLastY = ev.getRawY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (mLastY - ev.getRawY()));
            mLastY = ev.getRawY();
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mTopHeight)));
    }
}
