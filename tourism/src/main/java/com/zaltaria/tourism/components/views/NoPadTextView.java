/*
 * Draws TextView text shifted upward by the distance between the font's top and ascent metrics, to
 * remove that extra space above the glyphs. The font metrics are read from the paint on the first
 * draw and kept, so a later change of text size or typeface does not update the shift.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 *
 * 去掉字体padding的TextView
 */
public class NoPadTextView extends AppCompatTextView {
    private Paint.FontMetricsInt fontMetricsInt;

    public NoPadTextView(Context context) {
        super(context);
    }

    public NoPadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPadTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.fontMetricsInt == null) {
            this.fontMetricsInt = new Paint.FontMetricsInt();
            TextPaint localTextPaint = getPaint();
            localTextPaint.getFontMetricsInt(this.fontMetricsInt);
        }
        // top is at or above ascent, so the difference is zero or negative and the canvas moves up
        // before the normal text drawing.
        canvas.translate(0.0F, this.fontMetricsInt.top - this.fontMetricsInt.ascent);
        super.onDraw(canvas);
    }
}
