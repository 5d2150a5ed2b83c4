/*
 * Custom tab-bar cell inflated from tabbar_item that shows an icon, a title and a badge. It
 * switches the icon and text colour between normal and selected resources. XML attributes are read
 * into fields first; then init inflates the layout and applies them through updateState, which
 * setSelected also calls. The badge is attached to the icon container and is shown or hidden by
 * setBadgeCount.
 */
package com.zaltaria.tourism.components.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.zaltaria.tourism.R;

public class TabBarItem extends LinearLayout {


    private ImageView mIconView;
    private TextView mTextView;
    private LinearLayout contentLayout;
    private String text;
    private int icon_drawable_normal;

    private int icon_drawable_selected;
    private int text_color_normal;
    private int text_color_selected;
    private boolean selected;

    private BadgeView badgeView;

    public TabBarItem(Context context) {
        this(context, null);
    }

    /**
     * Goes through the three-argument constructor, which already reads attrs and builds the view,
     * so the second setViewAttributes call here only reloads the same fields.
     */
    public TabBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setViewAttributes(context, attrs);
    }

    public TabBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before init, because init sets the title from text and updateState picks the
        // icons from the loaded resource ids.
        setViewAttributes(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    private void setViewAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attributes are read by index within R.styleable.TabBarItem: 0 is the selected icon, 1
        // the normal icon, 2 and 3 the normal and selected text colours, 4 the initial selection
        // and 5 the title; missing ones give 0, false or null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabBarItem);
        icon_drawable_normal = ta.getResourceId(1, 0);
        icon_drawable_selected = ta.getResourceId(0, 0);
        text_color_normal = ta.getResourceId(2, 0);
        text_color_selected = ta.getResourceId(3, 0);
        selected = ta.getBoolean(4, false);
        text = ta.getString(5);
        ta.recycle();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tabbar_item, this);
        mIconView = (ImageView) findViewById(R.id.iv_tabbar_icon);
        mTextView = (TextView) findViewById(R.id.tv_tabbar_title);
        mTextView.setText(text);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        badgeView = new BadgeView(context);
        badgeView.setTextSize(8);
        badgeView.setTargetView(findViewById(R.id.icon_layout));
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setBackground(9, Color.parseColor("#FF5500"));
        updateState();
    }

    public void setBadgeCount (int count) {
        // Zero hides the badge; any other value, negative included, makes it visible and is passed
        // to it as the count.
        if (count == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(count);
        }
    }

    private void updateState() {
        if (selected) {
            mIconView.setImageResource(icon_drawable_selected);
            // A colour resource id of 0 means none was given, so the title keeps its current
            // colour.
            if (text_color_selected != 0) {
                mTextView.setTextColor(getResources().getColor(text_color_selected));
            }
        } else {
            mIconView.setImageResource(icon_drawable_normal);
            if (text_color_normal != 0) {
                mTextView.setTextColor(getResources().getColor(text_color_normal));
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateState();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public View getContent() {
        return contentLayout;
    }
}
