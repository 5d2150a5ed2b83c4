/*
 * Shows a vertical, horizontally centered placeholder made of an image, a title and a content
 * line, each hidden until it is given something to show. The constructor adds the three children
 * once, in that order, so their order on screen never changes. The setters only swap what a child
 * shows and switch its visibility.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时显示：图标、标题、说明（没设置的部分不显示）
 */
public class EmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // A parent that adds this view with its own LayoutParams replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The order of these two calls sets the vertical order: the 15sp title goes above the 13sp
        // content, and both come after the image.
        titleView = newText(context, 15, 0xff666666);
        contentView = newText(context, 13, 0xff999999);
    }

    private TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts a 10dp top margin to pixels, so a density of 2.0 gives 20px.
        params.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(textView, params);
        return textView;
    }

    public void setResourceId(int resourceId) {
        // Zero means no image: the view is hidden and its previous drawable is left in place
        // rather than cleared.
        if (resourceId != 0) {
            imageView.setImageResource(resourceId);
        }
        imageView.setVisibility(resourceId != 0 ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setContent(String content) {
        setText(contentView, content);
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        // Null and "" both hide the view, so its 10dp top margin takes no space either.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
