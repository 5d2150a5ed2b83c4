/*
 * Draws the weak array's strings in one row of seven equal columns near the bottom, each centered
 * in its column, with the first and last in orange and the rest in black.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltaria.tourism.R;

public class WeakView extends View {

    private static final int NUM_COLUMN = 7;

    private String[] source = getResources().getStringArray(R.array.weak);

    private Paint paint = new Paint();

    private int columnSize;

    public WeakView(Context context) {
        this(context, null);
    }

    public WeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiplying 13 by scaledDensity converts 13sp to pixels, so the text follows the user's
        // font scale.
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        columnSize = getWidth() / NUM_COLUMN;

        for (int i = 0; i < source.length; i++) {
            if (i == 0 || i == source.length - 1) {
                paint.setColor(getResources().getColor(R.color.orange));
            } else {
                paint.setColor(Color.BLACK);
            }
            String str = source[i];
            // x centers the text in column i: with columnSize 100 and text width 40, entry 2
            // starts at 230. y is the height minus half the rounded-up font height plus 2, so
            // height 100 and font height 29.3 give 87.
            canvas.drawText(str, (int) (columnSize * i + (columnSize - paint.measureText(str)) / 2), (int) (getHeight() - Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 2 + 2), paint);
        }
    }
}
