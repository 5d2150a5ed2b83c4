/*
 * Builds a title bar in code inside a RelativeLayout: a left TextView pinned left, a LinearLayout
 * of action views pinned right, and a centered LinearLayout holding the title, with sizes given in
 * dp and converted by dip. onMeasure fixes the height to 48dp plus vertical padding unless the
 * parent gives an exact height. setImmersive adds the status bar height as top padding, so the bar
 * grows instead of squeezing its content. Actions keep their insertion order as child indexes,
 * which updateItemImage relies on.
 */
package com.zaltaria.tourism.components.bar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏：左边返回（文字或图片），中间标题（或自定义标题view），右边一组按钮（文字或图片）。
 * 沉浸式时顶部让出状态栏的高度
 */
public class TitleBar extends RelativeLayout {

    /**
     * Bar height in dp, before padding; converted to pixels in onMeasure.
     */
    private static final int BAR_HEIGHT = 48;

    private TextView leftView;
    private LinearLayout centerLayout;
    private TextView titleView;
    private LinearLayout actionLayout;
    /**
     * Only text actions are kept here, so setActionTextColor can recolor the ones already added.
     */
    private List<TextView> textActions = new ArrayList<>();
    private int actionTextColor = 0xff333333;

    /**
     * 右边按钮
     */
    public static abstract class Action {
        public abstract void performAction(View view);
    }

    public static abstract class TextAction extends Action {
        private String text;

        public TextAction(String text) {
            this.text = text;
        }
    }

    public static abstract class ImageAction extends Action {
        private int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dip(12);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(actionLayout, actionParams);

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        centerLayout.addView(titleView);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        // Centered on the whole bar, not between the side views, and added last, so it is drawn
        // over them if a long title reaches them.
        addView(centerLayout, centerParams);
    }

    private int dip(int dp) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, and adding 0.5 gives 8.0, so the
        // result is 8 instead of the truncated 7.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, so the height falls back to
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 沉浸式：内容下移状态栏的高度
     */
    public void setImmersive(boolean immersive) {
        // Turning immersive off sets the top padding to 0, replacing any top padding set earlier;
        // the other sides are kept.
        setPadding(getPaddingLeft(), immersive ? getStatusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, at density 3 with a 72px status bar in immersive mode, the height is
            // 144 + 72 = 216px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dip(BAR_HEIGHT) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 在标题位置显示自定义view，标题文字隐藏
     */
    public void addTitleView(View view) {
        // The title TextView is hidden, not removed, so the custom view is appended after it and
        // setTitle still targets a view inside the bar.
        titleView.setVisibility(GONE);
        centerLayout.addView(view);
    }

    /**
     * 用自定义view替换标题
     */
    public void setCustomTitle(View view) {
        // Unlike addTitleView, this removes titleView too, so a later setTitle changes a view that
        // is no longer shown.
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    public void setLeftText(CharSequence text) {
        leftView.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // The image is a left compound drawable on the same TextView, so it appears before any
        // left text.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public View getLeftView() {
        return leftView;
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (TextView textView : textActions) {
            textView.setTextColor(color);
        }
    }

    /**
     * 添加右边按钮，返回按钮的view
     */
    public View addAction(final Action action) {
        View view;
        if (action instanceof TextAction) {
            TextView textView = new TextView(getContext());
            textView.setText(((TextAction) action).text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(actionTextColor);
            textView.setGravity(Gravity.CENTER);
            textActions.add(textView);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(((ImageAction) action).drawable);
            view = imageView;
        }
        view.setPadding(dip(12), 0, dip(12), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Appended at the end, so the view's child index equals the number of actions added before
        // it.
        actionLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 更新第index个右边图片按钮的图片
     */
    public void updateItemImage(int index, int drawableId) {
        // index counts every action, text ones included. A text action, or an index out of range
        // that yields null, fails the instanceof check, so nothing changes.
        View view = actionLayout.getChildAt(index);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableId);
        }
    }
}
