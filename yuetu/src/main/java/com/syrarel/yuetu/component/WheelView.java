/*
 * Scroll view holding a vertical LinearLayout of rows: mOffset blank rows, one row per item, then
 * mAfterOffset blank rows. The view's height is set to that many visible rows, so the item at
 * scroll position index * mItemHeight sits in the selected slot. After a finger lifts,
 * mScrollerTask polls scrollY every 50 ms until it stops changing, then snaps to the nearest row,
 * recolors the rows and notifies the listener. mItemHeight is measured from a row and used for
 * layout, snapping and setSeletion alike, so text size and offsets must be set before setItems.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 竖直滚动的文字列表, 停止时对齐到某一项, 该项即为选中项。
 * offset为选中行上方显示的行数, afterOffset为下方显示的行数。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中项在items中的位置
         */
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Children are the leading blanks, then the items, then the trailing blanks, so child i shows
     * items[i - mOffset].
     */
    private final LinearLayout mViews;

    /**
     * A private copy of the caller's list, refilled by each setItems call.
     */
    private final List<String> mItems = new ArrayList<String>();

    private int mOffset = 1;
    private int mAfterOffset = 1;
    /**
     * Pixel height of one row; 0 means not yet measured, and the next createItemView measures it.
     */
    private int mItemHeight;
    private int mTextSize = 20;

    private OnWheelViewListener mListener;

    /** 手指离开后, 等待滚动停止再对齐 */
    private final Runnable mScrollerTask = new Runnable() {
        // scrollY seen at the previous poll; because scrollY is never -1, the first poll after a
        // release always posts one more check.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // The scroll is still moving, for example in a fling, so it is checked again in 50 ms.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so the next release starts a fresh polling sequence.
            lastY = -1;
            if (mItemHeight == 0) {
                return;
            }
            // Nearest row: with an itemHeight of 60, y = 95 gives 95 / 60 ≈ 1.58, which rounds to
            // 2 and snaps to 120.
            int index = Math.round((float) y / mItemHeight);
            // With no items, min gives -1 and max raises it to 0; the listener is then skipped by
            // the isEmpty check.
            index = Math.max(0, Math.min(mItems.size() - 1, index));
            smoothScrollTo(0, index * mItemHeight);
            select(index);
            if (mListener != null && !mItems.isEmpty()) {
                mListener.onSelected(index, mItems.get(index));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setAfterOffset(int afterOffset) {
        mAfterOffset = afterOffset;
    }

    /**
     * 文字大小(sp), 在setItems之前设置
     */
    public void setTextSize(int sp) {
        mTextSize = sp;
        // Cleared so the next row created is measured at the new text size.
        mItemHeight = 0;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mViews.removeAllViews();
        // Blank rows above let item 0 sit in the selected slot at scroll 0, and the blank rows
        // below let the last item reach it at maximum scroll.
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createItemView(""));
        }
        for (String item : mItems) {
            mViews.addView(createItemView(item));
        }
        for (int i = 0; i < mAfterOffset; i++) {
            mViews.addView(createItemView(""));
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // For example, an itemHeight of 60 with offsets 1 and 1 gives 180px, which is three
            // visible rows; this is applied only when layout params already exist.
            lp.height = mItemHeight * (mOffset + 1 + mAfterOffset);
            setLayoutParams(lp);
        }
        // New items start with the first one highlighted; the scroll position is not reset here.
        select(0);
    }

    /**
     * 选中items中的第position项(不触发OnWheelViewListener)
     */
    public void setSeletion(final int position) {
        select(position);
        // Scrolling is posted so that it runs after the pending layout, since ScrollView clamps
        // scrollTo to the laid-out child height.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 15dp of padding on each side, converted to pixels.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        if (mItemHeight == 0) {
            // Measured once without constraints; every row is single-line with the same text size
            // and padding, so the first row's height serves for all rows.
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            mItemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    private void select(int index) {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == index + mOffset ? Color.parseColor("#0288CE")
                    : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Dropping any pending check before posting a new one keeps only one polling chain
            // running after repeated releases.
            removeCallbacks(mScrollerTask);
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
