/*
 * Centered text view at 17sp whose setDrawable puts one icon to the right of the text.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 文字右边带图标（如下拉箭头）的标题
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The gap between text and icon is 4dp, so a density of 3.0 gives 12px.
        setCompoundDrawablePadding((int) (4 * context.getResources().getDisplayMetrics().density));
    }

    public void setDrawable(int resId) {
        // Zeros clear the left, top and bottom drawables; passing resId 0 removes the icon as
        // well.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
