/*
 * Draws a vertical strip of 27 index labels (A to Z, then "#"). While a finger is on the strip, it
 * maps the touch height to one label, highlights that label, shows it in a large overlay in the
 * middle of the screen, and scrolls a ListView to the first row the adapter reports for it. The
 * overlay exists only after init(Activity) has added it to the activity's content frame. The list
 * scrolls only once both setListView and setIndexAdapter have been called. mChoose is the state
 * shared by touch handling and drawing.
 */
package com.syrarel.yuetu.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;

/**
 * 列表右侧的字母条: 按住/滑动到某个字母时, 列表跳到该字母的第一项, 屏幕中间显示该字母
 */
public class QuickAlphabeticBar extends View {

    /**
     * This order sets both the drawing rows from top to bottom and the touch mapping, and the
     * label string itself is what gets passed to getPositionForAlpha.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index into LETTERS of the pressed label, or -1 when no finger is down; onDraw paints this
     * row orange and every other row gray.
     */
    private int mChoose = -1;

    private ListView mListView;

    private BaseAlphaIndexListAdapter<?, ?> mIndexAdapter;

    /** 屏幕中间显示当前字母 */
    private TextView mLetterView;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在页面中间加入显示当前字母的提示框
     */
    public void init(Activity activity) {
        // The null check keeps repeated init calls from adding a second overlay to the content
        // frame.
        if (mLetterView == null) {
            // An 80dp square converted to pixels for the current screen density.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            mLetterView = new TextView(activity);
            mLetterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            mLetterView.setTextColor(Color.WHITE);
            mLetterView.setBackgroundColor(0x99000000);
            mLetterView.setGravity(Gravity.CENTER);
            mLetterView.setVisibility(View.GONE);
            // The layout gravity centers the overlay in the content frame, so it floats over the
            // middle of the screen above the activity's own layout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mLetterView, lp);
        }
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setIndexAdapter(BaseAlphaIndexListAdapter<?, ?> adapter) {
        mIndexAdapter = adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is split evenly into 27 rows; for example, a height of 540px gives an
        // itemHeight of 20.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of the smaller of row height and view width, so a glyph fits in a short row
        // and in a narrow bar alike.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF8C00") : Color.GRAY);
            // The baseline sits 20% of a row above the bottom of row i; with an itemHeight of 20,
            // row 0 is drawn at y = 16 and row 1 at y = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch y is scaled to a row index; with a height of 540, y = 100 gives 100 / 540 * 27 =
        // 5, which is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Dragging above or below the bar gives a negative index or one of 27 or more, and these
        // are clamped to 0 ("A") or 26 ("#").
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Work is done only when the row changes, so moving within one row does not
                // re-scroll the list or redraw.
                if (index != mChoose) {
                    mChoose = index;
                    showLetter(LETTERS[index]);
                    invalidate();
                }
                // Returning true on DOWN is what makes the view receive the later MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears the highlight and hides the overlay, while the list stays where
                // the last letter put it.
                mChoose = -1;
                if (mLetterView != null) {
                    mLetterView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void showLetter(String letter) {
        if (mLetterView != null) {
            mLetterView.setText(letter);
            mLetterView.setVisibility(View.VISIBLE);
        }
        if (mListView != null && mIndexAdapter != null) {
            // A negative position means the adapter has no row for this letter, and the list is
            // left where it is.
            int position = mIndexAdapter.getPositionForAlpha(letter);
            if (position >= 0) {
                // ListView positions count header views first, so the adapter position is shifted
                // past them.
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            }
        }
    }
}
