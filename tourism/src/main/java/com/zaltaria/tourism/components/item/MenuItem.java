/*
 * Resolves the title and icon from resource ids once, at construction, through the given context.
 * The public fields keep them afterwards.
 */
package com.zaltaria.tourism.components.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 弹出菜单的一项：图标和文字
 */
public class MenuItem {

    public Drawable mDrawable;
    public String mTitle;

    public MenuItem(Context context, int titleRes, int drawableRes) {
        this.mTitle = context.getString(titleRes);
        this.mDrawable = ContextCompat.getDrawable(context, drawableRes);
    }
}
