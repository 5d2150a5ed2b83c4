/*
 * Vertical index strip that draws each string of dataSource centred in an equal-height row and
 * reports which row a touch lands in. setDataSource replaces the list and forces a redraw, and
 * dispatchTouchEvent maps the touch's y to a row index and passes it to the SideListener on
 * ACTION_DOWN.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltaria.tourism.listeners.SideListener;

import java.util.ArrayList;
import java.util.List;

public class SideView extends View {

    Paint paint = new Paint();
    Paint rectPaint = new Paint();
    float rectWidth = 0;


    private List<String> dataSource = new ArrayList<>();
    private SideListener mListener;

    public SideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideView(Context context) {
        this(context, null);
    }


    /**
     * Called from every onDraw, so the text size follows the current scaled density at 12 sp.
     */
    private void init() {
        rectPaint.setColor(Color.parseColor("#CCCCCC"));
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        rectWidth = paint.measureText("#");
    }

    public void setDataSource(List<String> data) {
        dataSource = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataSource.size() == 0) {
            return;
        }

        init();
        int width;
        int eachHeight;
        int height = getHeight();
        width = getWidth();
        // Uses integer division: a height of 260 with 26 entries gives 10 px rows, and entry i is
        // drawn with its baseline at 10*(i+1), the bottom of its row.
        eachHeight = height / dataSource.size();
        for (int i = 0; i < dataSource.size(); i++) {
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            float xPos = (width - paint.measureText(dataSource.get(i))) / 2;
            canvas.drawText(dataSource.get(i), xPos, eachHeight * i + eachHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Row index from the touch fraction: a y of 95 in a 260 px view with 26 entries gives
        // (int)(95/260*26) = 9.
        int position = (int) (event.getY() / getHeight() * dataSource.size());
        if (action == MotionEvent.ACTION_DOWN) {
            if (mListener != null) {
                mListener.onClick(position);
            }
        }
        // Returning true without calling super consumes every touch here; only ACTION_DOWN reaches
        // the listener, and moves and lifts are swallowed.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setmListener(SideListener mListener) {
        this.mListener = mListener;
    }
}
