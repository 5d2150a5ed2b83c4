/*
 * Lays out every adapter item at once in a horizontal LinearLayout inside a HorizontalScrollView,
 * with no view recycling. setAdapter moves the shared observer to the new adapter and rebuilds.
 * Each change or invalidation clears all children and calls getView again for every position. Item
 * taps are forwarded to an AdapterView.OnItemClickListener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：按adapter生成全部条目横向排列，数据变化时重建
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the replaced adapter so that its later notifications no longer trigger
        // rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void reload() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        // Creates all views in one pass, so the cost of each rebuild grows with getCount().
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The convertView is always null, so the adapter must build a fresh view for every
            // position on every rebuild.
            View view = adapter.getView(i, null, container);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent argument is always null, so listeners must not use it. The
                        // item id is read from the current adapter at click time.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(view);
        }
    }
}
