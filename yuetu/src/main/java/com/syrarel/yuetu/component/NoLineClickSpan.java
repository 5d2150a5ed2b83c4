/*
 * Marks text drawn in orange without an underline and hands the span's fixed text to a listener on
 * click; with no listener set, a click does nothing.
 */
package com.syrarel.yuetu.component;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 无下划线的可点击文字(如回复评论时的对方名字), 点击时把文字交给HyperLinkClickListener
 */
public class NoLineClickSpan extends ClickableSpan {

    public interface HyperLinkClickListener {
        void onLinkClick(String text);
    }

    private final String text;

    private HyperLinkClickListener listener;

    public NoLineClickSpan(String text) {
        this.text = text;
    }

    public void setProcessHyperLinkClick(HyperLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so this colour and the missing underline replace the default link
        // style.
        ds.setColor(Color.parseColor("#FF8C00"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(text);
        }
    }
}
