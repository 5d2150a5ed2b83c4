/*
 * Horizontal scroll view whose single child is a horizontal LinearLayout. initDatas empties that
 * layout and adds one view per adapter position, from getView with a null convertView, so no views
 * are recycled. Each view's click is forwarded to the shared OnItemClickListener together with its
 * position. Only getCount and getView of the adapter are used here.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的一排条目, 条目由IHScrollViewAdapter提供
 */
public class YuetuHScrollView extends HorizontalScrollView {

    /**
     * 条目的数据和View
     */
    public interface IHScrollViewAdapter {
        int getCount();

        Object getItem(int position);

        long getItemId(int position);

        View getView(int position, View convertView, ViewGroup parent);
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    private final LinearLayout mContainer;

    private OnItemClickListener mOnItemClickListener;

    public YuetuHScrollView(Context context) {
        this(context, null);
    }

    public YuetuHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the screen and scroll, while match-parent
        // height fills the bar.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 用adapter的全部条目重建这一排
     */
    public void initDatas(IHScrollViewAdapter adapter) {
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is copied into a final local so each click listener keeps its own
            // index.
            final int pos = i;
            View item = adapter.getView(i, null, mContainer);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after initDatas still
                    // receives clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, pos);
                    }
                }
            });
            mContainer.addView(item);
        }
        // After a rebuild, the row is shown from its start.
        scrollTo(0, 0);
    }
}
