/*
 * Measures the grid with a huge AT_MOST height, so it takes the full height of all its rows and
 * does not scroll itself.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度包裹全部内容、自身不滚动的GridView（放在可滚动的布局里）
 */
public class WrapGridView extends GridView {

    public WrapGridView(Context context) {
        this(context, null);
    }

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by 2 keeps the value within the size bits of a MeasureSpec, whose top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
