/*
 * A staggered grid layout manager that only passes the span count and orientation to its parent
 * class and adds nothing else.
 */
package com.zaltaria.tourism.managers;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 嵌在滚动布局里的瀑布流：RecyclerView高度为wrap_content时按全部条目测量（自动测量）
 */
public class FullyStaggerGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggerGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
