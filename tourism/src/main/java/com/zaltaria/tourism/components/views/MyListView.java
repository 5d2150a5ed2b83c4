/*
 * ListView with overscroll turned off at construction, so no edge effect appears; all other
 * behavior is plain ListView.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页的评论列表（详情内容作为header），不显示滚动到边缘的光晕
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
