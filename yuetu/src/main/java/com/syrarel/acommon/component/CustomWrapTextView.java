/*
 * Draws its text itself, one character at a time, and starts a new line at each newline or
 * whenever the next character would not fit in the width left after padding. onMeasure stores that
 * usable width and onDraw reads it. After drawing, onDraw sets the view's height to fit the lines
 * it drew. Text size, colour and padding are read once in the constructor, and the Paint is set up
 * from them there.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义View
 */
public class CustomWrapTextView extends TextView {
    private Paint mPaint = new Paint();
    private float mTextSize;
    private int mTextColor;
    private float mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;

    private static final int PADDING_HEIGHT = 4;

    private float mShowWidth;

    public CustomWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = this.getTextSize();
        mTextColor = this.getCurrentTextColor();
        mPaddingLeft = this.getPaddingLeft();
        mPaddingRight = this.getPaddingRight();
        mPaddingTop = this.getPaddingTop();
        mPaddingBottom = this.getPaddingBottom();

        // initPaint
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a 300 px width spec with 10 px padding on each side gives 280; the cast drops
        // any fraction.
        mShowWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - mPaddingLeft
                - mPaddingRight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String content = getText().toString();
        if (!TextUtils.isEmpty(content)) {
            char[] textChars = content.toCharArray();
            float totalWidth = 0;

            int count = 0;
            // 这里就是换行的核心代码喽
            for (int i = 0; i < textChars.length; ++i) {
                // A newline advances the line counter and is not drawn itself.
                if (textChars[i] == '\n') {
                    count++;
                    totalWidth = 0;
                    continue;
                }

                float charWidth = mPaint.measureText(textChars, i, 1);

                // Wraps when the remaining space is smaller than this character: with 100 px free
                // and 30 px characters, three fit (90 px) and the fourth starts a new line.
                if ((mShowWidth - totalWidth < charWidth)) {
                    count++;
                    totalWidth = 0;
                }

                // The baseline of line n (counting from 0) sits at paddingTop + (n+1) × 1.25 ×
                // textSize, so 40 px text steps down 50 px per line.
                canvas.drawText(textChars,
                        i,
                        1,
                        totalWidth + mPaddingLeft,
                        mPaddingTop
                        + (count + 1) * mTextSize * 1.25f, mPaint);
                totalWidth += charWidth;
            }

            // Height covers count+1 lines plus both paddings and 4 px; super.onDraw is never
            // called, so TextView's own text rendering does not appear.
            setHeight((int) (mPaddingTop + (count + 1) * mTextSize * 1.25f + mPaddingBottom + PADDING_HEIGHT));
        }

    }
}
