/*
 * Text view that only turns off text selection, after the super constructor has run, so a
 * selectable setting from XML is overridden.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 图文详情里的正文文字（网址可点击，由调用方设置自动链接）
 */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        this(context, null);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);
    }
}
