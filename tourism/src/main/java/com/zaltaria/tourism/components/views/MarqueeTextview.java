/*
 * TextView that always reports itself as focused, so behaviour that waits for focus, such as
 * scrolling of a marquee ellipsize, runs even when another view holds the focus.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextview extends AppCompatTextView {

    public MarqueeTextview(Context context) {
        super(context);
    }

    public MarqueeTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
