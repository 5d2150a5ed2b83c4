/*
 * Turns a TextView into a small red rounded badge laid over a target view. The constructor wraps
 * the target in a BadgeContainer that takes the target's place and layout parameters, then adds
 * the badge on top. A target already wrapped reuses its container. The badge starts hidden. show
 * places it at the chosen corner with the current margins and makes it visible, and hide hides it
 * again.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: 显示在目标View角上的红色小圆标(数字/文字)。
 * 目标View被放进一个FrameLayout(占用目标原来的位置和布局参数), 角标叠在其上。
 */
public class BadgeView extends TextView {

    /** 左上角 */
    public static final int POSITION_TOP_LEFT = 1;
    /** 右上角(默认) */
    public static final int POSITION_TOP_RIGHT = 2;

    private final View target;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        // Margins default to 5dp in pixels; at density 2.0 that is 10 px. The int cast drops any
        // fraction.
        badgeMarginH = badgeMarginV = (int) (5 * density);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * density);
        // Semi-transparent red: the leading CC is the alpha byte.
        bg.setColor(Color.parseColor("#CCFF0000"));
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int padH = (int) (5 * density);
        setPadding(padH, 0, padH, 0);
        setMinWidth((int) (16 * density));
        // Hidden until show is called, so a badge can be created before it has anything to
        // display.
        setVisibility(View.GONE);

        // A target whose parent is already a BadgeContainer gets the new badge added to that
        // container, so it is not wrapped twice.
        if (target != null && target.getParent() instanceof BadgeContainer) {
            // 目标已被包装过(如列表行复用), 直接加入原来的容器
            ((BadgeContainer) target.getParent()).addView(this);
        } else if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            // The index and layout params are read first, so the container can take exactly the
            // target's slot.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target must leave its parent before it can be added to the container, since a
            // view has only one parent.
            group.removeView(target);
            FrameLayout container = new BadgeContainer(context);
            group.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target, so the badge is drawn above it. A target with no parent gets
            // no container, and the badge is never attached.
            container.addView(this);
        }
    }

    /**
     * 包装目标View和角标的容器
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void setBadgeMargin(int margin) {
        badgeMarginH = badgeMarginV = margin;
    }

    public void setBadgeMarginH(int marginH) {
        badgeMarginH = marginH;
    }

    public void setBadgeMarginV(int marginV) {
        badgeMarginV = marginV;
    }

    public void show() {
        // Position and margins are read only here, so setters called after show take effect only
        // at the next show.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any position other than POSITION_TOP_LEFT places the badge at the top right.
        if (badgePosition == POSITION_TOP_LEFT) {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
        } else {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
        }
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
