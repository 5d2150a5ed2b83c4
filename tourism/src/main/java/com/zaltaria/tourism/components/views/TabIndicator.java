/*
 * A horizontal linear container that can hold tab items; all three constructors chain to the
 * three-argument one, which only calls the parent constructor, and the click handler takes no
 * action.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabIndicator extends LinearLayout implements View.OnClickListener {
    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }
}
